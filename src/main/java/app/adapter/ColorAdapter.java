package app.adapter;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Grid of the deck colours (getItem is the colour string); the selected one gets a dark frame.
 * ImageAdapter reuses it for the deck icons.
 */
public class ColorAdapter extends BaseAdapter {

    protected Context context;
    private String[] items;
    private String selected;
    private int layout;

    public ColorAdapter(Context context, String selectedColor) {
        this(context, selectedColor, R.array.deck_colors, R.layout.item_grid_color);
    }

    protected ColorAdapter(Context context, String selected, int arrayId, int layout) {
        this.context = context;
        this.selected = selected;
        this.items = context.getResources().getStringArray(arrayId);
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        bindCell(convertView, items[position]);
        convertView.setBackgroundColor(items[position].equals(selected) ? Color.DKGRAY : Color.TRANSPARENT);
        return convertView;
    }

    protected void bindCell(View cell, String color) {
        cell.findViewById(R.id.color_cell).setBackgroundColor(Color.parseColor(color));
    }
}
