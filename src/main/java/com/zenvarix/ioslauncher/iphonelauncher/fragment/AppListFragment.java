/*
 * Renders one page of the home-screen app grid with four columns, using the app list passed in the
 * fragment arguments. Two receivers registered on the host activity keep the page current. An
 * app-removal broadcast drops the package from this page, from Utils.arrAppsList and from its
 * category in Utils.arrCategoryWiseList, and the categories are then saved. A notification
 * broadcast recomputes badge counts from Utils.arrNotificationCountList. The page list is edited
 * in place, and the adapter wraps that same list, so changes show after notifyDataSetChanged.
 */
package com.zenvarix.ioslauncher.iphonelauncher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.adapter.AppListAdapter;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppListInfoModel;
import com.zenvarix.ioslauncher.iphonelauncher.service.MyNotificationServiceCustom;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AppListFragment extends Fragment {


    private static String TAG = "AppListFragment";
    private View rootView;
    private RelativeLayout loutMainList;
    private List<AppInfo> arrAppInfo = new ArrayList<>();
    private RecyclerView rvAppList;
    private Utils utils;
    private AppListAdapter appListAdapter;
    private BroadcastReceiver appRemoveReceiver;
    private NotificationReceiver nReceiver;
    private int viewPagerPosition, pagePosition;


    public AppListFragment() {
        // Required empty public constructor
    }


    /**
     * Stores the list under the given key and the page index under PAGE_POSITION.
     */
    public static AppListFragment newInstance(String key, List<AppInfo> arrAppInfo, int position) {
        AppListFragment myFragment = new AppListFragment();

        Bundle args = null;
        // If the cast to ArrayList fails, the exception is only printed and setArguments is
        // skipped. The fragment is then returned with no arguments, and the page shows an empty
        // list.
        try {
            args = new Bundle();
            args.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) arrAppInfo);
            args.putInt(AppConstants.PAGE_POSITION, position);
            myFragment.setArguments(args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return myFragment;
    }

    /**
     * Both keys stay in the arguments, so a page recreated from its saved state reads its apps
     * again. The list read is the one the page edits when an app is removed.
     */
    private void getArgumentsBundle() {

        // With no arguments, arrAppInfo keeps its initial empty list and pagePosition stays 0.
        if (getArguments() != null) {
            if (getArguments().containsKey(AppConstants.APP_LIST_FRAG)) {
                arrAppInfo = getArguments().getParcelableArrayList(AppConstants.APP_LIST_FRAG);
            }

            if (getArguments().containsKey(AppConstants.PAGE_POSITION)) {
                pagePosition = getArguments().getInt(AppConstants.PAGE_POSITION);
            }

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_list, container, false);
        utils = new Utils();
        // Arguments are read before init() because the badge update and the adapter both use
        // arrAppInfo.
        getArgumentsBundle();
        FindViewById();
        init();
        return rootView;
    }

    private void FindViewById() {
        loutMainList = rootView.findViewById(R.id.loutMainList);
        rvAppList = rootView.findViewById(R.id.rvAppList);
    }

    private void init() {
        updateNotificationCount();
        // Both receivers are registered on the host activity, not the fragment. They are
        // unregistered in onDestroyView(), so each view holds one of each.
        registerBroadcast();
        // The badge counts are set before setUpAppList creates the adapter. The first update
        // therefore finds appListAdapter null and only writes notyCount on the items.
        registerNotificationListenerService();
        setUpAppList();

    }


    private void registerNotificationListenerService() {
        nReceiver = new NotificationReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyNotificationServiceCustom.NOTIFICATION_LISTENER_RECEIVER);
        getActivity().registerReceiver(nReceiver, intentFilter);
    }


    /*Broadcast to remove/update app which is uninstalled*/
    private void registerBroadcast() {

        appRemoveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // The removed package name comes from the REMOVED_PACKAGE_NAME extra.
                String removedPackageName = intent.getStringExtra(AppConstants.REMOVED_PACKAGE_NAME);

                removeAppFromAllList(removedPackageName);

            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AppConstants.APP_REMOVE_UPDATE_LIST);
        getActivity().registerReceiver(appRemoveReceiver, intentFilter);
    }


    public void removeAppFromAllList(String removePackageName) {
        // Every page receives the broadcast, but only the page whose list holds the package gets
        // an index of 0 or more. Other pages return without touching the shared lists.
        int index = getPositionFromList(arrAppInfo, removePackageName);
        if (index >= 0) {

            if (arrAppInfo != null && arrAppInfo.size() > 0) {
                // The shared app list drops the same object this page holds. Its item is fetched
                // before the page list removes the index.
                Utils.arrAppsList.remove(arrAppInfo.get(index));

                arrAppInfo.remove(index);

                int appIndex = -1;
                int categoryIndex = -1;
                AppListInfoModel appListInfoModel = null;
                // Scans the categories in order and stops at the first one that contains the
                // package, so an app listed in two categories is removed only from the first.
                for (int i = 0; i < Utils.arrCategoryWiseList.size(); i++) {

                    appListInfoModel = Utils.arrCategoryWiseList.get(i);

                    List<AppInfo> appInfoList = appListInfoModel.arrAppInfoList;

                    appIndex = getPositionFromList(appInfoList, removePackageName);
                    if (appIndex != -1) {
                        appInfoList.remove(appIndex);

                        appListInfoModel.arrAppInfoList = appInfoList;

                        categoryIndex = i;
                        break;
                    }

                }

                if (categoryIndex != -1) {
                    // A category left empty is dropped entirely. For example, removing the only
                    // app of a one-app category removes the category. Otherwise the edited model
                    // is written back at its index. Either way the shared list is saved.
                    if (appListInfoModel.arrAppInfoList.size() == 0) {
                        Utils.arrCategoryWiseList.remove(categoryIndex);
                    } else {
                        Utils.arrCategoryWiseList.set(categoryIndex, appListInfoModel);
                    }
                    utils.saveCategoryAppList(getActivity(), Utils.arrCategoryWiseList);
                }
            }


            // The adapter wraps arrAppInfo, so this redraws the page without the removed app.
            if (appListAdapter != null) {
                appListAdapter.notifyDataSetChanged();
            }


        }
    }


    /**
     * Linear scan comparing pName with equals. It returns the first matching index, or -1 when
     * there is no match or the list is empty.
     */
    private int getPositionFromList(List<AppInfo> arrAppInfoList, String packageName) {

        for (int i = 0; i < arrAppInfoList.size(); i++) {

            if (arrAppInfoList.get(i).pName.equals(packageName)) {
                return i;
            }
        }
        return -1;
    }

    private void setUpAppList() {
        // Four columns per page, backed directly by arrAppInfo.
        rvAppList.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        appListAdapter = new AppListAdapter(getActivity(), arrAppInfo, AppEnum.NavigationType.MAIN_SCREEN, false);



        rvAppList.setAdapter(appListAdapter);
    }


    /**
     * Unregisters both receivers from the activity they were registered on, so a recreated view
     * does not add a second pair.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (nReceiver != null) {
            getActivity().unregisterReceiver(nReceiver);
        }
        if (appRemoveReceiver != null) {
            getActivity().unregisterReceiver(appRemoveReceiver);
        }

    }

    public void updateNotificationCount() {

        utils.loadNotificationListMap();
        // An empty grouped list still resets every badge, so the last notification's badge goes.
        if (arrAppInfo != null && arrAppInfo.size() > 0 && Utils.arrNotificationCountList != null) {

            // Each app is reset to 0 and then takes the count of every entry with the same package
            // name. If two entries match, the later one wins. For example, an app matching an
            // entry with count 3 shows 3, and an app with no match shows 0.
            for (int i = 0; i < arrAppInfo.size(); i++) {
                if (arrAppInfo.get(i).notyCount != 0) {
                    arrAppInfo.get(i).notyCount = 0;
                }

                for (int j = 0; j < Utils.arrNotificationCountList.size(); j++) {

                    if (arrAppInfo.get(i).pName.equals(Utils.arrNotificationCountList.get(j).getAppInfo().pName)) {
                        arrAppInfo.get(i).notyCount = Utils.arrNotificationCountList.get(j).getCount();
                    }
                }
            }

            if (appListAdapter != null) {
                appListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Inner, non-static class, so onReceive can call updateNotificationCount on this page.
     */
    class NotificationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            updateNotificationCount();
        }

    }

}
