/*
 * Renders Deck rows for an adapter view, each with the deck's name and its drawable over a
 * background recolored to the deck's color. Child views are looked up once per inflated row and
 * kept in a holder stored in the row's tag.
 */
package app.adapter;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import model.Deck;

import java.util.List;

public class IconArrayAdapter extends ArrayAdapter {

    private List items;
    private Context context;

    public IconArrayAdapter(List items, Context context) {
        super(context, R.layout.item__icon, items);
        this.items = items;
        this.context = context;
    }

    static class RowViewHolder {
        public ImageView icon;
        public TextView label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder;
        // Inflates and caches child views only for new rows; a recycled row takes its holder from
        // the tag and skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item__icon, parent, false);

            holder = new RowViewHolder();
            holder.label = convertView.findViewById(R.id.label);
            holder.icon = convertView.findViewById(R.id.row_icon);

            convertView.setTag(holder);
        } else {
            // recycle existing view
            holder = (RowViewHolder) convertView.getTag();
        }

        // The deck's image field is a drawable resource name, resolved at runtime with
        // getIdentifier.
        Deck item = (Deck) items.get(position);
        //set text
        holder.label.setText(item.getName());

        //set icon
        Drawable drawable = ContextCompat.getDrawable(context,
                context.getResources().
                        getIdentifier(item.getImage(), "drawable", context.getPackageName()));
        holder.icon.setImageDrawable(drawable);
        // mutate gives this row's background its own state, so recoloring it does not recolor
        // other rows that share the same drawable.
        GradientDrawable d = (GradientDrawable) holder.icon.getBackground().mutate();
        d.setColor(Color.parseColor(item.getColor()));

        return convertView;
    }
}
