/*
 * Checks, under Robolectric, that AppStart.launchToDownload ends on a DownloandDataBaseActivity
 * whose download button is shown and which is not finishing.
 */
package dordelin.alldict.com.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import dordelin.alldict.com.base.ui.activity.DownloandDataBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /** With no dictionary installed the launcher leads through InstallDataBase to the download screen. */
    @Test
    public void freshInstallShowsDownloadScreen() {
        DownloandDataBaseActivity download = AppStart.launchToDownload();

        Button button = download.findViewById(R.id.downloadButton);
        assertTrue(button.isShown());
        assertFalse(download.isFinishing());
    }
}
