package app.holders;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.model.NodeItem;
import app.model.TypedItem;
import model.Deck;

/**
 * The head of a word list: the deck word itself, in the deck's colour.
 */
public class FavoriteGroupViewHolder extends BaseViewHolder {

    private TextView titleView;

    public FavoriteGroupViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(Context context, TypedItem item) {
        titleView.setText(((NodeItem) item).getItem().getName());
    }

    @Override
    public void bindStyled(Context context, TypedItem item, Deck deck) {
        bind(context, item);
        titleView.setTextColor(Color.parseColor(deck.getColor()));
    }
}
