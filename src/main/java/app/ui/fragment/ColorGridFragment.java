/*
 * Shows a grid whose cells come from a ColorAdapter built for one color name. The name comes from
 * the "color" argument when the view is created, or from setColor later, which replaces the
 * adapter.
 */
package app.ui.fragment;

import dordelin.alldict.com.base.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.adapter.ColorAdapter;

public class ColorGridFragment extends Fragment {

    private GridView gridView;
    private String colorName;

    private void updateAdapter() {
        ColorAdapter adapter = new ColorAdapter(this.getActivity(), colorName);
        gridView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = this.getArguments();
        // Without arguments, colorName keeps any value set earlier through setColor, or stays
        // null.
        if(args != null) {
            this.colorName = args.getString("color");
        }

        View root = inflater.inflate(R.layout.fragment_color_grid, container, false);
        this.gridView = root.findViewById(R.id.color_grid);

        ColorAdapter adapter = new ColorAdapter(this.getActivity(), colorName);
        gridView.setAdapter(adapter);

        return root;
    }

    /**
     * Only valid after onCreateView, because updateAdapter uses gridView, which is null until the
     * view exists.
     */
    public void setColor(String color) {
        this.colorName = color;
        updateAdapter();
    }
}
