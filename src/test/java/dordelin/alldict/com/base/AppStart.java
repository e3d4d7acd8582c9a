package dordelin.alldict.com.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.AppHelper;
import app.core.AppPreferences;
import app.core.AudioPlayer;
import app.core.DatabaseUpdater;
import app.database.WordDatabase;
import app.database.WordDatabase2;
import model.Deck;
import model.SortOption;
import model.WordPair;
import remote.RemoteFetcher;

import dordelin.alldict.com.base.ui.activity.DownloandDataBaseActivity;
import dordelin.alldict.com.base.ui.activity.InstallDataBase;
import dordelin.alldict.com.base.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.StubServer;

/**
 * The README's start command: starts the stand-in server (stubs/), launches the app as Android would
 * (MainActivity, then the screens it opens), downloads and installs the dictionary, searches a word,
 * saves a PNG of the screen in the build directory (screen.png; -Dscreen.png=... elsewhere) and
 * prints the texts on it. Surefire's default run skips it (the name does not end in Test); run it
 * with -Dtest=AppStart. The tests share its steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * On a first start MainActivity opens InstallDataBase, which opens DownloandDataBaseActivity.
     * Each screen is built from the intent the one before started, so its extras reach it. The
     * asserts fail the run if that chain changes.
     */
    static DownloandDataBaseActivity launchToDownload() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(InstallDataBase.class.getName(), install.getComponent().getClassName());
        InstallDataBase installScreen = Robolectric.buildActivity(InstallDataBase.class, install).setup().get();
        Intent download = shadowOf(installScreen).getNextStartedActivity();
        assertEquals(DownloandDataBaseActivity.class.getName(), download.getComponent().getClassName());
        return Robolectric.buildActivity(DownloandDataBaseActivity.class, download).setup().get();
    }

    /** Download and install through their screens, as a person would; StubServer must be running. */
    static MainActivity launchToSearch() throws Exception {
        DownloandDataBaseActivity download = launchToDownload();
        // The next screen may start only after the download ends, later than the click returns, so
        // nextStarted polls for it.
        download.findViewById(R.id.downloadButton).performClick();
        InstallDataBase install = Robolectric.buildActivity(InstallDataBase.class, nextStarted(download)).setup().get();
        install.findViewById(R.id.install_button).performClick();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(install)).setup().get();
    }

    static void search(MainActivity main, String word) {
        AutoCompleteTextView field = main.findViewById(R.id.search_field);
        field.setText(word);
        // The search key's action runs the search as the keyboard would. The idle then runs what
        // it posts, so the results are on screen on return.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 50 ms make the 10 s. The main looper runs before each check so posted work
        // counts, and a condition already true returns without sleeping.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // waitFor declares no checked exception, so the interruption goes out unchecked.
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("not done within 10 s");
    }

    static Intent nextStarted(Activity activity) {
        // A lambda can capture only effectively final locals, hence the one-element array.
        // getNextStartedActivity takes the intent off the list, so the one it returns is the only
        // copy.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The app's singletons outlive a test in this JVM; each test starts with fresh ones. */
    static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{WordDatabase.class, WordDatabase2.class, AppPreferences.class,
                DatabaseUpdater.class, AppHelper.class, AudioPlayer.class}) {
            // Every listed class must declare a static field named instance; a class without it
            // fails the reset with NoSuchFieldException.
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * A deck made as the app makes it, holding the pairs. The stand-in server is (re)started to speak
     * the words; with audio this waits until they have it, without it the server answers 404 under /none.
     */
    static Deck addDeck(Deck made, List<WordPair> pairs, boolean audio) throws Exception {
        // baseUrl is static and read by the fetches the new pairs start, so it is set before they
        // are added.
        RemoteFetcher.baseUrl = StubServer.start() + (audio ? "" : "/none");
        WordDatabase2 db = WordDatabase2.getInstance(RuntimeEnvironment.getApplication());
        db.addFavorite(made);
        // addFavorite gives back no deck here, so the deck is read back as the newest by date.
        // This holds only while no other deck is added in between.
        Deck deck = newestDeck(db);
        db.addWordPairs(pairs, deck);
        if (audio) {
            waitForAudio(deck);
        }
        return deck;
    }

    static Deck newestDeck(WordDatabase2 db) {
        // Throws IndexOutOfBoundsException when there is no deck.
        return db.getFavorites(new SortOption("", SortOption.WordListener.DATE_DOWN, true, true)).get(0);
    }

    /** Each getInstance starts the background download when none is running, as in the app. */
    static void waitForAudio(Deck deck) {
        // getInstance is called on every poll rather than once, so a download that has ended is
        // started again.
        waitFor(() -> WordDatabase2.getInstance(RuntimeEnvironment.getApplication()).noAudioLeft(deck.getId()));
    }

    /** An intent for a screen of the deck, with the extras the deck screen sends. */
    static Intent deckIntent(Class<? extends Activity> screen, Deck deck) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("id", deck.getId()).putExtra("name", deck.getName())
                .putExtra("color", deck.getColor()).putExtra("image", deck.getImage());
    }

    /** What the stand-in server at RemoteFetcher.baseUrl speaks for the text. */
    static byte[] speech(String lang, String text) throws Exception {
        // The text is encoded as UTF-8 so Cyrillic letters and spaces survive the query. lang goes
        // in as it is and must need no encoding.
        try (InputStream in = new URL(RemoteFetcher.baseUrl + "/speech?lang=" + lang + "&text="
                + URLEncoder.encode(text, "UTF-8")).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The files AudioPlayer hands to MediaPlayer. */
    static File[] audioFiles(File dir) {
        // Null when the directory does not exist or cannot be read.
        return dir.listFiles((d, name) -> name.startsWith("audio"));
    }

    /** The colour of a language label's background. */
    static int labelColor(View label) {
        // Throws ClassCastException for any other kind of background. getColor is null when the
        // drawable has no single solid colour.
        return ((GradientDrawable) label.getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void start() throws Exception {
        resetSingletons();
        StubServer.start();
        MainActivity main;
        try {
            main = launchToSearch();
            search(main, System.getProperty("word", "печь"));
        } finally {
            // Stopped even when the launch fails, so the next test can start its own server. The
            // drawing below needs no server.
            StubServer.stop();
        }
        View root = main.getWindow().getDecorView();
        // The window has no size of its own here. It is measured and laid out at exactly 480 by
        // 800, the size of the bitmap, so the whole screen is drawn uncropped.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Default: screen.png in the build directory (the parent of test-classes).
        File png = new File(System.getProperty("screen.png", new File(new File(
                AppStart.class.getResource("/robolectric.properties").toURI()).getParentFile().getParent(), "screen.png").getPath()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        for (String text : texts(root, new ArrayList<>())) {
            System.out.println("  " + text);
        }
    }

    /** The texts of the visible TextViews under the view, in drawing order, without the pages a ViewPager holds off screen. */
    static List<String> texts(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A ViewPager keeps neighbouring pages attached side by side. Only the child whose
                // left edge equals the scroll offset is the page on screen.
                if (!(group instanceof ViewPager) || group.getChildAt(i).getLeft() == group.getScrollX()) {
                    texts(group.getChildAt(i), out);
                }
            }
        }
        return out;
    }
}
