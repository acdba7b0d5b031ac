/*
 * Lists installed apps for search, opens an app when its row is tapped, and supplies letter
 * sections for a fast scroller. Two lists drive it: arrSearchSource holds every app and
 * arrSearchList holds what is shown. They begin as the same list, and searchAppList later replaces
 * arrSearchList with a filtered copy on the UI thread. getSections must run before
 * getPositionForSection, since it records the first row of each letter that getPositionForSection
 * reads.
 */
package com.zenvarix.ioslauncher.iphonelauncher.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norberia.AdsCalling.FullScreenAdsView;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchFastAdapter extends RecyclerView.Adapter<SearchFastAdapter.MyViewHolder> implements SectionIndexer {
    private static String TAG = "SearchFastAdapter";

    public Activity activity;
    /**
     * Both lists hold the constructor's list by reference until a search assigns a new one; this
     * class assigns arrSearchSource only in the constructor, so filtering never changes it.
     */
    public List<AppInfo> arrSearchList = new ArrayList<>();
    public List<AppInfo> arrSearchSource = new ArrayList<>();
    private static int ITEM = 1;
    private static int HEADER;
    private ArrayList<Integer> mSectionPositions;
    public Utils utils;
    /**
     * Holds only the timer from the latest searchAppList call, which is the only one cancelTimer
     * can stop.
     */
    private Timer timer;

    public SearchFastAdapter(Activity activity, List<AppInfo> list) {
        this.activity = activity;
        this.arrSearchList = list;
        this.arrSearchSource = list;
        utils = new Utils();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.raw_search_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final AppInfo appInfo = arrSearchList.get(position);

        holder.txtAppName.setText(appInfo.appName);
        Utils.getAppDrawable(activity, appInfo, holder.imgAppIcon);
        // Rows for ad entries, marked by a defaultAppType equal to ADS_APP, show the ads label;
        // the else branch hides it again on recycled holders.
        if (!Utils.isEmptyVal(appInfo.defaultAppType) && appInfo.defaultAppType.equals(String.valueOf(AppEnum.DefaultAppType.ADS_APP)))
            holder.txtAdsAttribute.setVisibility(View.VISIBLE);
        else
            holder.txtAdsAttribute.setVisibility(View.GONE);

        holder.loutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launch happens only inside the Ads_return callback, so nothing opens until
                // FullScreenAdsView calls it back.
                FullScreenAdsView.setFullscreenAds(activity, new FullScreenAdsView.callbackFull() {
                    @Override
                    public void Ads_return() {
                        try {
                            // Ad entries open the Play Store page for their package name, and
                            // other entries start their stored launch intent. Any exception, such
                            // as an activity that cannot be found, is printed and the tap does
                            // nothing.
                            if (!Utils.isEmptyVal(appInfo.defaultAppType) && appInfo.defaultAppType.equals(String.valueOf(AppEnum.DefaultAppType.ADS_APP)))
                                utils.launchPlayStore(activity, appInfo.pName);
                            else
                                activity.startActivity(appInfo.launchActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrSearchList.size();
    }

    @Override
    public Object[] getSections() {
        // Walks the shown list and keeps the upper-cased first character of each name the first
        // time it appears, along with that row's index. For the names Apple, apps and Camera this
        // gives sections A and C at positions 0 and 2. The order follows the list, so the sections
        // come out alphabetical only if the list is sorted.
        List<String> mSectionList = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        for (int i = 0, size = arrSearchList.size(); i < size; i++) {
            String section = String.valueOf(arrSearchList.get(i).appName.charAt(0)).toUpperCase();
            if (!mSectionList.contains(section)) {
                mSectionList.add(section);
                mSectionPositions.add(i);
            }
        }
        return mSectionList.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int i) {
        return mSectionPositions.get(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    /**
     * Filtering runs on a timer thread 500 ms after the call, and the result replaces the shown
     * list on the UI thread. The return value is whatever list was current when the call was
     * made, not the filtered result. An empty query restores the full source list.
     */
    public List<AppInfo> searchAppList(final String query) {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                final List<AppInfo> arrResultList;
                if (Utils.isEmptyVal(query)){
                    arrResultList = arrSearchSource;
                }else {
                    ArrayList<AppInfo> arrSearchSubList = new ArrayList<>();
                    for (AppInfo appInfo : arrSearchSource){
                        // Matching is a case-insensitive substring test on the name: the query
                        // "ma" keeps Gmail and Maps, since GMAIL and MAPS both contain MA.
                        if (appInfo.appName.toUpperCase().contains(query.toUpperCase()))
                            arrSearchSubList.add(appInfo);
                    }
                    arrResultList = arrSearchSubList;
                }
                // swap the list and refresh on the UI thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        arrSearchList = arrResultList;
                        notifyDataSetChanged();
                    }
                });
            }
        }, 500);
        return arrSearchList;
    }

    public void resetSearchList() {
        // Only swaps the reference back; rows refresh when the caller or a later search notifies
        // the adapter.
        arrSearchList = arrSearchSource;
    }

    public void cancelTimer(){
        if (timer != null)
            timer.cancel();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout loutMain;
        public ImageView imgAppIcon;
        public TextView txtAppName, txtAdsAttribute;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            loutMain = itemView.findViewById(R.id.loutMain);
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            txtAppName = itemView.findViewById(R.id.txtAppName);
            txtAdsAttribute = itemView.findViewById(R.id.txtAdsAttribute);
        }
    }
}
