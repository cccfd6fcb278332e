package com.norsalix.art;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts one screen of the app under Robolectric, as Android starts it, and writes a PNG of it.
 * Not a test (surefire runs it only when named): see README, "Start the app".
 * -Dscreen: the activity's class name (default: the launcher); -Dextras: extras as key=value
 * pairs separated by ';', strings unless the value is written (int)N; -Dsettle: milliseconds to
 * let the screen settle (default 3000); -Dpng: where the PNG goes (default target/screen.png); -Dactions: what the user does
 * next, separated by ';' (see README). Unless -Dapi.base.url names a running content server,
 * the content-server stand-in is started in this process. The device's media player takes any
 * track as one of three minutes, ready at once; its video encoder passes frames through. The ads the ad-network stand-in showed are listed, and the last toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ScreenRunner {
    private ActivityController<? extends Activity> controller;

    @Test
    public void start() throws Exception {
        ContentServer server = null;
        if (System.getProperty("api.base.url", "").isEmpty()) {
            server = ContentServer.start(0, new File("stubs/contentserver/data"));
            System.setProperty("api.base.url", server.baseUrl());
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 0));
        // Robolectric has no codecs: the device's H.264 encoder passes each frame's bytes through as its sample
        int frameBytes = 512 * 1024 * 3 / 2;
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frameBytes, frameBytes, (in, out) -> out.put(in)));
        String screen = System.getProperty("screen", "com.norsalix.art.activity.PaintingTaskListActivity");
        Class<? extends Activity> activityClass = Class.forName(screen).asSubclass(Activity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        for (String pair : System.getProperty("extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.startsWith("(int)", eq + 1)) {
                intent.putExtra(pair.substring(0, eq).trim(), Integer.parseInt(pair.substring(eq + 6)));
            } else if (eq > 0) {
                intent.putExtra(pair.substring(0, eq).trim(), pair.substring(eq + 1));
            }
        }
        long settle = Long.parseLong(System.getProperty("settle", "3000"));
        try {
            open(activityClass, intent, settle);
            for (String action : System.getProperty("actions", "").split(";")) {
                if (!action.trim().isEmpty()) {
                    act(action.trim(), activityClass, intent);
                    settle(1500);
                }
            }
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // a dialog has a window of its own: drawn over the screen at its centre
                View dialogView = dialog.getWindow().getDecorView();
                Canvas canvas = new Canvas(bitmap);
                canvas.translate((bitmap.getWidth() - dialogView.getWidth()) / 2f, (bitmap.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
            File png = new File(System.getProperty("png", "target/screen.png"));
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            StringBuilder ads = new StringBuilder();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdNetwork")) {
                ads.append(ads.length() == 0 ? "; ads: " : ", ").append(item.msg);
            }
            System.out.println("ScreenRunner: " + activity.getClass().getName() + (activity.isFinishing() ? " finished itself" : " is showing")
                    + (next == null ? "" : "; it started " + (next.getComponent() == null ? next.getAction() : next.getComponent().getClassName())
                    + " " + next.getExtras())
                    + ads + (ShadowToast.getLatestToast() == null ? "" : "; toast: " + ShadowToast.getTextOfLatestToast())
                    + "; PNG " + png.getAbsolutePath());
        } finally {
            if (server != null) {
                server.stop();
                System.clearProperty("api.base.url");
            }
        }
    }

    /** Starts the activity as Android does: one that finishes itself in onCreate goes straight to onDestroy. */
    private void open(Class<? extends Activity> activityClass, Intent intent, long settle) throws InterruptedException {
        controller = Robolectric.buildActivity(activityClass, intent).create();
        if (controller.get().isFinishing()) {
            controller.destroy();
            return;
        }
        controller.start().postCreate(null).resume().visible();
        if (!ShadowChoreographer.isPaused()) {
            controller.windowFocusChanged(true); // paced, the window is drawn with the first frames of the settling
        }
        settle(settle);
    }

    /**
     * tap:ID:FX,FY  touch at a fraction of the view's size; click:ID; longclick:ID; back; dialog:positive or
     * dialog:negative; grant (the permissions asked for last are allowed); paced (animations take their time); stop (the app goes to the background); reopen (the screen is opened again
     * with the same intent); wait:MS; next (the screen this one started opens, with its intent);
     * open:CLASS (that screen opens).
     */
    private void act(String action, Class<? extends Activity> activityClass, Intent intent) throws Exception {
        Activity activity = controller.get();
        String[] parts = action.split(":");
        switch (parts[0]) {
            case "tap": {
                View view = activity.findViewById(activity.getResources().getIdentifier(parts[1], "id", activity.getPackageName()));
                String[] at = parts[2].split(",");
                int[] location = new int[2];
                view.getLocationInWindow(location);
                float x = view.getWidth() * Float.parseFloat(at[0]);
                float y = view.getHeight() * Float.parseFloat(at[1]);
                long now = SystemClock.uptimeMillis();
                View root = activity.getWindow().getDecorView();
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, location[0] + x, location[1] + y, 0));
                root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, location[0] + x, location[1] + y, 0));
                break;
            }
            case "click":
                activity.findViewById(activity.getResources().getIdentifier(parts[1], "id", activity.getPackageName())).performClick();
                break;
            case "longclick":
                activity.findViewById(activity.getResources().getIdentifier(parts[1], "id", activity.getPackageName())).performLongClick();
                break;
            case "back":
                ((ComponentActivity) activity).getOnBackPressedDispatcher().onBackPressed();
                break;
            case "dialog":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(
                        "positive".equals(parts[1]) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
                break;
            case "stop":
                controller.pause().stop();
                break;
            case "reopen":
                if (!activity.isDestroyed()) {
                    controller.pause().stop().destroy();
                }
                open(activityClass, intent, 3000);
                break;
            case "grant": {
                // the user allows the permissions that the screen asked for last
                ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length]; // each PERMISSION_GRANTED (0)
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                break;
            }
            case "paced":
                // from now on animations take their time, frame by frame as the settling time passes, instead of
                // running to their end at once
                ShadowChoreographer.setPaused(true);
                break;
            case "wait":
                settle(Long.parseLong(parts[1]));
                break;
            case "next":
            case "open": {
                // another screen opens over this one: the one this screen started, or the one named
                Intent next = "next".equals(parts[0]) ? shadowOf(activity).getNextStartedActivity()
                        : new Intent(RuntimeEnvironment.getApplication(), Class.forName(parts[1]));
                while (shadowOf(activity).getNextStartedActivity() != null) {
                    // what the screens started before is forgotten: the run reports what the last one starts
                }
                open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next, 3000);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
