/*
 * Displays a mixed list of TypedItem rows. Each item's getType value picks the row layout and
 * holder class, and every holder shows its item through BaseViewHolder.bind. Font sizes and the
 * hide-speaker flag are read from AppPreferences only when a holder is created, so holders that
 * already exist keep the values they were built with.
 */
package app.adapter;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppPreferences;
import app.holders.BaseViewHolder;
import app.holders.PlaceholderViewHolder;
import app.holders.SavedWordViewHolder;
import app.holders.SpacerViewHolder;
import app.holders.TextViewHolder;
import app.holders.WordViewHolder;
import app.model.TypedItem;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;

    public ItemAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void bindItem(BaseViewHolder holder, int position) {
        TypedItem item = (TypedItem)items.get(position);

        // The holder decides how to show the item; the adapter only passes the item along with the
        // context.
        holder.bind(context, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // Type codes map to holders as 1 placeholder, 2 text, 3 word pair, 4 spacer and 5 saved
        // word; any other code falls through to null.
        switch (viewType) {

            case 1:
                view = LayoutInflater.from(context).
                        inflate(R.layout.item_colored_background, parent, false);
                return new PlaceholderViewHolder(view);

            case 3:
                view = LayoutInflater.from(context).
                        inflate(R.layout.item_word_pair, parent, false);
                return new WordViewHolder(view,
                        AppPreferences.getInstance(context).getFontSizeTranslation(),
                        AppPreferences.getInstance(context).isHideSpeaker());

            case 4:
                view = LayoutInflater.from(context).
                        inflate(R.layout.item_spacer, parent, false);
                return new SpacerViewHolder(view);

            case 5:
                view = LayoutInflater.from(context).
                        inflate(R.layout.item__line, parent, false);
                return new SavedWordViewHolder(view,
                        AppPreferences.getInstance(context).getFontSizeWord(),
                        AppPreferences.getInstance(context).isHideSpeaker(),
                        context);

            case 2:
                view = LayoutInflater.from(context).
                        inflate(R.layout.item__text, parent, false);
                return new TextViewHolder(view, AppPreferences.getInstance(context).getFontSizeCategory());
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder)holder, position);

    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type code is passed to onCreateViewHolder, so items must use the same
        // codes as that switch.
        return ((TypedItem)items.get(position)).getType();
    }

}
