package com.norberia.AdsCalling;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Watches the app process coming to the foreground. Lifecycle finds AppOpenManager_LifecycleAdapter
 * by name and it forwards ON_START to onStart().
 */
public class AppOpenManager implements LifecycleObserver {
    public AppOpenManager(Application myApplication) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * The app-open ad would be shown here; with no ad network nothing is shown.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }
}
