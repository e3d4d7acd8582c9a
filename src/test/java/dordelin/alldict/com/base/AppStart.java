package dordelin.alldict.com.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dordelin.alldict.com.base.ui.activity.DownloandDataBaseActivity;
import dordelin.alldict.com.base.ui.activity.InstallDataBase;
import dordelin.alldict.com.base.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: launches the app as Android would (MainActivity, then the screens it
 * opens), saves a PNG of the screen shown in target/screen.png and prints the texts on it.
 * Surefire's default run skips it (the name does not end in Test); run it with -Dtest=AppStart.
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

    @Test
    public void start() throws Exception {
        View root = launchToDownload().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen.png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
