package com.evdevio.mobilebadge3;

import android.app.Application;

/**
 * Holds the app-wide state: whether this device can advertise, and whether the advertiser keeps
 * running after the activity stops.
 */
public class AppController extends Application {

    private static AppController instance;

    private boolean canAdvertise;
    private boolean backgroundMode;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }

    public boolean canAdvertise() {
        return canAdvertise;
    }

    public void setCanAdvertise(boolean canAdvertise) {
        this.canAdvertise = canAdvertise;
    }

    public boolean isBackgroundMode() {
        return backgroundMode;
    }

    public void setBackgroundMode(boolean backgroundMode) {
        this.backgroundMode = backgroundMode;
    }
}
