package dordelin.alldict.com.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.core.AppPreferences;
import app.database.WordDatabase;
import app.database.WordDatabase2;

import dordelin.alldict.com.base.ui.activity.DownloandDataBaseActivity;
import dordelin.alldict.com.base.ui.activity.InstallDataBase;
import dordelin.alldict.com.base.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        download.findViewById(R.id.downloadButton).performClick();
        InstallDataBase install = Robolectric.buildActivity(InstallDataBase.class, nextStarted(download)).setup().get();
        install.findViewById(R.id.install_button).performClick();
        return Robolectric.buildActivity(MainActivity.class, nextStarted(install)).setup().get();
    }

    static void search(MainActivity main, String word) {
        AutoCompleteTextView field = main.findViewById(R.id.search_field);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not done within 10 s");
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The app's singletons outlive a test in this JVM; each test starts with fresh ones. */
    static void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{WordDatabase.class, WordDatabase2.class, AppPreferences.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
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
            StubServer.stop();
        }
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Default: screen.png in the build directory (the parent of test-classes).
        File png = new File(System.getProperty("screen.png", new File(new File(
                AppStart.class.getResource("/robolectric.properties").toURI()).getParentFile().getParent(), "screen.png").getPath()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        for (String text : texts(root, new ArrayList<>())) {
            System.out.println("  " + text);
        }
    }

    /** The texts of the visible TextViews under the view, in drawing order, without the pages a ViewPager holds off screen. */
    static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!(group instanceof ViewPager) || group.getChildAt(i).getLeft() == group.getScrollX()) {
                    texts(group.getChildAt(i), out);
                }
            }
        }
        return out;
    }
}
