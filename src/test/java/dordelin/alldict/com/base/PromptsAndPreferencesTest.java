/*
 * Robolectric tests of the rating prompt, the native-language question and the values
 * AppPreferences reads and writes: font sizes, spinner positions, lesson sides, the player
 * interval and the database path. Each test starts from reset singletons and a fresh activity, and
 * drives that activity's preferences object directly. Dialog tests go through clickRateButton and
 * click. These show the dialog, press one button, idle the main looper and check that the dialog
 * has closed.
 */
package dordelin.alldict.com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.core.AppPreferences;
import app.core.RateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromptsAndPreferencesTest {

    private AppCompatActivity activity;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppStart.resetSingletons();
        // Preferences are taken from a fresh activity after the reset, so no value stored by an
        // earlier test is seen.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        prefs = AppPreferences.getInstance(activity);
    }

    @Test
    public void ratePromptShowsOnlyWhenDueAndNotRatedAndLaterOrNoPutItOff() {
        new RateDialog(activity);
        assertEquals(0, ShadowDialog.getShownDialogs().size()); // a fresh install waits ten days

        prefs.setInterval(0L);
        clickRateButton(DialogInterface.BUTTON_NEUTRAL); // later: due again in a day
        assertFalse(prefs.isRated());
        new RateDialog(activity);
        // getShownDialogs counts every dialog shown during the test. The count of 1 is
        // clickRateButton's own dialog, so the new RateDialog showed nothing while "later" put it
        // off.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        prefs.setInterval(0L);
        clickRateButton(DialogInterface.BUTTON_NEGATIVE); // no: never again
        assertTrue(prefs.isRated());
        prefs.setInterval(0L);
        new RateDialog(activity);
        // The count stays at 2 even with the interval back at 0, because after "no" the prompt is
        // not shown again.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void rateOpensTheStoreAndIsStoredAsRated() {
        prefs.setInterval(0L);
        // The positive button stores the rated flag and starts the store link for this package.
        clickRateButton(DialogInterface.BUTTON_POSITIVE);

        assertTrue(prefs.isRated());
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=dordelin.alldict.com.base", market.getDataString());

        prefs.setRated(false); // with no store to open the link, OK is still taken without a crash
        // checkActivities(true) makes startActivity throw when no activity resolves the intent,
        // which is the case with no store to open the link.
        shadowOf(activity.getApplication()).checkActivities(true);
        clickRateButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.isRated());
    }

    @Test
    public void nativeLanguageQuestionStoresZeroOrOneAndDoesNotComeBack() {
        prefs.showNativeLangDialog("#0a84bc");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ваш родной язык?", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, prefs.getNativeLangId());
        prefs.showNativeLangDialog("#0a84bc");
        // Once the question has been answered, showing it again makes no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // After -1 is stored the question appears again, and this time the positive button stores
        // 1.
        prefs.setNativeLangId(-1);
        prefs.showNativeLangDialog("#0a84bc");
        click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs.getNativeLangId());
    }

    @Test
    public void fontSizesAndSpinnerPositionsAreReadWithTheirDefaults() {
        assertEquals(14, prefs.getFontSizeCategory());
        assertEquals(18, prefs.getFontSizeTranslation());
        assertEquals(16, prefs.getFontSizeWord());
        // The sizes are kept as strings in the default shared preferences under these keys, with
        // the category key spelt as it stands, and are read back as ints.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("fontSizeCategorie", "20")
                .putString("fontSizeTranslation", "22").putString("fontSizeWord", "24").commit();
        assertEquals(20, prefs.getFontSizeCategory());
        assertEquals(22, prefs.getFontSizeTranslation());
        assertEquals(24, prefs.getFontSizeWord());

        // Unset spinner positions default to 1, 2, 0 and 0 for favourites, history, learn words
        // and words.
        assertEquals("1 2 0 0", spinners());
        prefs.setLastSpinnerFavorite(3);
        prefs.setLastSpinnerHistory(4);
        prefs.setLastSpinnerLearnWords(5);
        prefs.setLastSpinnerWords(6);
        assertEquals("3 4 5 6", spinners());
    }

    @Test
    public void lessonTogglesNeverLeaveBothSidesOff() {
        String key = "WORD_WRITE";
        // Starting from -1, turning side 0 off leaves only side 1, which is stored as 1.
        prefs.toggleLesson(0, key);
        assertEquals(1, prefs.getLangIdFor(key));
        prefs.toggleLesson(1, key); // turning off the only side left turns the other one back on
        assertTrue(prefs.isLessonEnabled(0, key));
        assertFalse(prefs.isLessonEnabled(1, key));
        assertEquals(0, prefs.getLangIdFor(key));
        prefs.toggleLesson(1, key);
        // Toggling side 1 back on from 0 returns to -1, and a key never toggled also reads -1.
        assertEquals(-1, prefs.getLangIdFor(key));
        assertEquals(-1, prefs.getLangIdFor("LISTEN_WRITE"));
    }

    @Test
    public void playerIntervalStepsBy500AndWrapsAfter4000() {
        StringBuilder steps = new StringBuilder().append(prefs.getPlayerInterval());
        // Seven steps from the 1500 default: +500 up to 4000, then 0, then 500. The last value
        // reached is kept as the stored interval.
        for (int i = 0; i < 7; i++) {
            steps.append(' ').append(prefs.nextPlayerInterval());
        }
        assertEquals("1500 2000 2500 3000 3500 4000 0 500", steps.toString());
        assertEquals(500, prefs.getPlayerInterval());
    }

    @Test
    public void databasePathFallsBackToTheOldUserInfoSetting() {
        assertEquals("", prefs.getDbPath());
        // With nothing set the path is empty. A databaseFile value in the UserInfo preferences is
        // used until setDbPath stores a new path.
        activity.getSharedPreferences("UserInfo", 0).edit().putString("databaseFile", "/old/dict.db").commit();
        assertEquals("/old/dict.db", prefs.getDbPath());
        prefs.setDbPath("/new/dict.db");
        assertEquals("/new/dict.db", prefs.getDbPath());
    }

    private void clickRateButton(int which) {
        new RateDialog(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt must already be showing, titled "Оценить", before any button is pressed.
        assertTrue(dialog.isShowing());
        assertEquals("Оценить", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        click(dialog, which);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The dismissal may be posted to the main looper, so it is idled before checking that the
        // dialog has closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private String spinners() {
        return prefs.getLastSpinnerFavorite() + " " + prefs.getLastSpinnerHistory() + " "
                + prefs.getLastSpinnerLearnWords() + " " + prefs.getLastSpinnerWords();
    }
}
