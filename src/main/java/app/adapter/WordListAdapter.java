/*
 * Lists a deck's TypedItem rows with three holder types, chosen by each item's type code. Every
 * row is bound through BaseViewHolder.bindStyled together with the deck, so holders can apply the
 * deck's styling. Log calls under one tag trace the item count, each bind, each type lookup and
 * each holder creation.
 */
package app.adapter;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import model.Deck;
import app.holders.BaseViewHolder;
import app.holders.CardViewHolder;
import app.holders.FavoriteGroupViewHolder;
import app.holders.FavoriteWordViewHolder;
import app.model.TypedItem;

import java.util.List;

public class WordListAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;
    private Deck topic;

    public WordListAdapter(List items, Context context, Deck topic) {
        this.items = items;
        this.context = context;
        this.topic = topic;
        Log.i("LOGGG", "items" + items.size());
    }

    public void bindItem(BaseViewHolder holder, int position) {
        Log.i("LOGGG", "onBindViewHolder" + position);

        TypedItem item = (TypedItem)items.get(position);
        // bindStyled gets the deck along with the item, unlike plain bind.
        holder.bindStyled(context, item, topic);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        BaseViewHolder holder;

        // Codes 3, 2 and 5 map to the word, section and top layouts; any other code gives null.
        switch (viewType) {
            case 3:
                Log.i("LOGGG", "TYPE_WORD" + viewType);
                view = LayoutInflater.from(context).
                        inflate(R.layout.item_word, parent, false);
                holder = new FavoriteWordViewHolder(view);
                break;

            case 2:
                Log.i("LOGGG", "TYPE_HEADER: " + viewType);

                view = LayoutInflater.from(context).
                        inflate(R.layout.item_section, parent, false);
                holder = new CardViewHolder(view);
                break;

            case 5:
                Log.i("LOGGG", "TYPE_TOP_HEADER: " + viewType);

                view = LayoutInflater.from(context).
                        inflate(R.layout.item_top, parent, false);
                holder = new FavoriteGroupViewHolder(view);
                break;

            default:
                holder = null;
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);

    }

    @Override
    public int getItemViewType(int position) {
        Log.i("LOGGG", "getItemViewType" + position);

        // These are the same type codes the switch in onCreateViewHolder expects.
        return ((TypedItem)items.get(position)).getType();
    }

}
