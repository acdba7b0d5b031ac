/*
 * Draws the small grid of extra app icons inside an app library cell, one icon for each entry of
 * the list it is given, with an ads label on entries whose defaultAppType is ADS_APP. It shows no
 * more than four entries. Binding sets the label's visibility in both cases so that recycled
 * holders do not keep a stale label.
 */
package com.zenvarix.ioslauncher.iphonelauncher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SubSubAppLibraryAdapter extends RecyclerView.Adapter<SubSubAppLibraryAdapter.MyViewHolder> {

    private Activity activity;
    private List<AppInfo> arrSubAppInfoList = new ArrayList<>();

    public SubSubAppLibraryAdapter(Activity activity, List<AppInfo> list) {
        this.activity = activity;
        // The list is kept by reference; SubAppLibraryAdapter passes a fresh list, at most four
        // long, on each bind.
        this.arrSubAppInfoList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.raw_sub_sub_app_library_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        AppInfo appInfo = arrSubAppInfoList.get(position);

        Utils.getAppDrawable(activity, appInfo, holder.imgAppIcon);
        if (!Utils.isEmptyVal(appInfo.defaultAppType) && appInfo.defaultAppType.equals(String.valueOf(AppEnum.DefaultAppType.ADS_APP)))
            holder.txtAdsAttribute.setVisibility(View.VISIBLE);
        else
            holder.txtAdsAttribute.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at four cells: a list of 6 shows the first 4, a list of 3 shows 3, and an
        // empty list shows none.
        if (arrSubAppInfoList.size() > 4){
            return 4;
        }
        return arrSubAppInfoList.size();
    }

    /**
     * Looks up the cell's views once so that each bind only sets them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loutMain;
        ImageView imgAppIcon;
        TextView txtAdsAttribute;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            loutMain = itemView.findViewById(R.id.loutMain);
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            txtAdsAttribute = itemView.findViewById(R.id.txtAdsAttribute);
        }
    }
}
