/*
 * Sets up the DataShare store once when the process starts, after the framework's own Application
 * setup.
 */
package hj.club.toolsoundtest;

import android.app.Application;

/**
 * Process entry. Every screen reads DataShare, so it is initialised here before any activity
 * starts.
 */
public class SoundTestApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        DataShare.init(this);
    }
}
