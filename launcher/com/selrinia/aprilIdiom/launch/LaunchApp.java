/*
 * Runs the app headless under Robolectric from a plain main method: it brings up the backend
 * server, then runs one JUnit test whose body drives the app. Session keeps a stack of activity
 * controllers. After the first launch, and after each id in the taps property, settle pumps the
 * main looper and acts for the system by granting permissions, starting requested activities and
 * tearing down finishing ones. Each screen is printed as an indented view tree of all windows, and
 * the last one can be saved as a PNG with dialogs composited over the top activity.
 */
package com.selrinia.aprilIdiom.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/**
 * The host: starts the backend stand-in, launches SplashActivity under Robolectric as Android
 * would, and prints every window's views. Each id in -Dtaps is tapped in turn, the screen printed
 * after each; -Dscreenshot writes a PNG of the last screen. It also plays the system's part:
 * starts the activities the app asks for, answers permission requests (granted) and closes
 * finished activities.
 *   mvn -q test-compile exec:exec@launch -Dtaps="btn_privacy_agree" -Dscreenshot=target/screen.png
 */
public final class LaunchApp {
    private LaunchApp() {
    }

    public static void main(String[] args) throws Exception {
        // Set before JUnitCore builds the Robolectric runner, so the runner sees it when it sets
        // up its Android environment for this run.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        try {
            // A BindException means the port is already taken; the session then goes on against
            // the server already listening there.
            BackendServer.shared();
        } catch (BindException e) {
            System.out.println("[backend] already running on port " + BackendServer.PORT);
        }
        // Runs only Session.run as one JUnit request, so the Robolectric runner creates the
        // Android environment the session needs. Each failure's trace goes to stderr.
        Result result = new JUnitCore().run(Request.method(Session.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The process exit status is 0 only when the run had no failures.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode lets View.draw into a Bitmap produce real pixels, which screenshot
     * depends on.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        /**
         * Controllers of live activities in launch order; the last is the top one that screenshot
         * draws. settle removes an entry once its activity finishes.
         */
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /**
         * Identity set: getLastRequestedPermission keeps returning the same request object on
         * every pass, so each request is answered once. Two separate requests for the same
         * permissions are both answered.
         */
        private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
        /**
         * How many toasts have already been printed, compared with ShadowToast's running count.
         */
        private int toasts;

        @Test
        public void run() throws Exception {
            // The activity property overrides the start class; when it is empty, SplashActivity is
            // launched.
            String activity = System.getProperty("activity", "");
            launch(new Intent().setClassName("com.selrinia.aprilIdiom",
                    activity.isEmpty() ? "com.selrinia.aprilIdiom.module.splash.SplashActivity" : activity));
            settle();
            print("start");
            // After trim, an empty property splits into a single "", which the isEmpty check
            // skips. For example, -Dtaps="a  b" taps a, settles and prints, then does the same for
            // b.
            for (String id : System.getProperty("taps", "").trim().split("\\s+")) {
                if (!id.isEmpty()) {
                    tap(id);
                    settle();
                    print("after tap " + id);
                }
            }
            String png = System.getProperty("screenshot", "");
            // With no activity left there is nothing to draw, so no screenshot is taken even when
            // one was asked for.
            if (stack.isEmpty()) {
                System.out.println("== no activity left: the app is closed");
            } else if (!png.isEmpty()) {
                screenshot(new File(png).getAbsoluteFile());
            }
        }

        /**
         * Only explicit intents can be started; one with no component is reported and dropped.
         * setup() takes the activity through create, start and resume. An unknown class throws
         * ClassNotFoundException, which fails the run.
         */
        private void launch(Intent intent) throws ClassNotFoundException {
            if (intent.getComponent() == null) {
                System.out.println("== no activity here for " + intent);
                return;
            }
            System.out.println("== start " + intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(type, intent).setup());
        }

        /** Runs the main looper, with its clock, while the backend answers; does the system's part in between. */
        private void settle() throws Exception {
            // 60 rounds of 100 ms looper time plus a 25 ms real sleep: 6 s of simulated time, and
            // about 1.5 s of wall time plus the work done. The sleeps give the backend time to
            // answer between rounds.
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(25);
                // Iterates over a copy, because launch adds to the stack and finishing removes
                // from it inside this loop. An activity started in this round is first visited in
                // the next round.
                for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
                    ShadowActivity shadow = shadowOf(controller.get());
                    ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
                    if (request != null && answered.add(request)) {
                        System.out.println("== permission request " + String.join(", ", request.requestedPermissions) + ": granted");
                        // The permissions are granted in the shadow application before the
                        // activity gets an all-GRANTED result, as if the user had accepted the
                        // system dialog.
                        shadowOf(controller.get().getApplication()).grantPermissions(request.requestedPermissions);
                        int[] results = new int[request.requestedPermissions.length];
                        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    }
                    Intent next = shadow.getNextStartedActivity();
                    // An ACTION_REQUEST_PERMISSIONS intent is the system permission dialog,
                    // already answered above, so it is not launched. Only one started intent per
                    // activity is taken each round; any others wait for later rounds.
                    if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                        launch(next);
                    }
                    // A finishing activity is driven through pause, stop and destroy, then dropped
                    // from the stack.
                    if (controller.get().isFinishing()) {
                        System.out.println("== finish " + controller.get().getClass().getName());
                        controller.pause().stop().destroy();
                        stack.remove(controller);
                    }
                }
                // Prints one line for each toast shown since the previous round.
                while (ShadowToast.shownToastCount() > toasts) {
                    toasts++;
                    System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
                }
            }
        }

        /**
         * Searches window roots from the last added to the first, so a dialog above the activity
         * is searched first. An id name with no resource resolves to 0 and matches nothing. The
         * view must be shown, which needs every ancestor visible. performClick runs the listener
         * at once, and its later effects appear in the next settle. If no window has the view,
         * IllegalArgumentException fails the run.
         */
        private void tap(String idName) {
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            String[] names = windows.getViewRootNames();
            for (int i = names.length - 1; i >= 0; i--) {
                View root = windows.getRootView(names[i]);
                int id = root.getResources().getIdentifier(idName, "id", "com.selrinia.aprilIdiom");
                View view = id == 0 ? null : root.findViewById(id);
                if (view != null && view.isShown()) {
                    System.out.println("== tap #" + idName);
                    view.performClick();
                    return;
                }
            }
            throw new IllegalArgumentException("no view #" + idName + " on screen");
        }

        /**
         * Each window is listed in registration order with its size, then its view tree.
         */
        private void print(String title) {
            System.out.println("---- screen " + title);
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                View root = windows.getRootView(name);
                System.out.printf("window %s (%dx%d)%n", name, root.getWidth(), root.getHeight());
                dump(root, "  ");
            }
        }

        /**
         * Draws the top activity's decor, then every other window over it. A window smaller than
         * the decor first gets a black layer of alpha 150 over everything drawn so far and is then
         * centred. For example, in a 1080x1920 bitmap a 900x600 dialog is translated by (90, 660).
         * restoreToCount undoes the translation before the next window. The PNG quality argument
         * has no effect because PNG is lossless. The size is read after the stream has closed.
         */
        private void screenshot(File file) throws Exception {
            View decor = stack.get(stack.size() - 1).get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) {
                View root = windows.getRootView(name);
                if (root == decor) {
                    continue;
                }
                if (root.getWidth() < decor.getWidth() || root.getHeight() < decor.getHeight()) {
                    int save = canvas.save();
                    canvas.drawColor(Color.argb(150, 0, 0, 0));
                    canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
                    root.draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    root.draw(canvas);
                }
            }
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot " + file + " (" + file.length() + " bytes)");
        }

        /**
         * INVISIBLE and GONE views are skipped along with their subtrees. An id with no resource
         * entry makes getResourceEntryName throw, and only the id is left out. Newlines in text
         * are escaped so each view stays on one line. Bounds are left and top in the parent, then
         * the size. Locale.ROOT keeps the digits ASCII. Children are indented two more spaces.
         */
        private static void dump(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException ignored) {
                    // an id without a resource name
                }
            }
            if (view instanceof WebView) {
                line.append(" url=").append(((WebView) view).getUrl());
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
            }
            line.append(String.format(Locale.ROOT, " [%d,%d %dx%d]", view.getLeft(), view.getTop(), view.getWidth(), view.getHeight()));
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    dump(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
