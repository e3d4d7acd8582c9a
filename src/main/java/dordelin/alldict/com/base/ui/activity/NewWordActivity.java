/*
 * Shows editable rows of word pairs for one deck, taken from the intent extras, and on save stores
 * every row whose two sides are both non-blank. The rows live in an EditableListAdapter coloured
 * with the deck's colour; the add button appends more rows and the save button filters them before
 * handing them to WordDatabase2.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EditableListAdapter;
import app.core.AppPreferences;
import app.database.WordDatabase2;
import model.Deck;
import model.Theme;
import model.WordPair;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of new word pairs for the deck in the extras; only pairs with both sides filled are saved.
 */
public class NewWordActivity extends AppCompatActivity {

    private Deck deck;
    private EditableListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_word);

        // The deck comes entirely from the extras; a missing id gives -1 and missing texts give
        // null.
        deck = Deck.fromExtras(getIntent());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(deck.getName());

        // The theme's active colour is the deck colour; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid colour. The word direction comes
        // from the saved preference.
        adapter = new EditableListAdapter(new ArrayList(), new Theme(Color.parseColor(deck.getColor()), Color.LTGRAY), this, AppPreferences.getInstance(this).getNewWordDirection());
        // One batch of rows is added up front so the list is never blank when the screen opens.
        adapter.addRows();
        RecyclerView list = findViewById(R.id.pair_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        findViewById(R.id.add_rows_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.addRows();
            }
        });
        findViewById(R.id.save_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // addWordPairs stores every pair it gets, so the blank rows are left out here.
                List<WordPair> pairs = new ArrayList<WordPair>();
                // The adapter holds a raw list, so each item is cast; every item is expected to be
                // a WordPair.
                for (Object item : adapter.getItems()) {
                    WordPair pair = (WordPair) item;
                    // For example, a row with "kass" and "" is dropped, and a row with " " and
                    // "cat" is dropped too, because trimming leaves one side empty.
                    if (pair.getFirst().getName().trim().length() > 0 && pair.getSecond().getName().trim().length() > 0) {
                        pairs.add(pair);
                    }
                }
                WordDatabase2.getInstance(NewWordActivity.this).addWordPairs(pairs, deck);
                // RESULT_OK is set even when no row passed the filter and an empty list was
                // stored.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
