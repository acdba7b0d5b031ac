/*
 * Shows the launcher's pull-down notification panel: a list with one row per app that has
 * notifications, swipe-to-remove and clear-all actions, a clock, and long-press flashlight and
 * camera shortcuts. The rows come from the static lists in Utils. The adapter displays
 * Utils.arrNotificationCountList directly, and swipes and clear-all edit both lists before calling
 * notifyDataSetChanged. A broadcast receiver, registered in init for MyNotificationServiceCustom's
 * action, calls updateNotificationCount on each broadcast, which reloads the lists through Utils
 * and refreshes the view. onCreateView has to set activity and utils and find the views before
 * init runs, and onDestroyView releases the receivers that init set up.
 */
package com.zenvarix.ioslauncher.iphonelauncher.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.MainActivity;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.adapter.NotificationListAdapter;
import com.zenvarix.ioslauncher.iphonelauncher.custom.SwipeToDeleteCallback;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppNotificationModel;
import com.zenvarix.ioslauncher.iphonelauncher.service.MyNotificationServiceCustom;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.ControlCenterUtils;
import com.zenvarix.ioslauncher.iphonelauncher.utils.ManageStatusBar;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

public class NotificationFragment extends Fragment {

    private static String TAG = NotificationFragment.class.getSimpleName();
    /**
     * Static, set on every onCreateView, so it holds the activity of the most recently created
     * view; the item-click listener and hideStatusBar read it.
     */
    public static Activity activity;

    public Utils utils;
    private RecyclerView rvNotificationList;
    public NotificationListAdapter notificationListAdapter;
    private NotificationReceiver nReceiver;
    private RelativeLayout loutList, loutNotificationRemove;
    /**
     * Static, like loutSwipeInfo below, so after FindViewById runs, hideStatusBar always acts on
     * the latest inflated view's root and swipe hint.
     */
    private static RelativeLayout loutRoot;
    private static LinearLayout loutSwipeInfo;
    private ImageView imgClearNotification;
    private TextClock txtNotificationClock;

