/*
 * Checks the learn tab of the deck screen, FavoriteViewActivity with its exercise ViewPager, and
 * the LearnActivity lessons its cards start. Static helpers build a deck of up to six
 * Russian–Estonian pairs through AppStart.addDeck, open the deck screen, find a pager card by its
 * number, read a dialog title and read one value from the user_data database. LearnSessionTest
 * reuses these helpers and the word arrays. Tests click views, idle the main looper so posted work
 * runs, and then check dialogs, started intents and database rows. Each test resets the singletons
 * first and stops StubServer afterwards.
 */
package dordelin.alldict.com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import dordelin.alldict.com.base.ui.activity.FavoriteViewActivity;
import dordelin.alldict.com.base.ui.activity.LearnActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;

import app.core.AppPreferences;
import model.Deck;
import model.Word;
import model.WordPair;
import stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The learn tab of the deck screen and how exercises start from it. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
    /**
     * RU and ET are parallel: ET[i] is the translation of RU[i], which answerTo in
     * LearnSessionTest relies on. With six entries, addDeck accepts a size of at most 6.
     */
    static final String[] RU = {"кот", "собака", "конь", "корова", "рыба", "птица"};
    static final String[] ET = {"kass", "koer", "hobune", "lehm", "kala", "lind"};
    /**
     * Given only to the first Russian word, so RU[0] is shown on two lines and the other words on
     * one.
     */
    static final String TRANSCRIPTION = "[kot]";

    /** The singletons keep the previous test's application; each test starts them afresh. */
    @Before
    public void setUp() throws Exception {
        AppStart.resetSingletons();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** A deck made as the app makes it, with the first words' pairs; the app fetches audio for the Russian words. */
    static Deck addDeck(int size, boolean audio) throws Exception {
        // Pair i joins RU[i] and ET[i]; only i == 0 carries the transcription, the others an empty
        // string.
        List<WordPair> pairs = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            pairs.add(new WordPair(new Word(RU[i], i == 0 ? TRANSCRIPTION : "", 0), new Word(ET[i], 1)));
        }
        // The deck color is also the active language-label color that LearnSessionTest compares
        // against.
        return AppStart.addDeck(new Deck("Животные", "#3f51b5", "ic_folder_special_white_36dp"), pairs, audio);
    }

    static FavoriteViewActivity openDeck(Deck deck) {
        FavoriteViewActivity screen = Robolectric.buildActivity(FavoriteViewActivity.class,
                AppStart.deckIntent(FavoriteViewActivity.class, deck)).setup().get();
        // Idling runs the work the screen posted while opening, such as the native-language or
        // few-words dialog and the pager pages, before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The exercise card at a 0-based position, found by its "n/total" number. */
    static View page(FavoriteViewActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.exercise_pager);
        // Switching without animation and then idling makes the pager create the page at that
        // position.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager holds only some pages as children, and their order need not follow page
        // positions, so each card is matched by its title instead. For position 1 the search text
        // is " 2/", found in a title ending "2/5".
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            if (((TextView) card.findViewById(R.id.title)).getText().toString().contains(" " + (position + 1) + "/")) {
                return card;
            }
        }
        throw new AssertionError("no card " + position);
    }

    static String title(Dialog dialog) {
        // Reads the title view by the appcompat alertTitle id; a dialog without that view gives a
        // NullPointerException.
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    /** One value of the app's database, read through a second connection. */
    static String query(String sql, String... args) {
        Application app = RuntimeEnvironment.getApplication();
        // A separate read-only connection on the app's user_data file, closed together with the
        // cursor by try-with-resources; the result is the first column of the first row, or null
        // when no row matches.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("user_data").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void learnTabShowsExercisesAndAsksNativeLanguageOnce() throws Exception {
        Deck deck = addDeck(6, false);
        FavoriteViewActivity screen = openDeck(deck);
        // The first opening of a deck asks for the native language.
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.native_language), title(question));
        // Choosing the negative button is expected to store native language id 0.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppPreferences.getInstance(screen).getNativeLangId());

        // Russian speakers get no exercise that needs Estonian audio: 5 of the 8.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The dialog count must not grow on reopening, which shows the question is asked only
        // once.
        screen = openDeck(deck);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(5, ((ViewPager) screen.findViewById(R.id.exercise_pager)).getAdapter().getCount());
        // Position 1 is the second card, so its title ends in "2/5" with five cards on offer.
        View card = page(screen, 1);
        assertEquals(screen.getString(R.string.TITLE_EXERCISE) + " 2/5", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals(screen.getString(R.string.word_write_trans), ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals(2, ((LinearLayout) card.findViewById(R.id.img_container)).getChildCount());

        CheckBox box = card.findViewById(R.id.check);
        // The box toggles the lesson row of this deck and type: the first click is expected to
        // store 0 and the second 1.
        box.performClick();
        assertEquals("0", query("SELECT isLearn FROM lesson WHERE favoriteId = ? AND type = 'WORD_WRITE_TRANS'", "" + deck.getId()));
        box.performClick();
        assertEquals("1", query("SELECT isLearn FROM lesson WHERE favoriteId = ? AND type = 'WORD_WRITE_TRANS'", "" + deck.getId()));

        Locale locale = Locale.getDefault();
        // The stored value is compared with the text "0", so it must be written with ASCII digits
        // even under this locale.
        Locale.setDefault(new Locale("fa")); // its digits are not ASCII
        try {
            box.performClick();
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("0", query("SELECT isLearn FROM lesson WHERE favoriteId = ? AND type = 'WORD_WRITE_TRANS'", "" + deck.getId()));
    }

    @Test
    public void deckWithFiveWordsStartsNothing() throws Exception {
        // With five words, opening the deck already shows the few-words dialog.
        FavoriteViewActivity screen = openDeck(addDeck(5, false));
        assertEquals(screen.getString(R.string.few_words_title), title(ShadowDialog.getLatestDialog()));

        // Both ways of starting are blocked: the learn-all button and a single card's learn button
        // each add one not-enough-words dialog, so exactly 2 are counted.
        screen.findViewById(R.id.btn_learn_all).performClick();
        assertEquals(screen.getString(R.string.not_enough_words_for_lesson), title(ShadowDialog.getLatestDialog()));
        page(screen, 1).findViewById(R.id.btn_learn).performClick();
        // Every shown dialog is passed through title(), including the few-words one, so each needs
        // an alertTitle view.
        assertEquals(2, ShadowDialog.getShownDialogs().stream()
                .filter(d -> title(d).equals(screen.getString(R.string.not_enough_words_for_lesson))).count());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void listeningExerciseNeedsAudioWritingOneStarts() throws Exception {
        // Without audio no word has a sound, so a listening card cannot start.
        Deck deck = addDeck(6, false);
        FavoriteViewActivity screen = openDeck(deck);

        // Card 3 is LISTEN_CHOOSE: no word has audio yet.
        page(screen, 2).findViewById(R.id.btn_learn).performClick();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.not_enough_audio), ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A writing card needs no audio and starts LearnActivity with the deck id and the exercise
        // type as extras, while the deck screen stays open.
        page(screen, 1).findViewById(R.id.btn_learn).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LearnActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(deck.getId(), started.getIntExtra("id", -1));
        assertEquals("WORD_WRITE_TRANS", started.getStringExtra("type"));
        assertFalse(screen.isFinishing());
    }

    /** The lesson that a card of the deck screen starts for an Estonian speaker, who is offered all 8 cards. */
    private static LearnActivity startCard(Deck deck, int position) {
        // Setting native language id 1 before the deck is opened avoids the language question and
        // gives the full set of 8 cards.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setNativeLangId(1);
        FavoriteViewActivity screen = openDeck(deck);
        page(screen, position).findViewById(R.id.btn_learn).performClick();
        // Robolectric records the started intent instead of launching it, so the lesson is built
        // from that intent here.
        return Robolectric.buildActivity(LearnActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    private static String answerTitle() {
        // The answer dialog is posted to the main looper, so it exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        return title(ShadowDialog.getLatestDialog());
    }

    /** Card 1, WORD_CHOOSE_TRANS: four different buttons in place of the text field, one of them the translation. */
    @Test
    public void chooseCardOffersTheTranslationAmongFour() throws Exception {
        LearnActivity lesson = startCard(addDeck(6, false), 0);
        assertEquals(View.GONE, lesson.findViewById(R.id.input_answer).getVisibility());
        // The shown word is mapped to its translation through the parallel arrays.
        String answer = LearnSessionTest.answerTo(LearnSessionTest.shownWord(lesson));
        ViewGroup options = lesson.findViewById(R.id.answer_options);
        List<String> texts = new ArrayList<>();
        Button right = null;
        // Collects every button text and remembers the one equal to the answer; if none matches,
        // right stays null, and the contains check fails first with all texts in its message.
        for (int i = 0; i < options.getChildCount(); i++) {
            Button option = (Button) options.getChildAt(i);
            texts.add(option.getText().toString());
            right = option.getText().toString().equals(answer) ? option : right;
        }
        assertEquals(4, texts.stream().distinct().count());
        assertTrue(texts.toString(), texts.contains(answer));
        right.performClick();
        assertEquals(lesson.getString(R.string.dialog_answer_correct), answerTitle());
    }

    /** Card 8, LISTEN_REPEAT: the word is played and not shown; it is answered aloud in its own language. */
    @Test
    public void repeatCardPlaysTheHiddenWordAndHearsTheAnswer() throws Exception {
        // A deck with audio, and position 7, the eighth card.
        LearnActivity lesson = startCard(addDeck(6, true), 7);
        assertEquals("", ((TextView) lesson.findViewById(R.id.word_text)).getText().toString());
        // Exactly one cached audio file is expected, the one being played.
        File[] played = AppStart.audioFiles(lesson.getCacheDir());
        assertEquals(1, played.length);
        // SQLite hex() yields uppercase hex digits, so the file bytes are formatted the same way
        // to match the stored audio blob; for example bytes 0x0a 0xff give "0AFF".
        String word = query("SELECT name FROM word WHERE hex(audio) = ?",
                HexFormat.of().withUpperCase().formatHex(Files.readAllBytes(played[0].toPath())));
        // Audio is fetched for the Russian words only, so the played word must be one of RU.
        assertTrue(word, Arrays.asList(RU).contains(word));

        lesson.findViewById(R.id.mic_button).performClick();
        // The mic starts speech recognition for a result, asking for Russian, the language of the
        // hidden word.
        ShadowActivity.IntentForResult asked = shadowOf(lesson).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("ru", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The recognized word is returned as the only result, which is expected to count as a
        // correct answer.
        shadowOf(lesson).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(word))));
        assertEquals(lesson.getString(R.string.dialog_answer_correct), answerTitle());
    }

    /** With RU turned off no word has audio: the lesson says so, and RU turned back on gives a word again. */
    @Test
    public void listeningLessonWithoutAudioSaysSoUntilRussianIsBack() throws Exception {
        LearnActivity lesson = startCard(addDeck(6, true), 7);
        // Turning Russian off leaves no word with audio, and the next word after skipping shows
        // the no-audio text and the warning dialog.
        lesson.findViewById(R.id.lang_ru).performClick();
        lesson.findViewById(R.id.skip_button).performClick();
        TextView word = lesson.findViewById(R.id.word_text);
        assertEquals(lesson.getString(R.string.player_no_audio), word.getText().toString());
        assertEquals(lesson.getString(R.string.not_enough_audio),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Turning Russian back on clears the text again, and the mic again asks for Russian.
        lesson.findViewById(R.id.lang_ru).performClick();
        assertEquals("", word.getText().toString());
        lesson.findViewById(R.id.mic_button).performClick();
        assertEquals("ru", shadowOf(lesson).getNextStartedActivityForResult().intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    /** Card 5, WORD_WRITE: the translation is shown and the word itself is the answer. */
    @Test
    public void wordWriteCardAsksForTheWordOfItsTranslation() throws Exception {
        // Position 4 is the fifth card; the text shown is the translation, and answerTo turns it
        // back into the word to type.
        LearnActivity lesson = startCard(addDeck(6, false), 4);
        String word = LearnSessionTest.answerTo(((TextView) lesson.findViewById(R.id.word_text)).getText().toString());
        ((EditText) lesson.findViewById(R.id.input_answer)).setText(word);
        lesson.findViewById(R.id.submit_button).performClick();
        assertEquals(lesson.getString(R.string.dialog_answer_correct), answerTitle());
        // A correct answer is expected to give the WORD_WRITE result row of the word a count of 1.
        assertEquals("1", query("SELECT r.count FROM word w JOIN result r ON r.idWord = w.id WHERE r.type = 'WORD_WRITE' AND w.name = ?", word));
    }
}
