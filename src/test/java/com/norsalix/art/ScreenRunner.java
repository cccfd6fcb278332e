package com.norsalix.art;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts one screen of the app under Robolectric, as Android starts it, and writes a PNG of it.
 * Not a test (surefire runs it only when named): see README, "Start the app".
 * -Dscreen: the activity's class name (default: the launcher); -Dextras: string extras as
 * key=value pairs separated by ';'; -Dsettle: milliseconds to let the screen settle (default
 * 3000); -Dpng: where the PNG goes (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ScreenRunner {

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "com.norsalix.art.activity.PaintingTaskListActivity");
        Class<? extends Activity> activityClass = Class.forName(screen).asSubclass(Activity.class);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), activityClass);
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup()) {
            long settle = Long.parseLong(System.getProperty("settle", "3000"));
            for (long waited = 0; waited < settle; waited += 100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("png", "target/screen.png"));
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            System.out.println("ScreenRunner: " + screen + (activity.isFinishing() ? " finished itself" : " is showing")
                    + (next == null ? "" : "; it started " + next.getComponent()) + "; PNG " + png.getAbsolutePath());
        }
    }
}
