/*
 * Checks a LearnActivity lesson and the WordSession that picks its words, reusing ExerciseTest's
 * deck, dialog and query helpers and its parallel RU and ET arrays. UI tests start the lesson,
 * click buttons and idle the main looper, then check the shown word, the answer dialog and the
 * word and result rows. Two tests drive WordSession.nextWord and WordDatabase2 directly to see
 * which words come back. state() packs three values into one string, such as "1 1 0".
 */
package dordelin.alldict.com.base;

import static dordelin.alldict.com.base.AppStart.labelColor;
import static dordelin.alldict.com.base.ExerciseTest.ET;
import static dordelin.alldict.com.base.ExerciseTest.RU;
import static dordelin.alldict.com.base.ExerciseTest.TRANSCRIPTION;
import static dordelin.alldict.com.base.ExerciseTest.addDeck;
import static dordelin.alldict.com.base.ExerciseTest.query;
import static dordelin.alldict.com.base.ExerciseTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import dordelin.alldict.com.base.ui.activity.FavoriteViewActivity;
import dordelin.alldict.com.base.ui.activity.LearnActivity;

import java.util.Arrays;

import app.core.WordSession;
import app.database.WordDatabase2;
import model.Deck;
import model.Exercise.ExerciseKind;
import model.Word;

import stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A lesson in LearnActivity and the WordSession that picks its words. */
@RunWith(RobolectricTestRunner.class)
public class LearnSessionTest {

