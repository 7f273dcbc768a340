/*
 * Launches MainActivity through Robolectric's full lifecycle, prints the text of every visible
 * view in its window, then renders the window into an ARGB bitmap and saves it as
 * target/start.png. The print method recurses only through ViewGroups, so the texts come out in
 * depth-first child order.
 */
package com.welvirix.hp.suwa_hamuwa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as Android would do it: launches MainActivity, prints the texts on the screen and
 * draws the window into target/start.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the decor view has been laid out and has the
        // real width and height that the bitmap needs.
        View window = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        print(window);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("window drawn into target/start.png");
    }

    private static void print(View view) {
        // isShown also checks the visibility of every ancestor, so a text inside a hidden parent
        // is skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
