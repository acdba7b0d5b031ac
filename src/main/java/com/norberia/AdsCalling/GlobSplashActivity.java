package com.norberia.AdsCalling;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the splash screen. It sets the subclass's layout and, once the ad step is over, calls the
 * subclass's callgetdataback() once. No ad network is here, so the ad step shows nothing and no
 * request goes to setParentUrl(), the ad service's configuration server.
 */
public abstract class GlobSplashActivity extends AppCompatActivity {

    protected abstract View setParentView();

    protected abstract callingbacktointent setParentcallnext();

    protected abstract int setLayoutResourceId();

    protected abstract String setParentUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutResourceId());
        // Posted to the main looper so the callback runs after the subclass's onCreate has
        // returned and set up what the callback reads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setParentcallnext().callgetdataback();
            }
        });
    }

    public interface callingbacktointent {
        void callgetdataback();
    }
}
