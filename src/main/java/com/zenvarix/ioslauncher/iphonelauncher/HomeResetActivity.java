/*
 * Empty AppCompatActivity with no layout or behavior of its own.
 */
package com.zenvarix.ioslauncher.iphonelauncher;

import androidx.appcompat.app.AppCompatActivity;

public class HomeResetActivity extends AppCompatActivity {
}
