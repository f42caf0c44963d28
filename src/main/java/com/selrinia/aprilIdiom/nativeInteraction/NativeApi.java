/*
 * Runs a JavaScript call into the game WebView, and does nothing when no main screen exists.
 */
package com.selrinia.aprilIdiom.nativeInteraction;

import com.selrinia.aprilIdiom.module.main.MainActivity;

import org.json.JSONObject;

/**
 * Calls into the game client on the main screen: window.callClient(name, data).
 */
public class NativeApi {

    public static void callClient(String name, JSONObject data) {
        MainActivity main = MainActivity.getInstance();
        if (main == null) {
            return;
        }
        // quote turns the name into a JS string literal, and the guard skips the call when the
        // page defines no callClient.
        String script = "window.callClient && window.callClient(" + JSONObject.quote(name) + ", "
                + (data == null ? "null" : data.toString()) + ")";
        main.getGameView().evaluateJavascript(script, null);
    }
}
