/*
 * Drives the dictionary download and install screens under Robolectric against a local stub
 * server. setUp resets the singletons, starts StubServer, reads the expected OBB bytes from
 * AppHelper.downloadUrl and works out the path where the OBB is expected on disk; tearDown stops
 * the server and resets the singletons again. Each test either clicks Download on
 * DownloandDataBaseActivity or writes an OBB itself and clicks Install on InstallDataBase. It then
 * checks the labels, the activity started next, the bytes on disk and the error dialogs. Some
 * tests overwrite the static AppHelper.downloadUrl and obbSize.
 */
package dordelin.alldict.com.base;

import static dordelin.alldict.com.base.AppStart.nextStarted;
import static dordelin.alldict.com.base.AppStart.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import app.core.AppHelper;
import app.core.AppPreferences;
import dordelin.alldict.com.base.ui.activity.DownloandDataBaseActivity;
import dordelin.alldict.com.base.ui.activity.InstallDataBase;
import dordelin.alldict.com.base.ui.activity.MainActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadInstallTest {

    /**
     * The complete OBB as served by the stub, read before any test changes the URL; every download
     * test compares the file on disk with it byte for byte.
     */
    private byte[] obb;
    /**
     * Expected location: <external files
     * dir>/Android/obb/<package>/main.<obbVersion>.<package>.obb, the same name pattern for both
     * the download and the install screen.
     */
    private File obbFile;

    @Before
    public void setUp() throws Exception {
        AppStart.resetSingletons();
        StubServer.start();
        // Fetched from the same URL the download screen will use, so the expected bytes and the
        // served bytes come from one source.
        try (InputStream in = new URL(AppHelper.downloadUrl).openStream()) {
            obb = in.readAllBytes();
        }
        Context app = RuntimeEnvironment.getApplication();
        String name = app.getPackageName();
        obbFile = new File(app.getExternalFilesDir(null),
                "Android/obb/" + name + "/main." + AppHelper.obbVersion + "." + name + ".obb");
        // The parent folders are created so tests can write a partial or complete OBB there
        // themselves before opening a screen.
        obbFile.getParentFile().mkdirs();
    }

    @After
    public void tearDown() throws Exception {
        StubServer.stop();
        AppStart.resetSingletons();
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup() runs the activity through create, start and resume, so its views exist before the
     * click; the download started by the click may still be running when this returns.
     */
    private static DownloandDataBaseActivity clickDownload() {
        DownloandDataBaseActivity activity = Robolectric.buildActivity(DownloandDataBaseActivity.class).setup().get();
        activity.findViewById(R.id.downloadButton).performClick();
        return activity;
    }

    /** Sizes shown; Download fetches the OBB with progress and opens InstallDataBase. */
    @Test
    public void downloadFetchesObbAndOpensInstall() throws Exception {
        DownloandDataBaseActivity activity = clickDownload();

        // [.,] accepts either decimal separator, because the number is formatted for the current
        // locale; the stub's required size is expected to show as zero with one decimal.
        assertTrue(text(activity, R.id.texts_fileSize).matches(activity.getString(R.string.required_obb_size) + " 0[.,]0 MB"));
        // Free space is device dependent, so only the shape is checked: digits, one decimal, then
        // MB.
        assertTrue(text(activity, R.id.texts_size).matches(activity.getString(R.string.free_space) + " \\d+[.,]\\d MB"));
        assertEquals(InstallDataBase.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertArrayEquals(obb, Files.readAllBytes(obbFile.toPath()));
        assertTrue(text(activity, R.id.textView).startsWith(activity.getString(R.string.loading_message)));
    }

    /** A partial file is completed with a Range request, not downloaded again after it. */
    @Test
    public void partialFileResumesWithRange() throws Exception {
        // Leaves the first 1000 bytes of the real OBB on disk, as an interrupted download would.
        Files.write(obbFile.toPath(), Arrays.copyOf(obb, 1000));

        // The started activity is not checked here; the file is read only after this call.
        nextStarted(clickDownload());

        assertArrayEquals(obb, Files.readAllBytes(obbFile.toPath()));
    }

    /** A source that ignores the Range header (here a file: URL) sends the whole file, which replaces the partial one. */
    @Test
    public void partialFileIsReplacedWhenRangeIsIgnored() throws Exception {
        Files.write(obbFile.toPath(), Arrays.copyOf(obb, 1000));
        // A temporary copy holding the whole OBB, so the file: URL serves the same bytes the stub
        // did.
        File whole = File.createTempFile("whole", ".obb");
        Files.write(whole.toPath(), obb);
        AppHelper.downloadUrl = whole.toURI().toString();

        nextStarted(clickDownload());

        assertArrayEquals(obb, Files.readAllBytes(obbFile.toPath()));
    }

    /** An unreachable server and too little space each end in their dialog. */
    @Test
    public void downloadErrorsShowDialogs() throws Exception {
        // Nothing listens on port 1 of the loopback address, so the connection is expected to fail
        // and the error dialog to appear.
        AppHelper.downloadUrl = "http://127.0.0.1:1/main.obb";
        DownloandDataBaseActivity activity = clickDownload();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.download_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // A required size far beyond any real free space; downloadUrl still points at the
        // unreachable port, so the title must come from the size check.
        AppHelper.obbSize = Long.MAX_VALUE / 2;
        activity = clickDownload();
        // Read without waiting, so the size dialog is expected to be shown during the click
        // itself.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.database_size_error_title), shadowOf(dialog).getTitle());
    }

    /** Space labels; Install unzips with progress, stores the database path (ASCII digits in any locale) and opens MainActivity. */
    @Test
    public void installUnzipsAndOpensSearch() throws Exception {
        Files.write(obbFile.toPath(), obb);
        InstallDataBase activity = Robolectric.buildActivity(InstallDataBase.class).setup().get();
        // Unlike the download screen, these labels carry whole megabytes with no decimal.
        assertEquals(activity.getString(R.string.required_space_label_str) + " 25 MB", text(activity, R.id.required_space_label));
        assertTrue(text(activity, R.id.available_space_label).matches(activity.getString(R.string.internal_space_label_str) + " \\d+ MB"));

        Locale locale = Locale.getDefault();
        // The locale is switched only around the click and restored in finally so later tests do
        // not run under it.
        Locale.setDefault(new Locale("fa"));
        try {
            activity.findViewById(R.id.install_button).performClick();
            assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        } finally {
            Locale.setDefault(locale);
        }
        // The stored path must be readable back as a file; a non-empty file shows the database was
        // really written, and its name is the failure message.
        File db = new File(AppPreferences.getInstance(activity).getDbPath());
        assertTrue(db.getName(), db.length() > 0);
        // A successful install is expected to remove the OBB.
        assertFalse(obbFile.exists());
        assertTrue(text(activity, R.id.progress_text).startsWith(activity.getString(R.string.unzip_progress_str)));
    }

    @Test
    public void brokenObbShowsUnzipError() throws Exception {
        // Same length as the real OBB but all zero bytes, so only the content differs and the data
        // is not a valid ZIP.
        Files.write(obbFile.toPath(), new byte[obb.length]);
        InstallDataBase activity = Robolectric.buildActivity(InstallDataBase.class).setup().get();

        activity.findViewById(R.id.install_button).performClick();

        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.unzip_error_desc_str), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
