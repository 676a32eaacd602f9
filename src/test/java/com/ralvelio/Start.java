/*
 * The Host runner sets the graphics-mode property before Robolectric's runner is constructed. The
 * single test then starts the server and launches whichever activity the package manager reports
 * as the launch target. It dumps the visible view tree depth first, renders it when native
 * graphics are available, and finally stops the server.
 */
package com.ralvelio;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import backend.BackendServer;

/**
 * The README's start command (mvn -B test -Dtest=Start), the host's part: the backend stand-in
 * in-process, then the manifest's launcher Activity under Robolectric; prints the screen's visible
 * views and texts and, where Robolectric's native graphics load (linux x86_64), writes
 * target/start-screen.png. Its name keeps it out of the test run.
 */
@RunWith(Start.Host.class)
public class Start {

    /**
     * Computed once at class load and read both by the runner's constructor and by the test. For
     * example, os.name "Linux" with os.arch "amd64" gives true, while any other system or
     * architecture gives false.
     */
    static final boolean NATIVE_GRAPHICS = System.getProperty("os.name").startsWith("Linux")
            && System.getProperty("os.arch").matches("amd64|x86_64");

    /** Robolectric with native graphics where they load. */
    public static class Host extends RobolectricTestRunner {
        public Host(Class<?> testClass) throws InitializationError {
            // graphics runs inside the super call, the only place code can run ahead of the parent
            // constructor, so the property is already set when RobolectricTestRunner's constructor
            // runs.
            super(graphics(testClass));
        }

        private static Class<?> graphics(Class<?> testClass) {
            if (NATIVE_GRAPHICS) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
            return testClass;
        }
    }

    @Test
    public void start() throws Exception {
        BackendServer server = TestHost.startBackend();
        System.out.println("Backend stand-in: " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        if (NATIVE_GRAPHICS) {
            // The size is fixed at 1080x1920 with EXACTLY specs, and the view is laid out at the
            // origin, so drawing into a bitmap of the same size captures the whole screen.
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to target/start-screen.png");
        } else {
            System.out.println("No PNG: Robolectric's native graphics load on linux x86_64 only");
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is not VISIBLE or it is detached, so a
        // hidden subtree is skipped whole.
        if (!view.isShown()) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        try {
            // getResourceEntryName throws a RuntimeException for an id with no resource entry. The
            // catch keeps the line without the " #name" part.
            line += view.getId() != View.NO_ID ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException generatedId) {
            // an id made at run time has no name
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // For example, a TextView showing OK with hint Name prints TextView "OK" (hint
            // "Name").
            line += " \"" + text.getText() + "\"" + (text.getHint() != null ? " (hint \"" + text.getHint() + "\")" : "");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces, so a grandchild of the decor view starts with four.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
