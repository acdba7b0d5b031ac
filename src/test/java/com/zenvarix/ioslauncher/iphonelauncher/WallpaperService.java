package com.zenvarix.ioslauncher.iphonelauncher;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the system's wallpaper service on the host, applied to every run by robolectric.properties.
 * Robolectric's own WallpaperManager shadow needs a class that SDK 35 lacks (NoClassDefFoundError), so this
 * one takes its place: it keeps each wallpaper it is given, as {resource id, which}.
 */
@Implements(WallpaperManager.class)
public class WallpaperService {
    static final List<int[]> set = new ArrayList<>();

    @Implementation
    protected int setResource(int resid, int which) {
        set.add(new int[]{resid, which});
        return set.size();
    }

    @Resetter
    public static void reset() {
        set.clear();
    }
}
