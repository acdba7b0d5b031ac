/*
 * Lists hidden apps with their icon and name. Tapping a row passes its entry to onAppRemove of the
 * callback supplied at construction. The adapter never changes its own list or refreshes itself,
 * so any removal and notify must come from the callback's owner.
 */
package com.zenvarix.ioslauncher.iphonelauncher.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvarix.ioslauncher.iphonelauncher.R;
import com.zenvarix.ioslauncher.iphonelauncher.model.AppInfo;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class HiddenAppListAdapter extends RecyclerView.Adapter<HiddenAppListAdapter.MyViewHolder> {

    private Activity activity;

    /**
     * Set to the caller's list without copying; the caller's changes show up after it notifies the
     * adapter.
     */
    private List<AppInfo> arrHiddenAppList = new ArrayList<>();

    /**
     * Called without a null check on every tap, so it must be set before rows can be tapped.
     */
    public AppInterface.OnAppRemoveHideInterface onAppRemoveHideInterface;

    public HiddenAppListAdapter(Activity activity, List<AppInfo> arrHiddenAppList, AppInterface.OnAppRemoveHideInterface onAppRemoveHideInterface) {
        this.activity = activity;
        this.arrHiddenAppList = arrHiddenAppList;
        this.onAppRemoveHideInterface = onAppRemoveHideInterface;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.raw_hidden_app_list, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final AppInfo appInfo = arrHiddenAppList.get(position);
        holder.txtAppName.setText(appInfo.appName);
        Utils.getAppDrawable(activity, appInfo, holder.imgAppIcon);
        holder.loutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry bound at this position; the click listener is replaced on each
                // bind, so a reused holder reports its current row.
                onAppRemoveHideInterface.onAppRemove(appInfo);

            }
        });


    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout loutMain;
        ImageView imgAppIcon;
        TextView txtAppName;


        public MyViewHolder(View itemView) {
            super(itemView);

            loutMain = itemView.findViewById(R.id.loutMain);
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            txtAppName = itemView.findViewById(R.id.txtAppName);
        }
    }


    @Override
    public int getItemCount() {
        return arrHiddenAppList.size();
    }
}
