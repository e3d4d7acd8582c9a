package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import learn.ui.LearnFragment;
import model.Deck;
import model.Exercise;
import model.Theme;

/**
 * Runs one lesson over the deck of its extras ("id", "name", "color", "image", optional "type").
 * It hosts learn.ui.LearnFragment, which builds its own WordSession for the deck and the kind
 * ({@link #getKind()}).
 */
public class LearnActivity extends AppCompatActivity {
    // A lesson is 5 words, the default range of the lesson table.
    private static final int LESSON_SIZE = 5;

    private Deck deck;
    private Exercise.ExerciseKind kind;
    private int shownWords = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn);

        Intent intent = getIntent();
        deck = Deck.fromExtras(intent);
        // The kind travels as its enum name; without it the whole deck is learnt.
        String type = intent.getStringExtra("type");
        if (type != null) {
            kind = Exercise.ExerciseKind.valueOf(type);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getColorTheme().getActiveColor());
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(deck.getName());
            // The kind's lower-cased name is its string resource, as on the exercise cards.
            if (kind != null) {
                getSupportActionBar().setSubtitle(getResources().getIdentifier(
                        kind.toString().toLowerCase(), "string", getPackageName()));
            }
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.learn_container, new LearnFragment())
                    .commit();
        }
    }

    public Deck getDeck() {
        return deck;
    }

    public Exercise.ExerciseKind getKind() {
        return kind;
    }

    public Theme getColorTheme() {
        return new Theme(Color.parseColor(deck.getColor()), Color.GRAY);
    }

    public void onNextWord() {
        shownWords++;
    }

    public boolean isLessonFinished() {
        return shownWords >= LESSON_SIZE;
    }

    public void finishLesson() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
