/*
 * Stand-in for com.ads.app.App, the Application base of the ad library (not served anywhere):
 * keeps the application context for getAppContext().
 */
package com.ads.app;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
