package app.holders;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.model.ContainerItem;
import app.model.TitledItem;
import app.model.TypedItem;

/**
 * A section title of a word list (type 2: TitledItem or ContainerItem).
 */
public class CardViewHolder extends BaseViewHolder {

    private TextView titleView;

    public CardViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(Context context, TypedItem item) {
        if (item instanceof TitledItem) {
            titleView.setText(((TitledItem) item).getSubtitle());
        } else if (item instanceof ContainerItem) {
            titleView.setText(((ContainerItem) item).getFirst().getName());
        }
    }
}
