/*
 * Each stage idles the main looper in wall time before the next, so the app's own threads can
 * finish their work. The stages are building the activity, the native client's splash wait, each
 * activity the app starts by itself, and finally the view dump and screenshot of the last activity
 * reached.
 */
package com.zalravel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts a launcher activity of the manifest in Robolectric, the app's host here:
 *   mvn -q test -Dtest=AppStart -Dactivity=com.zalravel.tzt.android.app.TztInitActivity
 * (without -Dactivity, the manifest's first launcher). It runs the activity through its
 * lifecycle, lets the looper run the posted work in real time (the native client's until the
 * first page after its splash shows), prints each visible view and saves a PNG of the window to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        com.zalravel.stub.server.BrokerServer.startDefault(); // the broker servers' stand-in, on this machine (stubs/)
        // An empty -Dactivity= counts as unset too and falls back to the manifest.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            name = firstLauncher();
        }
        // The cast is unchecked, so a class that is not an Activity only fails once Robolectric
        // builds it.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        idle();
        if (activity instanceof com.zalravel.android.simple.app.MainActivity) {
            // the native client: its splash (2004) gives way to the first page
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end && (com.zalravel.android.simple.app.MainActivity.getViewGroup()
                    .currentView == null || "2004".equals(com.zalravel.android.simple.app.MainActivity.getViewGroup()
                    .currentView.getTag()))) {
                idle(1);
            }
            idle(2);
        }
        System.out.println("activity: " + name);
        // follow the activities that the app starts by itself (a splash opening its main page)
        for (int i = 0; i < 3; i++) {
            // Returns and removes the oldest start that Robolectric recorded, so each round gets
            // the activity started after the previous one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An implicit intent, such as a browser link, has no component and ends the chain just
            // as no start does.
            if (next == null || next.getComponent() == null) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextClass =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextClass, next).setup().get();
            idle();
            System.out.println("activity: " + nextClass.getName());
        }
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        // A window that was never measured has size 0, which createBitmap rejects, hence the
        // minimum of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getAbsolutePath());
    }

    private static void idle() throws InterruptedException {
        idle(Long.getLong("seconds", 5));
    }

    /** Runs the looper in real time: the app's layout and requests run on their own threads. */
    private static void idle(long seconds) throws InterruptedException {
        // Each round sleeps 100 ms of real time for the app's threads, then moves the looper clock
        // by 500 ms, so 5 wall seconds advance it by roughly 25 seconds, less the time the posted
        // work itself takes.
        long end = System.currentTimeMillis() + seconds * 1000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static String firstLauncher() throws Exception {
        // Read from the source tree relative to the working directory, so the run must start in
        // the module root.
        String manifest = new String(java.nio.file.Files.readAllBytes(
                new File("src/main/AndroidManifest.xml").toPath()), "UTF-8");
        // Only finds an activity whose android:name is its first attribute and whose first child
        // is an intent-filter opening with the MAIN action; the first such activity in the file
        // wins.
        Matcher m = Pattern.compile("<activity android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"").matcher(manifest);
        if (!m.find()) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        return m.group(1);
    }

    private static void print(View view, int depth) {
        // A view that is gone or invisible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // An id set in code with no resource entry makes getResourceEntryName throw, so the
            // plain number is printed instead.
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }
}
