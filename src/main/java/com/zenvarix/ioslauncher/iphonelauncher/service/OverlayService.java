/*
 * Prepares layout parameters for a full-screen overlay window and gets the WindowManager when
 * created; onBind returns null, so the service cannot be bound and can only be started.
 */
package com.zenvarix.ioslauncher.iphonelauncher.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.graphics.PixelFormat;
import android.view.WindowManager;

public class OverlayService extends Service {

    WindowManager.LayoutParams params;
    private WindowManager mWindowManager;


    @Override
    public void onCreate() {
        super.onCreate();
        // Android O and later accept only TYPE_APPLICATION_OVERLAY for app overlays, so older
        // versions fall back to TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input to the window
        // beneath, and TRANSLUCENT allows a see-through surface.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
