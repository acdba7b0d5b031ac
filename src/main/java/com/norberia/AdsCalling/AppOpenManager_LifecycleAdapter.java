/*
 * Lifecycle adapter that forwards ON_START events to the wrapped AppOpenManager's onStart and
 * ignores the catch-all ON_ANY pass.
 */
package com.norberia.AdsCalling;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    final AppOpenManager mReceiver;

    AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        this.mReceiver = receiver;
    }

    @Override // androidx.lifecycle.GeneratedAdapter
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY pass is skipped because only an ON_START handler exists.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // With a MethodCallsLogger, approveCall stops onStart from being invoked twice in one
            // dispatch; without a logger it is called directly.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.mReceiver.onStart();
            }
        }
    }
}
