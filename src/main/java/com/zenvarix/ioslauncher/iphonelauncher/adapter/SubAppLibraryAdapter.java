/*
 * Fills one app library card with up to four cells from a list of apps. The first three cells show
 * single icons. The fourth shows the fourth app's icon when the list has exactly four apps, or a
 * two-column SubSubAppLibraryAdapter grid of the apps from index 3 onward when there are more. A
 * list shorter than four gets that many icon cells.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppEnum;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SubAppLibraryAdapter extends RecyclerView.Adapter<SubAppLibraryAdapter.MyViewHolder> {
    private static String TAG = "SubAppLibraryAdapter";

    private Activity activity;
    /**
     * Kept by reference from the constructor; getItemCount, onBindViewHolder and getSubSubInfoList
     * all index into it.
     */
    private List<AppInfo> arrSubAppInfoList = new ArrayList<>();

    public SubAppLibraryAdapter(Activity activity, List<AppInfo> list) {
        this.activity = activity;
        this.arrSubAppInfoList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.raw_sub_app_library_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        AppInfo appInfo = arrSubAppInfoList.get(position);

        // at position 3 (unless there are exactly four apps) show a small grid of the remaining apps instead of a single icon
        if (position > 2 && arrSubAppInfoList.size() != 4){
            holder.imgAppIcon.setVisibility(View.GONE);
            holder.rvRawAppLibrary.setVisibility(View.VISIBLE);
            holder.txtAdsAttribute.setVisibility(View.GONE);
            holder.rvRawAppLibrary.setLayoutManager(new GridLayoutManager(activity, 2));
            // Position 3 is the only one past 2 (see getItemCount); its grid is built from indexes
            // 3 to 6 and rebuilt on each bind.
            holder.rvRawAppLibrary.setAdapter(new SubSubAppLibraryAdapter(activity, getSubSubInfoList()));
        }else {
            // Both visibilities are reset here because a recycled holder may last have shown the
            // grid.
            holder.imgAppIcon.setVisibility(View.VISIBLE);
            holder.rvRawAppLibrary.setVisibility(View.GONE);
            Utils.getAppDrawable(activity, appInfo, holder.imgAppIcon);
            // The ads label shows only for entries whose defaultAppType equals ADS_APP; the grid
            // branch hides it instead.
            if (!Utils.isEmptyVal(appInfo.defaultAppType) && appInfo.defaultAppType.equals(String.valueOf(AppEnum.DefaultAppType.ADS_APP)))
                holder.txtAdsAttribute.setVisibility(View.VISIBLE);
            else
                holder.txtAdsAttribute.setVisibility(View.GONE);
        }
        holder.loutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Returns the apps at indexes 3 through min(size, 7) - 1, so at most four. With 9 apps it
     * takes indexes 3 to 6, with 5 apps indexes 3 and 4, and with 4 or fewer it returns an empty
     * list.
     */
    private List<AppInfo> getSubSubInfoList() {
        List<AppInfo> list = new ArrayList<>();
        int size = arrSubAppInfoList.size();
        size = size > 7 ? 7 : arrSubAppInfoList.size();
        for (int i = 3; i < size; i++){
            list.add(arrSubAppInfoList.get(i));
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // A card holds three icons and one mini grid (or a fourth icon), so at most four cells.
        return Math.min(arrSubAppInfoList.size(), 4);
    }

    /**
     * Holds both the single-icon view and the nested grid so that a cell can switch between them
     * on rebind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout loutMain;
        ImageView imgAppIcon;
        TextView txtAdsAttribute;
        RecyclerView rvRawAppLibrary;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            loutMain = itemView.findViewById(R.id.loutMain);
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            txtAdsAttribute = itemView.findViewById(R.id.txtAdsAttribute);
            rvRawAppLibrary = itemView.findViewById(R.id.rvRawAppLibrary);
        }
    }
}
