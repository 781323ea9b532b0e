/*
 * Launches the app's launcher activity against the test server, follows each screen that starts
 * another, waits for late work, saves the final screen as an image and prints its visible texts.
 * It reuses ServerTestBase's launch and drain, so the server and SERVER_URL are set up as in the
 * tests.
 */
package io.bluemoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): launches the manifest's MAIN/LAUNCHER activity against the
 * server stand-in, follows the screens it opens, writes target/start.png and prints the texts on
 * screen. Not part of the test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.bluemoon.fandomMainLibrary"));
        // Keeps launching the activity each screen started until one starts nothing. activity ends
        // as the screen a user would actually land on.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; )
            activity = launch(next);
        // Twenty rounds of 100 ms real sleep plus a drain give slower work, such as images, time
        // to arrive. drain alone stops after about 1.2 s of looper time with no pending download.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            drain();
        }
        View root = activity.getWindow().getDecorView().getRootView();
        // The bitmap uses the decor view's laid-out size. NATIVE graphics mode, set on the class,
        // is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist, or the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getName() + " (target/start.png)");
        printTexts(root);
    }

    private static void printTexts(View v) {
        // A view that is not shown is skipped together with its whole subtree. Texts print depth
        // first in child order, and empty TextViews are left out.
        if (!v.isShown())
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                printTexts(((ViewGroup) v).getChildAt(i));
    }
}
