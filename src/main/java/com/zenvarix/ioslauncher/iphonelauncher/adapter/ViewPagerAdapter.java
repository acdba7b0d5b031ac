/*
 * Builds the home screen pages for a ViewPager2: every page except the last is an app list page,
 * and the last is the app library. The page count comes from the constructor, not from any list
 * size.
 */
package com.zenvarix.ioslauncher.iphonelauncher.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zenvarix.ioslauncher.iphonelauncher.fragment.AppLibraryFragment;
import com.zenvarix.ioslauncher.iphonelauncher.fragment.AppListFragment;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStateAdapter {
    private static String TAG = "ViewPagerAdapter";

    private List<AppInfo> arrAppInfo = new ArrayList<>();
    private int itemCount;

    public ViewPagerAdapter(FragmentActivity fragmentActivity, List<AppInfo> list, int itemCount) {
        super(fragmentActivity);
        this.arrAppInfo = list;
        this.itemCount = itemCount;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // With an itemCount of 3, pages 0 and 1 get AppListFragment and page 2 gets
        // AppLibraryFragment.
        if (position == (itemCount - 1)) {
            return new AppLibraryFragment();
        }
        // The apps come from the static Utils.arrAppsList through getAppListFromPos, not from the
        // arrAppInfo list passed in.
        return AppListFragment.newInstance(AppConstants.APP_LIST_FRAG, Utils.getAppListFromPos(Utils.arrAppsList, position), position);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }
}
