/*
 * Runs the app by hand, outside the usual test run. main starts the stub server, points
 * server.base at it, and runs the one Robolectric test method through JUnitCore. That method
 * builds MainActivity, prints the decor view tree with ids, visibility and text, and draws the
 * window into target/screen.png. The server is stopped and the process exits with 0 only when the
 * run succeeded.
 */
package com.cydetia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetia.app.activity.MainActivity;
import com.cydetia.app.server.StubServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app outside Surefire: the stand-in server, then App and MainActivity under Robolectric
 * (its JUnit runner is its only public way to build the sandbox). Prints the view tree, writes target/screen.png.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start();
        // The property must be set before the run, because the app's requests are redirected only
        // while server.base holds a value.
        System.setProperty("server.base", server.base());
        System.out.println("server.base=" + server.base());
        Result r = new JUnitCore().run(Request.method(Run.class, "run"));
        // Failures are printed here because JUnitCore itself prints nothing.
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        server.stop();
        // System.exit is called so that threads still left from the run cannot keep the JVM alive;
        // the exit code reports success.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            // the task SDKs that MainActivity starts, in their test environment
            app.ad.task.AsoManager.testMode = true;
            app.ad.task2.AdManager2.useTestEnv = true;
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            dump(root, 0);
            // The bitmap takes the decor view's laid-out size; with NATIVE graphics mode, draw
            // produces real pixels rather than an empty image.
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // Quality 100 is passed, although PNG compression is lossless.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/screen.png " + bmp.getWidth() + "x" + bmp.getHeight());
        }

        /**
         * Returns " #" plus the view's resource entry name; views without an id make the lookup
         * throw, and those get an empty suffix.
         */
        static String name(View v) {
            try {
                return " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }

        /**
         * Prints the tree depth first, two spaces per level, marking views that are invisible or
         * gone and quoting the text of every TextView.
         */
        static void dump(View v, int depth) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName()
                    + name(v)
                    + (v.getVisibility() != View.VISIBLE ? " (hidden)" : "")
                    + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
            }
        }
    }
}
