package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.R;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.WordListAdapter;
import app.core.AppHelper;
import app.database.WordDatabase2;
import app.model.ContainerItem;
import app.model.NodeItem;
import model.Deck;
import model.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * One deck word (extra "wordId") with its translations; a translation can be added, the word's audio
 * cleared or the word deleted. Any change sets RESULT_OK.
 */
public class LocalWordDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private Deck deck;
    private Word word;
    private RecyclerView list;
    private EditText translationField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_word_detail);

        deck = Deck.fromExtras(getIntent());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(deck.getName());

        list = findViewById(R.id.detail_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        translationField = findViewById(R.id.translation_input);
        findViewById(R.id.add_translation_button).setOnClickListener(this);
        findViewById(R.id.clear_audio_button).setOnClickListener(this);
        findViewById(R.id.delete_button).setOnClickListener(this);
        loadWord();
    }

    /**
     * The word comes first as a NodeItem (type 5), then each translation as a ContainerItem (type 2).
     */
    private void loadWord() {
        word = WordDatabase2.getInstance(this).getWord(getIntent().getIntExtra("wordId", 0));
        List items = new ArrayList();
        items.add(new NodeItem(word));
        for (Word translation : word.getTranslations()) {
            items.add(new ContainerItem(translation, deck));
        }
        list.setAdapter(new WordListAdapter(items, this, deck));
    }

    @Override
    public void onClick(View view) {
        WordDatabase2 db = WordDatabase2.getInstance(this);
        setResult(RESULT_OK);
        switch (view.getId()) {
            case R.id.add_translation_button:
                String text = translationField.getText().toString().trim();
                if (text.length() > 0) {
                    db.addWord(new Word(text, AppHelper.invert(word.getLangId())), word.getId(), deck.getId());
                    translationField.setText("");
                    loadWord();
                }
                break;
            case R.id.clear_audio_button:
                db.clearAudio(word);
                break;
            case R.id.delete_button:
                db.deleteWord(word);
                finish();
                break;
        }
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
