package org.peltaren.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.peltaren.phone.ui.splash.SplashActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts the app from its launcher activity and follows the activities it starts, the
 * way Android would (each started intent's activity is created, started and resumed), until no new
 * activity has been started for a while. The app's own background threads run as they are.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    public static Activity launch(long timeoutMillis) throws InterruptedException {
        // setup() creates, starts and resumes the launcher activity before following begins.
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return follow(current, timeoutMillis);
    }

    /** Follows started activities from {@code current}; returns the last one started and alive. */
    public static Activity follow(Activity current, long timeoutMillis) throws InterruptedException {
        // The quiet period is measured in wall time, so it passes while the app's own threads work
        // in real time.
        long deadline = SystemClock.uptimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        // Following stops after 1500 ms with no new activity started, or at the deadline.
        while (System.currentTimeMillis() - quietSince < 1500 && SystemClock.uptimeMillis() < deadline) {
            // Runs the main-looper messages posted so far, including those from background
            // threads, so the activity starts they cause are recorded.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // An intent without a component cannot be turned into a class, so it is skipped.
            if (next == null || next.getComponent() == null) {
                Thread.sleep(50);
                continue;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    activityClass(next), next).setup();
            current = controller.get();
            // Each new activity starts the quiet period again.
            quietSince = System.currentTimeMillis();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // An unknown activity class cannot be followed, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** The visible fragments of the activity, by class name. */
    public static List<String> visibleFragments(Activity activity) {
        List<String> names = new ArrayList<>();
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    names.add(f.getClass().getName());
                }
            }
        }
        return names;
    }

    /** Draws the activity's window into a PNG file. */
    public static File screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Before layout the decor view has zero size, and a 1080x1920 bitmap is used then.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result is ignored, since mkdirs() also returns false when the folder already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, and the quality value does not change its output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
