/*
 * Builds the app library as a list of category tiles, each either a two-column grid of that
 * category's apps or a four-icon promotion row. getItemViewType picks the kind by matching the
 * category name against CUSTOM_ADS_CATEGORY, and onCreateViewHolder inflates the matching layout.
 * MyViewHolder then looks up only that layout's views, so onBindViewHolder must branch on the same
 * type. A tap anywhere in a category grid, on an app or on empty space, reports the whole category
 * and its inner RecyclerView to OnMainCategoryClick. A tap on a promotion icon opens that entry's
 * store page.
 */
package com.zenvarix.ioslauncher.iphonelauncher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.custom.RecyclerItemClickListener;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppListInfoModel;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppConstants;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MainAppLibraryAdapter extends RecyclerView.Adapter<MainAppLibraryAdapter.MyViewHolder> {

    public Activity activity;
    public Utils utils;
    private static String TAG = MainAppLibraryAdapter.class.getSimpleName();
    //listener
    public AppInterface.OnMainCategoryClick onMainCategoryClick;
    /**
     * Set to the caller's list without copying; every entry must be non-null, since
     * getItemViewType reads its name.
     */
    private List<AppListInfoModel> arrAppInfoList = new ArrayList<>();
    /**
     * The two view type values; they must differ, or onCreateViewHolder would give every row the
     * same layout.
     */
    private int ADS_TYPE = 0;
    public int APPS_CONTENT_TYPE = 1;


    public MainAppLibraryAdapter(Activity context, List<AppListInfoModel> arrAppInfoList, AppInterface.OnMainCategoryClick onMainCategoryClick) {
        this.activity = context;
        this.arrAppInfoList = arrAppInfoList;
        this.onMainCategoryClick = onMainCategoryClick;
        this.utils = new Utils();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than APPS_CONTENT_TYPE gets the ads layout, so the two branches cover
        // every value.
        if (viewType == APPS_CONTENT_TYPE) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_main_app_library_list, parent, false), viewType);
        } else {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_custom_ads_layout, parent, false), viewType);
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final AppListInfoModel appInfo = arrAppInfoList.get(position);
        // Keeps this holder out of the shared recycled pool, so it is not handed to another row
        // later.
        holder.setIsRecyclable(false);
        if (getItemViewType(position) == APPS_CONTENT_TYPE) {
            holder.txtCategoryName.setText(appInfo.strCategoryName);

            // Each bind builds a new two-column GridLayoutManager and a new SubAppLibraryAdapter
            // over this category's own app list.
            holder.rvRawAppLibrary.setLayoutManager(new GridLayoutManager(activity, 2));
            holder.rvRawAppLibrary.setAdapter(new SubAppLibraryAdapter(activity, appInfo.arrAppInfoList));

            // Both callbacks report the whole category rather than the tapped app, and the
            // position argument is not used. Long presses do nothing.
            holder.rvRawAppLibrary.addOnItemTouchListener(new RecyclerItemClickListener(activity, holder.rvRawAppLibrary, new RecyclerItemClickListener.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    onMainCategoryClick.onMainCategoryClick(appInfo, holder.rvRawAppLibrary);
                }

                @Override
                public void onNoChildItemClick() {
                    // A tap on the grid's empty space opens the category as well.
                    onMainCategoryClick.onMainCategoryClick(appInfo, holder.rvRawAppLibrary);

                }

                @Override
                public void onLongItemClick(View view, int position) {

                }
            }));

        } else {

            // This local shadows the field of the same name; it holds the promotion entries of
            // this single row.
            List<AppInfo> arrAppInfoList = appInfo.arrAppInfoList;

            // Entries 0 to 3 map to the four ad icon slots; a slot with no entry keeps its layout
            // default and gets no click handler, as does the whole row for a null or empty list.
            if (arrAppInfoList != null && arrAppInfoList.size() > 0) {

                // Glide loads the icon URL off the main thread and shows app_icon_not_found if the
                // load fails.
                Glide.with(activity)
                        .load(arrAppInfoList.get(0).adsIconUrl)
                        .error(R.drawable.app_icon_not_found)
                        .into(holder.imgAdsApp1);

                if (arrAppInfoList.size() > 1) {
                    Glide.with(activity)
                            .load(arrAppInfoList.get(1).adsIconUrl)
                            .error(R.drawable.app_icon_not_found)
                            .into(holder.imgAdsApp2);
                }

                if (arrAppInfoList.size() > 2) {
                    Glide.with(activity)
                            .load(arrAppInfoList.get(2).adsIconUrl)
                            .error(R.drawable.app_icon_not_found)
                            .into(holder.imgAdsApp3);
                }

                if (arrAppInfoList.size() > 3) {
                    Glide.with(activity)
                            .load(arrAppInfoList.get(3).adsIconUrl)
                            .error(R.drawable.app_icon_not_found)
                            .into(holder.imgAdsApp4);
                }

                // The title comes from a string resource, because the row's category name is only
                // the ads marker.
                holder.txtAdsCategoryName.setText(activity.getResources().getString(R.string.More_Apps));

                // Each listener reads its entry at click time. For example, with 2 entries only
                // slots 1 and 2 get handlers, and slots 3 and 4 stay unclickable.
                holder.imgAdsApp1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        utils.launchPlayStore(activity, arrAppInfoList.get(0).pName);
                    }
                });
                if (arrAppInfoList.size() > 1) {
                    holder.imgAdsApp2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            utils.launchPlayStore(activity, arrAppInfoList.get(1).pName);
                        }
                    });
                }
                if (arrAppInfoList.size() > 2) {
                    holder.imgAdsApp3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            utils.launchPlayStore(activity, arrAppInfoList.get(2).pName);
                        }
                    });
                }
                if (arrAppInfoList.size() > 3) {
                    holder.imgAdsApp4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            utils.launchPlayStore(activity, arrAppInfoList.get(3).pName);
                        }
                    });
                }
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout loutMain;
        RecyclerView rvRawAppLibrary;
        TextView txtCategoryName;

        LinearLayout loutAdsMain;
        ImageView imgAdsApp1, imgAdsApp2, imgAdsApp3, imgAdsApp4;
        TextView txtAdsCategoryName;

        /**
         * viewType decides which views are looked up; the fields of the other row kind stay null.
         */
        public MyViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == APPS_CONTENT_TYPE) {

                loutMain = itemView.findViewById(R.id.loutMain);
                rvRawAppLibrary = itemView.findViewById(R.id.rvRawAppLibrary);
                txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
            } else {
                loutAdsMain = itemView.findViewById(R.id.loutAdsMain);
                imgAdsApp1 = itemView.findViewById(R.id.imgAdsApp1);
                imgAdsApp2 = itemView.findViewById(R.id.imgAdsApp2);
                imgAdsApp3 = itemView.findViewById(R.id.imgAdsApp3);
                imgAdsApp4 = itemView.findViewById(R.id.imgAdsApp4);
                txtAdsCategoryName = itemView.findViewById(R.id.txtAdsCategoryName);

            }
        }
    }


    @Override
    public int getItemCount() {
        return arrAppInfoList.size();
    }


    /**
     * A null or empty category name falls through to APPS_CONTENT_TYPE. Only an exact match with
     * CUSTOM_ADS_CATEGORY gives ADS_TYPE (0).
     */
    @Override
    public int getItemViewType(int position) {
        String strTitleName = arrAppInfoList.get(position).strCategoryName;
        if (!Utils.isEmptyVal(strTitleName) && strTitleName.equals(AppConstants.CUSTOM_ADS_CATEGORY)) {
            return ADS_TYPE;
        } else {
            return APPS_CONTENT_TYPE;
        }

    }
}
