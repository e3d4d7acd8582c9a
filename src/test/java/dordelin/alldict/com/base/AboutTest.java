/*
 * Robolectric test for the About screen, which reaches it the way a user would, through the main
 * menu. Setup fills a fresh dictionary file with three words and points the preferences at it,
 * then starts MainActivity, clicks the about item and builds AboutActivity from the intent that
 * click produced. The tests then check the version and description text, the intent each link
 * sends, and that up closes the screen.
 */
package dordelin.alldict.com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import app.core.AppPreferences;
import dordelin.alldict.com.base.ui.activity.AboutActivity;
import dordelin.alldict.com.base.ui.activity.MainActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private AboutActivity about;

    /** Opens the About screen from the main menu over a dictionary of three words. */
    @Before
    public void openAboutFromMainMenu() throws Exception {
        AppStart.resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        File dictionary = UserDataTest.createDictionary(app);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dictionary.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO woord (id, name) VALUES (1, 'kass'), (2, 'koer'), (3, 'maja')");
        // The connection is closed before the app opens the same file through the stored path.
        db.close();
        AppPreferences.getInstance(app).setDbPath(dictionary.getPath());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_about);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The About screen is built from the captured intent, not a new one, so it sees whatever
        // extras the menu sent.
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    @Test
    public void showsVersionAndDescriptionWithLanguagesAndWordCount() {
        assertEquals("\n\nВерсия v1.0\n", text(R.id.version));
        // The 3 in the expected text matches the three rows inserted in the setup.
        String description = text(R.id.description);
        assertTrue(description, description.startsWith(
                "This is a very useful Russian - Estonian and Estonian - Russian dictionary, which contains 3 words."));
    }

    @Test
    public void eachLinkSendsItsIntent() {
        Intent chooser = click(R.id.to_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which is read back from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Russian-Estonian dictionary.", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=dordelin.alldict.com.base\n"));

        // No key package is installed, so AppHelper.isUnlocked() holds and the update link shows.
        assertEquals(View.VISIBLE, about.findViewById(R.id.to_update).getVisibility());
        // Each row pairs a view id with the exact data string its click must send.
        Object[][] links = {
                {R.id.to_rate, "market://details?id=dordelin.alldict.com.base"},
                {R.id.to_update, "https://play.google.com/store/apps/details?id=dordelin.alldict.com.basekey"},
                {R.id.to_author, "https://itunes.apple.com/artist/example-developer/id100000000"},
                {R.id.to_more_apps, "market://search?q=pub:SamplePublisher"},
                {R.id.windows_store, "https://www.microsoft.com/en-us/store/search/apps?q=samplepublisher&cat0=app&cat1=education"},
                {R.id.about_link, "https://example.org/"},
        };
        for (Object[] link : links) {
            // The id is stored as an Object, so it is unboxed back to an int.
            Intent intent = click((Integer) link[0]);
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(link[1], intent.getDataString());
        }
    }

    @Test
    public void upClosesTheScreen() {
        // The home id is what the toolbar's up arrow sends.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    private Intent click(int id) {
        // performClick returns true only when a click listener is set, so a link with no listener
        // fails here.
        assertTrue(about.findViewById(id).performClick());
        // getNextStartedActivity removes the intent from the queue, so each call returns only what
        // the click just before it started.
        return shadowOf(about).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }
}
