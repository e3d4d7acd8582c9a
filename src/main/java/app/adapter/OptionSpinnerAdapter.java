package app.adapter;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import model.SortOption;

import java.util.List;

/**
 * Spinner of sort or filter options; sort labels carry an arrow, the dropdown marks the selected row.
 */
public class OptionSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<SortOption> items;
    private int selectedPosition;

    public OptionSpinnerAdapter(Context context, List<SortOption> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindOption(position, convertView, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindOption(position, convertView, parent, position == selectedPosition);
    }

    private View bindOption(int position, View convertView, ViewGroup parent, boolean marked) {
        TextView label = (TextView) (convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_spinner_option, parent, false));
        SortOption option = items.get(position);
        label.setText(option.isSort() ? option.getLabel() + (option.isDescending() ? " ↓" : " ↑") : option.getLabel());
        label.setBackgroundColor(marked ? ContextCompat.getColor(context, R.color.row_activated) : Color.TRANSPARENT);
        return label;
    }
}