    @Before
    public void setUp() throws Exception {
        AppStart.resetSingletons();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Started with the extras an exercise card sends. */
    private static LearnActivity startLesson(Deck deck) {
        // A card's learn button sends the type extra; a whole-deck lesson sends none.
        Intent intent = AppStart.deckIntent(LearnActivity.class, deck).putExtra("type", "WORD_WRITE_TRANS");
        return Robolectric.buildActivity(LearnActivity.class, intent).setup().get();
    }

    static String shownWord(Activity lesson) {
        // Only the first line is the word, because RU[0] carries its transcription on a second
        // line.
        return ((TextView) lesson.findViewById(R.id.word_text)).getText().toString().split("\n")[0];
    }

    static String answerTo(String word) {
        // A Russian word maps to the Estonian word at the same index and otherwise is looked up in
        // ET; for example "кот" gives "kass" and "kass" gives "кот". A word in neither array gives
        // index -1 and an ArrayIndexOutOfBoundsException.
        int i = Arrays.asList(RU).indexOf(word);
        return i >= 0 ? ET[i] : RU[Arrays.asList(ET).indexOf(word)];
    }

    /** errorCount, result count and open error of a word in the WORD_WRITE_TRANS exercise. */
    private static String state(String word) {
        // SQLite's || joins the three values with spaces, and (r.isError > 0) becomes 1 or 0; with
        // no matching result row the query returns null.
        return query("SELECT w.errorCount || ' ' || r.count || ' ' || (r.isError > 0) FROM word w JOIN result r ON r.idWord = w.id"
                + " WHERE r.type = 'WORD_WRITE_TRANS' AND w.name = ?", word);
    }

    private static void click(Activity lesson, int id) {
        lesson.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void next(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button moves the lesson on; idling lets the next word appear.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answersAreCheckedAndCounted() throws Exception {
        LearnActivity lesson = startLesson(addDeck(6, false));
        TextView wordView = lesson.findViewById(R.id.word_text);
        String word = shownWord(lesson);
        // Only RU[0] has a transcription, so only it is shown with a second line.
        assertEquals(word.equals(RU[0]) ? RU[0] + "\n" + TRANSCRIPTION : word, wordView.getText().toString());

        // An empty answer only brings up the keyboard.
        InputMethodManager keyboard = (InputMethodManager) lesson.getSystemService(Context.INPUT_METHOD_SERVICE);
        // An empty submit must show the keyboard and add no dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        click(lesson, R.id.submit_button);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        EditText input = lesson.findViewById(R.id.input_answer);
        input.setText(answerTo(word));
        click(lesson, R.id.submit_button);
        Dialog right = ShadowDialog.getLatestDialog();
        assertEquals(lesson.getString(R.string.dialog_answer_correct), title(right));
        // After a correct answer the expected state is errorCount 1, count 1 and no open error.
        assertEquals("1 1 0", state(word));

        next(right);
        String missed = shownWord(lesson);
        // The next word must differ from the one just answered.
        assertNotEquals(word, missed);
        input.setText("ошибка");
        click(lesson, R.id.submit_button);
        Dialog wrong = ShadowDialog.getLatestDialog();
        assertEquals(lesson.getString(R.string.dialog_answer_incorrect), title(wrong));
        // A wrong answer's message shows the word, " - " and its translation.
        assertEquals(missed + " - " + answerTo(missed), ((TextView) wrong.findViewById(android.R.id.message)).getText().toString());
        // After a miss the expected state is errorCount -1, count 0 and an open error.
        assertEquals("-1 0 1", state(missed));
    }

    @Test
    public void skipAndLearnedBoxUpdateTheWord() throws Exception {
        LearnActivity lesson = startLesson(addDeck(6, false));
        String word = shownWord(lesson);
        CheckBox learned = lesson.findViewById(R.id.learned_check);

        // Checking learned is expected to set errorCount to 6 on both the word and its
        // translation, and unchecking it to set the translation back to 0.
        click(lesson, R.id.learned_check);
        assertEquals("6", query("SELECT errorCount FROM word WHERE name = ?", word));
        assertEquals("6", query("SELECT errorCount FROM word WHERE name = ?", answerTo(word)));
        click(lesson, R.id.learned_check);
        assertFalse(learned.isChecked());
        assertEquals("0", query("SELECT errorCount FROM word WHERE name = ?", answerTo(word)));

        click(lesson, R.id.skip_button);
        // After the learned box was toggled on and off, the skip is expected to leave errorCount
        // 1, count 2 and no open error, and to show another word.
        assertEquals("1 2 0", state(word));
        assertNotEquals(word, shownWord(lesson));
    }

    @Test
    public void languageLabelsChooseTheAskedSide() throws Exception {
        Deck deck = addDeck(6, false);
        LearnActivity lesson = startLesson(deck);
        // The active label takes the deck color and an inactive one is gray.
        int active = Color.parseColor(deck.getColor());
        assertEquals("RU", ((TextView) lesson.findViewById(R.id.lang_ru)).getText().toString());
        assertEquals("ET", ((TextView) lesson.findViewById(R.id.lang_et)).getText().toString());

        // With Russian off, the next word must come from the Estonian side.
        click(lesson, R.id.lang_ru);
        assertEquals(Color.GRAY, labelColor(lesson.findViewById(R.id.lang_ru)));
        assertEquals(active, labelColor(lesson.findViewById(R.id.lang_et)));
        click(lesson, R.id.skip_button);
        assertTrue(Arrays.asList(ET).contains(shownWord(lesson)));

        // Turning Estonian off as well turns Russian back on.
        click(lesson, R.id.lang_et);
        assertEquals(active, labelColor(lesson.findViewById(R.id.lang_ru)));
        assertEquals(Color.GRAY, labelColor(lesson.findViewById(R.id.lang_et)));
        click(lesson, R.id.skip_button);
        assertTrue(Arrays.asList(RU).contains(shownWord(lesson)));
    }

    @Test
    public void wholeDeckLessonEndsWithResultAndRefreshesDeckScreen() throws Exception {
        FavoriteViewActivity screen = ExerciseTest.openDeck(addDeck(6, true));
        click(screen, R.id.btn_learn_all);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LearnActivity.class.getName(), started.getComponent().getClassName());
        // No type extra marks a lesson over the whole deck.
        assertNull(started.getStringExtra("type"));

        LearnActivity lesson = Robolectric.buildActivity(LearnActivity.class, started).setup().get();
        String word = shownWord(lesson);
        // The deck screen lists the Russian side, so the Russian word of the pair is the row to
        // check later.
        String primary = Arrays.asList(RU).contains(word) ? word : answerTo(word);
        click(lesson, R.id.learned_check);
        // The lesson stays open through four skips and is expected to finish with RESULT_OK on the
        // fifth.
        for (int i = 0; i < 4; i++) {
            click(lesson, R.id.skip_button);
            assertFalse(lesson.isFinishing());
        }
        click(lesson, R.id.skip_button);
        assertTrue(lesson.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lesson).getResultCode());

        // The lesson's result is handed back to the deck screen by hand, after which the row of
        // the word marked learned is expected to show its check set.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, null);
        DeckScreenTest.rows(screen);
        assertTrue(((CheckBox) DeckScreenTest.row(screen, primary).findViewById(R.id.favorite_check)).isChecked());
    }

    @Test
    public void sessionBringsErrorsBackAndPrefersLowCounts() throws Exception {
        Deck deck = addDeck(6, false);
        WordDatabase2 db = WordDatabase2.getInstance(RuntimeEnvironment.getApplication());
        WordSession session = new WordSession(RuntimeEnvironment.getApplication(), ExerciseKind.WORD_WRITE_TRANS, deck.getId(), false);

        Word known = session.nextWord();
        // Six correct answers give "6 6 0", and the translation's errorCount also reaches 6.
        for (int i = 0; i < 6; i++) {
            db.markCorrect(known, 1);
        }
        assertEquals("6 6 0", state(known.getName()));
        assertEquals("6", query("SELECT errorCount FROM word WHERE name = ?", answerTo(known.getName())));
        Word once = session.nextWord();
        db.markCorrect(once, 1);
        Word missed = session.nextWord();
        db.markError(missed);
        // Errors are reset before drawing, and the missed word must still come back.
        session.resetErrors();

        // Within four words the missed one is back; a learned word or one with a higher count never comes.
        int back = 0;
        // Twelve draws with the missed word back within every four give at least 12 / 4 = 3
        // returns; the word answered six times and the one answered once must never be drawn.
        for (int i = 0; i < 12; i++) {
            int id = session.nextWord().getId();
            assertNotEquals(known.getId(), id);
            assertNotEquals(once.getId(), id);
            back += id == missed.getId() ? 1 : 0;
        }
        assertTrue(back >= 3);
    }

    @Test
    public void sessionFallsBackToLearnedWords() throws Exception {
        Deck deck = addDeck(6, false);
        WordDatabase2 db = WordDatabase2.getInstance(RuntimeEnvironment.getApplication());
        WordSession session = new WordSession(RuntimeEnvironment.getApplication(), ExerciseKind.WORD_WRITE_TRANS, deck.getId(), false);
        for (int i = 0; i < 6; i++) {
            // Every Russian word, looked up by name, is marked learned.
            db.setErrorCountRecursive(db.getWord(Integer.parseInt(query("SELECT id FROM word WHERE name = ?", RU[i]))), true);
        }
        // Even with every word learned, five draws still return words, and each must belong to
        // this deck; the id is compared as text because query returns strings.
        for (int i = 0; i < 5; i++) {
            Word word = session.nextWord();
            assertEquals(deck.getId() + "", query("SELECT favId FROM word WHERE id = ?", "" + word.getId()));
        }
    }
}
