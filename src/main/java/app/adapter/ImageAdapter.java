package app.adapter;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Grid of the deck icons (getItem is the drawable name); the selected one gets a dark frame.
 */
public class ImageAdapter extends ColorAdapter {

    public ImageAdapter(Context context, String selectedImage) {
        super(context, selectedImage, R.array.deck_images, R.layout.item_grid_image);
    }

    @Override
    protected void bindCell(View cell, String image) {
        ImageView icon = cell.findViewById(R.id.image_cell);
        icon.setImageResource(context.getResources().getIdentifier(image, "drawable", context.getPackageName()));
    }
}
