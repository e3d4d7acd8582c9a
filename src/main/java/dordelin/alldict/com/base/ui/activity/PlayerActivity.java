/*
 * Plays the words of the deck in the intent extras one card at a time, with the shared
 * WordSession2 holding the word list and the current index. While playing, each word's audio ends
 * in onLoopRequested, which posts nextWord after the preferred interval; nextWord advances the
 * session and onWordChanged moves the pager and plays the next word. Swiping, the next and
 * previous buttons and the session callback all arrive at onWordChanged, so the pager and the
 * session index stay in step. The playing flag, the handler and the session callback are shared
 * across these paths, and onDestroy undoes all three because the session outlives the screen.
 */
package dordelin.alldict.com.base.ui.activity;

import dordelin.alldict.com.base.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.core.AppPreferences;
import app.core.AudioPlayerBase;
import app.core.QuizLabelStyler;
import app.core.WordSession2;
import app.database.WordDatabase2;
import app.ui.fragment.PlayerFragment;
import model.Deck;
import model.SortOption;
import model.Theme;

/**
 * Plays the words with audio of the deck in its extras one after another, one PlayerFragment card
 * per word; the pause between two words is AppPreferences' player interval.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, SortOption.WordListener {
    private Deck deck;
    private ViewPager pager;
    private Button playButton;
    private Button intervalButton;
    private WordSession2 session;
    private Player player;
    /**
     * True only while automatic playback runs; onLoopRequested and onWordChanged check it before
     * doing anything.
     */
    private boolean playing = false;
    /**
     * Bound to the main looper so the delayed nextWord touches the pager on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared by the timer and the next button. Removing it from the handler is how every path
     * cancels a pending advance.
     */
    private final Runnable nextWord = new Runnable() {
        @Override
        public void run() {
            session.nextWord();
            onWordChanged(session.getIndex());
        }
    };

    // Loops over the deck: when a word is done, the next one follows after the interval.
    private class Player extends AudioPlayerBase {
        Player(Context context) {
            super(context, true);
        }

        @Override
        public void onLoopRequested() {
            // Nothing is scheduled once playback is paused, so a word that ends after a pause does
            // not move the deck on.
            if (playing)
                handler.postDelayed(nextWord, AppPreferences.getInstance(PlayerActivity.this).getPlayerInterval());
        }

        @Override
        public void onPlaybackDone() {
            // setPlaying(false) also resets the button text and releases the audio player.
            setPlaying(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        deck = Deck.fromExtras(getIntent());

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar takes the deck colour.
        toolbar.setBackgroundColor(getColorTheme().getActiveColor());
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(deck.getName());
        }

        pager = findViewById(R.id.player_pager);
        playButton = findViewById(R.id.player_play);
        intervalButton = findViewById(R.id.player_interval);
        // All six views share this activity as their listener; onClick tells them apart by id.
        for (int id : new int[]{R.id.player_play, R.id.player_next, R.id.player_previous, R.id.player_interval,
                R.id.empty_lang_left, R.id.empty_lang_right}) {
            findViewById(id).setOnClickListener(this);
        }
        // Interval preference is in milliseconds and is shown in seconds by showInterval.
        showInterval(AppPreferences.getInstance(this).getPlayerInterval());

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe by hand moves the session too.
                if (position != session.getIndex()) {
                    // The check skips pages set by onWordChanged itself, since those already match
                    // the session index; this stops setCurrentItem from calling back into
                    // onWordChanged again.
                    session.setIndex(position);
                    onWordChanged(position);
                }
            }
        });

        player = new Player(this);
        session = WordSession2.getInstance();
        // The session is a singleton, so this callback must be removed in onDestroy or it would
        // keep calling into a destroyed activity.
        session.setCallback(this);
        // Runs after session is set, because CardAdapter.getCount and the empty check both read
        // it.
        refreshCards();
    }

    // One PlayerFragment per word; its "id" argument is the word's index in WordSession2.
    private class CardAdapter extends FragmentStatePagerAdapter {
        CardAdapter(FragmentManager fm) {
            // With this behaviour only the visible card reaches the resumed state; neighbouring
            // cards stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle args = new Bundle();
            // The card receives only its position; it reads its word from WordSession2 by that
            // index.
            args.putInt("id", position);
            Fragment card = new PlayerFragment();
            card.setArguments(args);
            return card;
        }

        @Override
        public int getCount() {
            // A null word list gives zero pages rather than an exception.
            return session.getWords() == null ? 0 : session.getWords().size();
        }
    }

    public Theme getColorTheme() {
        // A new Theme on every call, with the deck colour as active and gray as inactive.
        return new Theme(Color.parseColor(deck.getColor()), Color.GRAY);
    }

    /**
     * Reloads the words in the saved order, rewinds to the first word and rebuilds the pager; it
     * runs at start and again after a language label is toggled.
     */
    public void refreshCards() {
        AppPreferences prefs = AppPreferences.getInstance(this);
        session.loadWords(this, deck, getSortOption(prefs.getSpinnerPlayerOrder()));
        session.setIndex(0);

        // Empty means loadWords left the list null; the message and labels show and the pager and
        // controls hide.
        boolean empty = session.getWords() == null;
        findViewById(R.id.player_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        // With no card the RU/ET labels stand above the message, so the setting can be undone.
        findViewById(R.id.player_empty_labels).setVisibility(empty ? View.VISIBLE : View.GONE);
        pager.setVisibility(empty ? View.GONE : View.VISIBLE);
        findViewById(R.id.player_controls).setVisibility(empty ? View.GONE : View.VISIBLE);
        // A new adapter each time makes the pager drop its old cards and build them again from the
        // reloaded list.
        pager.setAdapter(new CardAdapter(getSupportFragmentManager()));
        if (empty) {
            QuizLabelStyler.bindLanguageLabels(findViewById(R.id.empty_lang_left), findViewById(R.id.empty_lang_right),
                    PlayerActivity.class.getName(), getColorTheme(), this);
            // Stops playback and cancels any pending advance before the audio check is started for
            // the deck.
            setPlaying(false);
            WordDatabase2.getInstance(this).checkEnoughAudio(deck.getId(), deck.getColor());
        } else if (playing) {
            // If playback was already running, it carries on from the first word of the reloaded
            // list.
            playCurrent();
        }
    }

    // The stored order is a spinner position: name up/down, date up/down, then random.
    private SortOption getSortOption(int order) {
        // Positions 0 to 3 map straight to their type; 4 and above become RANDOM. For example, 3
        // gives DATE_DOWN, which is descending, and 4 gives RANDOM, which is not.
        int type = order < SortOption.WordListener.POPULARITY_DOWN ? order : SortOption.WordListener.RANDOM;
        return new SortOption("", type, type == NAME_DOWN || type == DATE_DOWN, true);
    }

    @Override
    public void onWordChanged(int index) {
        Log.i("ForegroundService", "onWordChanged " + index);
        // setCurrentItem fires onPageSelected only when the page changes, and the guard there then
        // sees equal indexes.
        pager.setCurrentItem(index);
        if (playing) {
            playCurrent();
        }
    }

    private void playCurrent() {
        // A pending timed advance is dropped first, so a manual move cannot be followed by a
        // second, scheduled one.
        handler.removeCallbacks(nextWord);
        // Clearing the queue leaves only the current word to be spoken.
        player.clearQueue();
        player.playQueued(session.getCurrentWord(this));
    }

    /**
     * Turning play on only updates the flag and the label; callers start the sound with
     * playCurrent. Turning it off cancels the timer and frees the player.
     */
    private void setPlaying(boolean play) {
        playing = play;
        playButton.setText(play ? R.string.player_pause : R.string.player_play);
        if (!play) {
            handler.removeCallbacks(nextWord);
            player.releasePlayer();
        }
    }

    private void showInterval(int interval) {
        // Milliseconds become seconds for the label, for example 2500 shows as 2.5.
        intervalButton.setText(getString(R.string.player_interval, interval / 1000f));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.player_play:
                setPlaying(!playing);
                if (playing) {
                    playCurrent();
                }
                break;
            case R.id.player_next:
                // Same path as the timer: advance the session, then move the pager and play if on.
                nextWord.run();
                break;
            case R.id.player_previous:
                session.previousWord();
                onWordChanged(session.getIndex());
                break;
            case R.id.player_interval:
                // The advanced interval is saved and shown; onLoopRequested reads the preference
                // afresh, so the next pause already uses it.
                showInterval(AppPreferences.getInstance(this).nextPlayerInterval());
                break;
            case R.id.empty_lang_left:
            case R.id.empty_lang_right:
                // Left label is lesson 0, right label is 1, kept per screen by class name; the
                // list is then reloaded with the new setting.
                AppPreferences.getInstance(this).toggleLesson(v.getId() == R.id.empty_lang_left ? 0 : 1, PlayerActivity.class.getName());
                refreshCards();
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

    @Override
    protected void onDestroy() {
        // Cancels the timer, frees the audio and detaches from the singleton session, in that
        // order, before the activity is torn down.
        handler.removeCallbacks(nextWord);
        player.releasePlayer();
        session.setCallback(null);
        super.onDestroy();
    }
}
