/*
 * Shows the default apps as icon and name cells. A tap shows a full-screen ad, then in the ad
 * callback either launches the app or, for the settings package name, opens the settings page for
 * a result. Each icon goes into one of two squircle image views chosen by API level. Taps on
 * either icon view are forwarded to the outer layout, so all three views share one handler.
 */
package com.zenvarix.ioslauncher.iphonelauncher.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.juky.squircleview.views.SquircleImageView;

import com.norberia.AdsCalling.FullScreenAdsView;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.PreferManager;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DefaultAppListAdapter extends RecyclerView.Adapter<DefaultAppListAdapter.MyViewHolder> {

    public Activity activity;
    public Utils utils;
    private static String TAG = DefaultAppListAdapter.class.getSimpleName();

    /**
     * Set to the caller's list without copying, so the caller must notify the adapter after
     * changing it.
     */
    private List<AppInfo> arrAppList = new ArrayList<>();
    private PreferManager preferManager;

    public DefaultAppListAdapter(Activity context, List<AppInfo> arrAppList) {
        this.activity = context;
        this.arrAppList = arrAppList;
        this.utils = new Utils();
        preferManager = new PreferManager(activity);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_default_apps, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final AppInfo appInfo = arrAppList.get(position);

        // On API 23 (M) and above the icon goes into imgAppIcon23; below that it goes into
        // imgAppIcon21. The other view is hidden so only one icon shows. Visibility is set on both
        // paths because holders are reused across rows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            holder.imgAppIcon21.setVisibility(View.GONE);
            holder.imgAppIcon23.setVisibility(View.VISIBLE);
            Utils.getAppDrawable(activity, appInfo, holder.imgAppIcon23);
        } else {
            holder.imgAppIcon21.setVisibility(View.VISIBLE);
            holder.imgAppIcon23.setVisibility(View.GONE);
            Utils.getAppDrawable(activity, appInfo, holder.imgAppIcon21);
        }


        holder.txtAppName.setText(appInfo.appName);
        holder.loutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try covers the call to setFullscreenAds. An exception from the launch inside
                // the callback is caught here only if the callback runs before that call returns.
                try {

                    FullScreenAdsView.setFullscreenAds(activity, new FullScreenAdsView.callbackFull() {
                        @Override
                        public void Ads_return() {
                            // Unlike AppListAdapter, there is no ad-entry branch here: every
                            // non-settings entry is started through its launch intent.
                            if (!appInfo.pName.equals(AppConstants.APP_SETTINGS_PACKAGE_NAME)) {
                                activity.startActivity(utils.getLaunchIntentFromPackage(activity, appInfo.pName));
                            } else {
                                activity.startActivityForResult(Utils.getAppSettingsIntent(activity), Utils.SETTINGS_PAGE_REQUEST_CODE);
                            }
                        }
                    });


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Both icon views forward to the outer layout because only one of them is visible,
        // depending on API level.
        holder.imgAppIcon21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.loutMain.performClick();
            }
        });
        holder.imgAppIcon23.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.loutMain.performClick();
            }
        });


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout loutMain;
        SquircleImageView imgAppIcon23, imgAppIcon21;
        TextView txtAppName, txtNotyCount;


        public MyViewHolder(View itemView) {
            super(itemView);

            loutMain = itemView.findViewById(R.id.loutMain);
            imgAppIcon23 = itemView.findViewById(R.id.imgAppIcon23);
            imgAppIcon21 = itemView.findViewById(R.id.imgAppIcon21);
            txtAppName = itemView.findViewById(R.id.txtAppName);
            txtNotyCount = itemView.findViewById(R.id.txtNotyCount);

        }
    }


    @Override
    public int getItemCount() {
        return arrAppList.size();
    }


}