    private View rootView;
    private ManageStatusBar manageStatusBar;
    public ControlCenterUtils controlCenterUtils;
    public ImageView imgFlashlight;
    private ImageView imgCamera;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);

        // The order matters: activity and controlCenterUtils are set before init, and FindViewById
        // must run before init, which attaches listeners to those views.
        activity = getActivity();
        utils = new Utils();
        controlCenterUtils = new ControlCenterUtils(activity);
        FindViewById();
        init();
        return rootView;
    }

    private void FindViewById() {
        loutRoot = rootView.findViewById(R.id.loutRoot);
        loutList = rootView.findViewById(R.id.loutList);
        rvNotificationList = rootView.findViewById(R.id.rvNotificationList);
        loutSwipeInfo = rootView.findViewById(R.id.loutSwipeInfo);
        loutNotificationRemove = rootView.findViewById(R.id.loutNotificationRemove);
        imgClearNotification = rootView.findViewById(R.id.imgClearNotification);
        txtNotificationClock = rootView.findViewById(R.id.txtNotificationClock);
        imgFlashlight = rootView.findViewById(R.id.imgFlashlight);
        imgCamera = rootView.findViewById(R.id.imgCamera);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status bar's time format and battery-percent display on every resume;
        // manageStatusBar is only null before init has run.
        if (manageStatusBar != null) {
            manageStatusBar.setTimeFormat();
            manageStatusBar.setShowBatteryPercent();

        }
        // Passing the same pattern to both the 12-hour and the 24-hour slot makes TextClock follow
        // Utils.is12HTimeFormat whatever the system's 24-hour setting is.
        String clockFormat = Utils.is12HTimeFormat ? Utils.CLOCK_12H_FORMAT : Utils.CLOCK_24H_FORMAT;
        txtNotificationClock.setFormat12Hour(clockFormat);
        txtNotificationClock.setFormat24Hour(clockFormat);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases what init registered for this view; a new view registers afresh.
        getActivity().unregisterReceiver(nReceiver);
        manageStatusBar.unregisterAllReceiver();
    }

    private void init() {
        // Built on rootView before the list and receiver are set up; onDestroyView calls
        // unregisterAllReceiver on this same instance.
        manageStatusBar = new ManageStatusBar(getActivity(), rootView);

        setNotificationList();

        // Registered after setNotificationList, so from here on each broadcast refreshes an
        // adapter that already exists.
        registerNotificationListenerService();

        imgClearNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearNotificationList();
            }
        });
        imgFlashlight.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Flips the icon's selected state, and that new state is the on/off value sent to
                // the flash: an unselected icon becomes selected and turns the flash on.
                if (v.isSelected()) {
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                }
                ControlCenterUtils.setFlashOnOrOff(imgFlashlight.isSelected());
                // Returning true consumes the long press, so a normal click is not also delivered.
                return true;
            }
        });
        imgCamera.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Hands the CAMERA default-app type to utils.openSystemApp, then closes the panel.
                utils.openSystemApp(getActivity(), AppEnum.DefaultAppType.CAMERA);
                collapseNotification();
                return true;
            }
        });
    }

    /**
     * Clear notification list
     */
    public void clearNotificationList() {
        try {
            NotificationManager nm = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            // The two lists are cleared together, and only when neither is null;
            // hideNotificationRemoveLayout then sees an empty count list and hides the clear
            // button.
            if (Utils.arrNotificationMainCountList != null && Utils.arrNotificationCountList != null) {
                Utils.arrNotificationMainCountList.clear();
                Utils.arrNotificationCountList.clear();
            }
            if (notificationListAdapter != null)
                notificationListAdapter.notifyDataSetChanged();
            hideNotificationRemoveLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setNotificationList() {
        getNotificationList();

        rvNotificationList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter holds Utils.arrNotificationCountList itself, so removals made to that list
        // here or elsewhere appear once notifyDataSetChanged runs.
        notificationListAdapter = new NotificationListAdapter(getActivity(), Utils.arrNotificationCountList, new AppInterface.OnNotificationItemClick() {
            @Override
            public void OnNotificationItem(AppNotificationModel notificationModel) {
                try {
                    AppInfo appInfo = notificationModel.getAppInfo();
                    // Launches and collapses the panel only when the row has an AppInfo with a
                    // launch intent; otherwise the tap does nothing and the panel stays open.
                    if (appInfo != null) {
                        if (appInfo.launchActivity != null) {
                            activity.startActivity(notificationModel.getAppInfo().launchActivity);
                            collapseNotification();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rvNotificationList.setAdapter(notificationListAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback(getActivity()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                // The adapter position indexes Utils.arrNotificationCountList, because that is the
                // list the adapter shows.
                int position = viewHolder.getAdapterPosition();
                String pName = Utils.arrNotificationCountList.get(position).getAppInfo().pName;
                // The row stands for all of its app's notifications, so every main-list entry with
                // that package name goes; the walk runs backwards so removals don't skip entries.
                for (int j = Utils.arrNotificationMainCountList.size() - 1; j >= 0; j--) {
                    if (Utils.arrNotificationMainCountList.get(j).getAppInfo().pName.equals(pName)) {
                        Utils.arrNotificationMainCountList.remove(j);
                    }
                }
                // The count-list row is removed only after the main-list walk, because the package
                // name was read from it first.
                Utils.arrNotificationCountList.remove(position);
                if (notificationListAdapter != null)
                    notificationListAdapter.notifyDataSetChanged();
            }
        });
        itemTouchHelper.attachToRecyclerView(rvNotificationList);
    }

    /**
     * Needs the host activity to be MainActivity; any other host makes this cast throw
     * ClassCastException.
     */
    public void collapseNotification() {
        ((MainActivity)getActivity()).collapseNotificationPanel();
    }

    /**
     * true shows the swipe hint and draws the wallpaper behind the panel; false makes the hint
     * INVISIBLE, so it keeps its space, and turns the root background transparent.
     */
    public void hideStatusBar(boolean value) {
        if (!value) {
            loutSwipeInfo.setVisibility(View.INVISIBLE);
            loutRoot.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.transparent)));
        } else {
            loutSwipeInfo.setVisibility(View.VISIBLE);
            Utils.setBackgroundWallpaper(activity, loutRoot, false, false);
        }
    }

    private void registerNotificationListenerService() {
        nReceiver = new NotificationReceiver();
        final IntentFilter filters = new IntentFilter();
        filters.addAction(MyNotificationServiceCustom.NOTIFICATION_LISTENER_RECEIVER);
        // Only the single listener action is in the filter; onDestroyView unregisters this same
        // nReceiver instance.
        getActivity().registerReceiver(nReceiver, filters);
    }

    /**
     * Reloads the shared lists through utils first, so notifyFragmentList redraws from fresh data.
     */
    public void updateNotificationCount() {
        utils.loadNotificationListMap();
        notifyFragmentList();
    }

    private void hideNotificationRemoveLayout() {
        // With no app rows the clear-all area is removed from the layout (GONE); with one or more
        // rows it is shown.
        if (Utils.arrNotificationCountList.size() == 0)
            loutNotificationRemove.setVisibility(View.GONE);
        else
            loutNotificationRemove.setVisibility(View.VISIBLE);

    }

    public void notifyFragmentList() {
        getNotificationList();
        if (notificationListAdapter != null)
            notificationListAdapter.notifyDataSetChanged();
        hideNotificationRemoveLayout();
    }

    private void getNotificationList() {
    }

    /**
     * An inner (non-static) class, so onReceive can call the enclosing fragment's
     * updateNotificationCount; a receiver registered without a Handler runs on the main thread,
     * where touching views is allowed.
     */
    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationCount();
        }
    }

}
