/*
 * Starts MainActivity under Robolectric with native graphics, so views draw real pixels, then
 * clicks the info and then the convert navigation item. After each click the main looper is idled,
 * so the page change has finished before the decor view is drawn, saved as a PNG and the
 * ViewPager's current item printed.
 */
package com.selririx.text2voice;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens MainActivity under Robolectric, writes target/page-N.png for
 * each page and says which page is showing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what setup() left queued on the main looper before the first page index is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing page " + activity.viewPager.getCurrentItem() + " (info)");
        for (int page : new int[] {1, 0}) {
            activity.findViewById(page == 0 ? R.id.navigation_convert : R.id.navigation_info).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = "target/page-" + page + ".png";
            // A relative path: target must already exist in the working directory, as
            // FileOutputStream creates no folders.
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Showing page " + activity.viewPager.getCurrentItem()
                    + (page == 0 ? " (speech)" : " (info)") + ": " + file);
        }
    }
}
