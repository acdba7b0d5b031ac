package com.zenvarix.ioslauncher.iphonelauncher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from the start screen on back, in a cleared task; it closes the app by finishing and
 * removing that task.
 */
public class ExitBack_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAndRemoveTask();
    }
}
