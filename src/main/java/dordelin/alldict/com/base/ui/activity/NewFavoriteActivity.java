/*
 * Builds a new deck from a typed name plus a colour and an icon picked in two grid fragments, then
 * stores it through WordDatabase2 and closes. The picks live in the color and image fields, start
 * as the first entries of the deck_colors and deck_images arrays, and change only in onItemClick,
 * which also hands the new pick to the matching fragment. The save button reads those fields, so
 * the deck always gets the last pick of each grid.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.R;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.core.AppHelper;
import app.database.WordDatabase2;
import app.ui.fragment.ColorGridFragment;
import app.ui.fragment.ImageGridFragment;
import model.Deck;

/**
 * Creates a deck from a name, a colour and an icon; the new deck becomes the current one.
 */
public class NewFavoriteActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private EditText nameField;
    private ColorGridFragment colorFragment;
    private ImageGridFragment imageFragment;
    /**
     * Current colour pick. It starts as deck_colors[0], is replaced by a tap on the colour grid,
     * and is read on save.
     */
    private String color;
    /**
     * Current icon pick, kept the same way as color but fed by the image grid.
     */
    private String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_favorite);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.new_list);

        nameField = findViewById(R.id.deck_name);
        color = getResources().getStringArray(R.array.deck_colors)[0];
        image = getResources().getStringArray(R.array.deck_images)[0];

        // One bundle goes to both fragments and carries both starting picks, so each grid can mark
        // its initial entry.
        Bundle args = new Bundle();
        args.putString("color", color);
        args.putString("image", image);
        colorFragment = new ColorGridFragment();
        colorFragment.setArguments(args);
        imageFragment = new ImageGridFragment();
        imageFragment.setArguments(args);
        // commitNow runs the transaction at once instead of queuing it, so both fragments are
        // attached before onCreate returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.color_container, colorFragment)
                .replace(R.id.image_container, imageFragment)
                .commitNow();

        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed first, so a name of only spaces counts as empty and is
                // refused below with a toast, leaving the screen open.
                String name = nameField.getText().toString().trim();
                if (name.length() == 0) {
                    AppHelper.getInstance(NewFavoriteActivity.this).showToast(getString(R.string.deck_name_empty));
                    return;
                }
                // The three-argument Deck constructor leaves the id at 0; the stored deck gets
                // whatever the database assigns.
                WordDatabase2.getInstance(NewFavoriteActivity.this).addFavorite(new Deck(name, color, image));
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The grids exist once the fragments have their views; a pick rebinds the grid with the new mark.
        ((GridView) findViewById(R.id.color_grid)).setOnItemClickListener(this);
        ((GridView) findViewById(R.id.image_grid)).setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both grids share this listener, so the grid's view id picks the branch; every id other
        // than color_grid is treated as the image grid.
        if (parent.getId() == R.id.color_grid) {
            color = (String) parent.getItemAtPosition(position);
            // The fragment is told the new pick so it can move its mark; without this call the
            // field changes but the grid still shows the old choice.
            colorFragment.setColor(color);
        } else {
            image = (String) parent.getItemAtPosition(position);
            imageFragment.setImage(image);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
