package app.holders;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.model.TextItem;
import app.model.TypedItem;

public class TextViewHolder extends BaseViewHolder {

    private TextView titleView;

    public TextViewHolder(View itemView, int fontSize) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
        titleView.setTextSize(fontSize);
    }

    @Override
    public void bind(Context context, TypedItem item) {
        titleView.setText(((TextItem) item).getText());
    }
}
