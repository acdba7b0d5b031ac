/*
 * Binds a list of AppInfo entries into icon cells, sizing each icon from the saved icon size
 * preference and wiring taps and long presses to it. A tap on the card is forwarded to the outer
 * layout. That layout's handler opens the store page for ad entries, opens the settings page for a
 * result, or starts the app's launch intent. On the main screen a cell also shows a notification
 * count badge, and a long press builds the Hide and Uninstall popup. Hide moves the entry from
 * this adapter's list into the shared hidden list in Utils and saves that list.
 */
package com.zenvarix.ioslauncher.iphonelauncher.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.juky.squircleview.views.SquircleConstraintLayout;

import com.norberia.AdsCalling.FullScreenAdsView;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.popupdialog.ActionItem;
import com.zenvarix.ioslauncher.iphonelauncher.popupdialog.AppPopupMenu;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the launcher's app grid and lists. Tapping a row shows a full-screen ad first and
 * opens the app only in the ad callback. On the main screen, a long press opens a hide and
 * uninstall popup.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder> {

    public Activity activity;
    public Utils utils;
    private static String TAG = AppListAdapter.class.getSimpleName();
    /**
     * Set in the constructor to the caller's list without copying, so removals made by onHideApp
     * also change the caller's list.
     */
    private List<AppInfo> arrAppList = new ArrayList<>();
    private AppPopupMenu appPopupMenu;
    private int iconHeight = 0;
    private int iconWidth = 0;
    /**
     * Only MAIN_SCREEN turns on the badge and the long-press popup; any other value hides the
     * badge.
     */
    private AppEnum.NavigationType navigationType;
    /**
     * When true, long presses are still consumed but no popup is built.
     */
    boolean isDefaultApps = false;
    private PreferManager preferManager;
    /**
     * Icon side length in dp. It is read once in the constructor, so a changed preference only
     * applies to a newly built adapter.
     */
    private int appIconRatio;

    public AppListAdapter(Activity context, List<AppInfo> arrAppList, AppEnum.NavigationType navigationType, boolean isDefaultApps) {
        this.activity = context;
        this.arrAppList = arrAppList;
        this.navigationType = navigationType;
        this.isDefaultApps = isDefaultApps;
        this.utils = new Utils();
        preferManager = new PreferManager(activity);
        appIconRatio = preferManager.getAppIconSizeRatio();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.raw_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final AppInfo appInfo = arrAppList.get(position);
        Utils.getAppDrawable(activity, appInfo, holder.imgAppIcon);
        ViewGroup.LayoutParams iconParams = holder.imgAppIcon.getLayoutParams();
        // Width and height get the same value, so the icon is square.
        iconParams.width = iconParams.height = getIconWidthAndHeight(navigationType == AppEnum.NavigationType.MAIN_SCREEN);
        holder.imgAppIcon.setLayoutParams(iconParams);
        holder.txtAppName.setText(appInfo.appName);

        holder.loutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullScreenAdsView.setFullscreenAds(activity, new FullScreenAdsView.callbackFull() {
                    @Override
                    public void Ads_return() {

                        try {
                            // Ad entries are found by comparing defaultAppType with the string
                            // form of the ADS_APP constant. The empty check comes first, so a null
                            // or empty type falls through to the normal launch path.
                            if (!Utils.isEmptyVal(appInfo.defaultAppType) && appInfo.defaultAppType.equals(String.valueOf(AppEnum.DefaultAppType.ADS_APP))) {
                                utils.launchPlayStore(activity, appInfo.pName);
                            } else {
                                // The settings package name is started for a result with
                                // SETTINGS_PAGE_REQUEST_CODE, so the hosting activity gets the
                                // result back. Every other package is started through its launch
                                // intent.
                                if (!appInfo.pName.equals(AppConstants.APP_SETTINGS_PACKAGE_NAME)) {
                                    activity.startActivity(utils.getLaunchIntentFromPackage(activity, appInfo.pName));
                                } else {
                                    activity.startActivityForResult(Utils.getAppSettingsIntent(activity), Utils.SETTINGS_PAGE_REQUEST_CODE);
                                }
                            }


                        } catch (Exception ex) {
                            // Any exception while starting the activity is printed and swallowed,
                            // so the tap then does nothing visible.
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });

        // Forwarding with performClick makes the card and the outer layout share one click
        // handler, so both show the same ad and launch.
        holder.materialCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.loutMain.performClick();
            }
        });


        // Both branches set visibility because holders are rebound to other rows, and a label left
        // visible from an earlier ad row would otherwise stay.
        if (!Utils.isEmptyVal(appInfo.defaultAppType) && appInfo.defaultAppType.equals(String.valueOf(AppEnum.DefaultAppType.ADS_APP))) {
            holder.txtAdsAttribute.setVisibility(View.VISIBLE);
        } else {
            holder.txtAdsAttribute.setVisibility(View.GONE);
        }

        if (navigationType == AppEnum.NavigationType.MAIN_SCREEN) {
            if (!Utils.isEmptyVal(appInfo.defaultAppType) && appInfo.defaultAppType.equals(String.valueOf(AppEnum.DefaultAppType.ADS_APP))) {
                holder.txtNotyCount.setVisibility(View.GONE);
            } else {
                // A count of 0 hides the badge; any other value is shown as its decimal text, for
                // example 3 shows "3".
                if (appInfo.notyCount != 0) {
                    holder.txtNotyCount.setVisibility(View.VISIBLE);
                    holder.txtNotyCount.setText(String.valueOf(appInfo.notyCount));
                } else {
                    holder.txtNotyCount.setVisibility(View.GONE);
                }
            }

            holder.loutMain.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The settings entry never gets a popup, and neither does any entry when
                    // isDefaultApps is set. Returning true still consumes the press, so no click
                    // follows it.
                    if (!AppConstants.APP_SETTINGS_PACKAGE_NAME.equals(appInfo.pName)) {
                        if (!isDefaultApps) {
                            setupAppPopupMenu(holder.loutMain, appInfo);
                        }
                    }
                    return true;
                }
            });

            // The card forwards its long press to the outer layout so both views use the same
            // popup logic.
            holder.materialCardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    holder.loutMain.performLongClick();
                    return true;
                }
            });
        } else {
            holder.txtNotyCount.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no view searches.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout loutMain;
        ImageView imgAppIcon;
        TextView txtAppName, txtNotyCount;
        TextView txtAdsAttribute;
        SquircleConstraintLayout materialCardView;

        public MyViewHolder(View itemView) {
            super(itemView);

            loutMain = itemView.findViewById(R.id.loutMain);
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            txtAppName = itemView.findViewById(R.id.txtAppName);
            txtNotyCount = itemView.findViewById(R.id.txtNotyCount);
            txtAdsAttribute = itemView.findViewById(R.id.txtAdsAttribute);
            materialCardView = itemView.findViewById(R.id.materialCardView);

        }
    }

    /**
     * Removes the entry by equals from this adapter's list and appends it to the static hidden
     * list. It then saves that whole list and refreshes every row, since the position of the
     * removed entry is not tracked.
     */
    public void onHideApp(AppInfo appInfo) {
        appInfo.hidden = false;
        arrAppList.remove(appInfo);
        Utils.arrHiddenAppsList.add(appInfo);
        //save in pref
        utils.saveAppInstance(activity, Utils.arrHiddenAppsList);
        notifyDataSetChanged();
    }

    /**
     * After the ad callback, asks the system to uninstall the package through a package URI. For
     * example, pName "com.example.app" gives "package:com.example.app". Nothing is started when
     * appInfo is null.
     */
    public void uninstall(AppInfo appInfo) {
        FullScreenAdsView.setFullscreenAds(activity, new FullScreenAdsView.callbackFull() {
            @Override
            public void Ads_return() {
                if (appInfo != null) {
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    intent.setData(Uri.parse(String.format("package:%s", appInfo.pName)));
                    activity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a new popup on every long press, with Hide (action id 1) and Uninstall (action id 2).
     */
    public void setupAppPopupMenu(View anchorView, AppInfo appInfo) {

        // The field is overwritten each time, so it always refers to the most recently shown
        // popup.
        appPopupMenu = new AppPopupMenu(activity);
        appPopupMenu.setBackgroundColor(ContextCompat.getColor(activity, R.color.black));
        appPopupMenu.setBackgroundRadias(42);
        appPopupMenu.setGravity(0);
        appPopupMenu.setHasActionTitles(true);
        appPopupMenu.setOnDismissListener(new AppPopupMenu.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });


        appPopupMenu.addActionItem(new ActionItem(1, activity.getResources().getString(R.string.Hide), ContextCompat.getDrawable(activity, R.drawable.icn_hide), true));
        appPopupMenu.addActionItem(new ActionItem(2, activity.getResources().getString(R.string.Uninstall), ContextCompat.getDrawable(activity, R.drawable.icn_uninstall), true));
        appPopupMenu.setOnActionItemClickListener(new AppPopupMenu.OnActionItemClickListener() {
            @Override
            public void onItemClick(AppPopupMenu source, int pos, int actionId) {
                // These ids must match the ones passed to addActionItem above; any other id is
                // ignored.
                if (actionId == 1) {
                    onHideApp(appInfo);
                } else if (actionId == 2) {
                    uninstall(appInfo);
                }
            }
        });
        appPopupMenu.show(anchorView);

    }

    @Override
    public int getItemCount() {
        return arrAppList.size();
    }


    /**
     * Converts appIconRatio from dp to pixels using the screen density, and the cast truncates.
     * For example, 60 dp at density 2.75 gives 165 px.
     */
    public int getIconWidthAndHeight(boolean isHomeScreen) {
        Resources r = activity.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, appIconRatio, metrics);

    }
}
