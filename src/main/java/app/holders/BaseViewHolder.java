package app.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TypedItem;
import model.Deck;

/**
 * A row of ItemAdapter (bind) or WordListAdapter (bindStyled, which also gets the deck).
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Context context, TypedItem item) {
    }

    public void bindStyled(Context context, TypedItem item, Deck deck) {
        bind(context, item);
    }
}
