/*
 * Shows a grid whose cells come from an ImageAdapter built for one image name. The name is taken
 * from the "image" argument when the view is created, or from setImage, and each change builds a
 * new adapter.
 */
package app.ui.fragment;

import dordelin.alldict.com.base.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.adapter.ImageAdapter;

public class ImageGridFragment extends Fragment {

    private GridView gridView;
    private String imageName;

    /**
     * Builds a new adapter each time rather than updating the old one, so any state held by the
     * previous adapter is dropped.
     */
    private void updateAdapter() {
        ImageAdapter adapter = new ImageAdapter(this.getActivity(), imageName);
        gridView.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without arguments imageName stays at whatever setImage last set, or null.
        if (this.getArguments() != null) {
            this.imageName = this.getArguments().getString("image");
        }

        View root = inflater.inflate(R.layout.fragment_image_grid, container, false);
        this.gridView = root.findViewById(R.id.image_grid);

        updateAdapter();

        return root;
    }

    /**
     * Works only after onCreateView has set gridView. An earlier call would reach a null grid.
     */
    public void setImage(String image) {
        this.imageName = image;
        updateAdapter();
    }
}
