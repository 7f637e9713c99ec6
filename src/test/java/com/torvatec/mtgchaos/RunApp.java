/*
 * Works as a command-line host rather than a check: beyond needing a launcher intent and known
 * button ids, it asserts nothing. It reuses press and cards from MainActivityTest, so the printed
 * list matches what those tests read.
 */
package com.torvatec.mtgchaos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here, as Android does from the manifest's launcher,
 * presses the buttons named in -Dpress (ids of activity_main.xml, comma-separated, in order),
 * prints every card of the list top to bottom and draws the screen to target/screen.png:
 * {@code mvn -q test -Dtest=RunApp -Dpress=ChaosButton,coin,d20}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class RunApp {
    @Test
    public void run() throws Exception {
        // Android Log calls then print to standard output alongside the cards.
        ShadowLog.stream = System.out;
        Intent launcher = MainActivityTest.launcher();
        // The start class comes from the launcher intent, so the run opens on whichever activity
        // it names.
        Class<? extends Activity> start =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();

        for (String press : System.getProperty("press", "").split(",")) {
            String name = press.trim();
            // Without -Dpress the default "" splits into one empty name, skipped here, as are
            // entries of only spaces.
            if (name.isEmpty()) {
                continue;
            }
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            // getIdentifier returns 0 for an unknown name, so a typo stops the run.
            if (id == 0) {
                throw new IllegalArgumentException("No button with id " + name);
            }
            System.out.println("pressed " + name);
            MainActivityTest.press(activity, id);
        }

        List<String[]> cards = MainActivityTest.cards(activity);
        for (int i = 0; i < cards.size(); i++) {
            String[] card = cards.get(i);
            System.out.println("\n[" + (i + 1) + "/" + cards.size() + "] " + card[0]
                    + (card[1].isEmpty() ? "" : " " + card[1]) + "\n" + card[2]);
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view's size follows the Config qualifiers: 360 by 640 dp at xhdpi, twice base
        // density, gives a 720 by 1280 pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality 100 has no effect; opening the stream throws if
            // target does not exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("\nscreen drawn to target/screen.png");
    }
}
