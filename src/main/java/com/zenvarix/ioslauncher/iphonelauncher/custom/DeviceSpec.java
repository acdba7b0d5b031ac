package com.zenvarix.ioslauncher.iphonelauncher.custom;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps layouts clear of the soft navigation bar.
 */
public class DeviceSpec {

    /**
     * Sets the layout's bottom margin to the height of the navigation bar lying under it, each
     * time the window insets arrive. With no navigation bar, or a window that already ends above
     * it, that height is 0.
     */
    public void setNavigationBarSafeMargin(Activity activity, RelativeLayout layout) {
        ViewCompat.setOnApplyWindowInsetsListener(layout, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                params.bottomMargin = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                view.setLayoutParams(params);
                return insets;
            }
        });
    }
}
