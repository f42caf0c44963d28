package com.selrinia.aprilIdiom;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selrinia.aprilIdiom.application.InitSdk;
import com.selrinia.aprilIdiom.module.main.MainActivity;
import com.selrinia.aprilIdiom.storage.pref.PermissionPref;
import com.selrinia.aprilIdiom.util.PreferencesUtils;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app in Robolectric against the backend stand-in (one per JVM, on 127.0.0.1:8868).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String BASE = "http://127.0.0.1:8868/";

    @Before
    public void startBackend() throws Exception {
        backendRequests();
    }

    /** A later launch: consent was given before, so the SDKs start as MyApplication starts them. */
    protected static void consented() {
        PermissionPref.saveAgreeProtocolPrivacyState();
        InitSdk.getInstance().initializeAllSdk();
    }

    protected static MainActivity mainScreen() {
        return mainScreenController().get();
    }

    protected static ActivityController<MainActivity> mainScreenController() {
        PreferencesUtils.setGameUrl(BASE + "game");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The stand-in is loaded by the system class loader, so every Robolectric sandbox shares it. */
    @SuppressWarnings("unchecked")
    protected static List<String> backendRequests() throws Exception {
        Class<?> type = ClassLoader.getSystemClassLoader().loadClass("stubs.backend.BackendServer");
        return (List<String>) type.getMethod("requests").invoke(type.getMethod("shared").invoke(null));
    }

    /** Whether the backend got a request on the path whose JSON holds every part. */
    protected static boolean received(String path, String... parts) throws Exception {
        for (String request : backendRequests()) {
            boolean all = request.startsWith(path + " ");
            for (String part : parts) {
                all &= request.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper in step with real time until the condition holds, 30 s at most. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
