/*
 * Shows grouped app notifications as RecyclerView rows and reports row taps back to the caller.
 * Each row is built from one AppNotificationModel: the icon and app name come from its AppInfo,
 * then the post time, then either the title with its subtitle or a summary of how many more
 * notifications the group holds. A tap on the row hands that same model to the
 * OnNotificationItemClick callback given in the constructor.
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
import com.zenvarix.ioslauncher.iphonelauncher.model.AppNotificationModel;
import com.zenvarix.ioslauncher.iphonelauncher.utils.AppInterface;
import com.zenvarix.ioslauncher.iphonelauncher.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {
    private static String TAG = "NotificationListAdapter";
    private Activity activity;
    private Utils utils;
    private List<AppNotificationModel> arrNotificationList = new ArrayList<>();
    public AppInterface.OnNotificationItemClick onNotificationItemClick;

    public NotificationListAdapter(Activity activity, List<AppNotificationModel> list, AppInterface.OnNotificationItemClick onNotificationItemClick) {
        this.activity = activity;
        // The caller's list is kept by reference, so after changing it the caller must notify the
        // adapter before rows update.
        this.arrNotificationList = list;
        this.onNotificationItemClick = onNotificationItemClick;
        utils = new Utils();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.raw_notification_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final AppNotificationModel appNotificationModel = arrNotificationList.get(position);
        Utils.getAppDrawable(activity, appNotificationModel.getAppInfo(), holder.imgAppIcon);
        holder.txtAppName.setText(appNotificationModel.getAppInfo().appName);
        holder.txtTitle.setText(appNotificationModel.getNotificationTitle());
        holder.txtTime.setText(appNotificationModel.getNotificationPostTime());
        // A count above one turns the row into a summary and overwrites the title set just above;
        // for example, a count of 3 gives "2 more notifications". Both branches set every
        // visibility they touch, because a recycled holder keeps the state of its last bind.
        if (appNotificationModel.getCount() > 1){
            holder.txtTitle.setText(appNotificationModel.getCount() - 1 + " more notifications");
            holder.txtSubTitle.setVisibility(View.GONE);
            holder.loutMoreNotification.setVisibility(View.VISIBLE);
        }else {
            holder.txtSubTitle.setText(appNotificationModel.getNotificationSubTitle());
            holder.txtSubTitle.setVisibility(View.VISIBLE);
            holder.loutMoreNotification.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so that a click reports the model for this position,
        // not one left from an earlier bind of the recycled holder.
        holder.loutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNotificationItemClick.OnNotificationItem(appNotificationModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrNotificationList.size();
    }

    /**
     * Caches the row's views once per inflated layout so that binding does not repeat
     * findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout loutMain, loutMoreNotification;
        ImageView imgAppIcon;
        TextView txtAppName, txtTime, txtTitle, txtSubTitle;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            loutMain = itemView.findViewById(R.id.loutMain);
            loutMoreNotification = itemView.findViewById(R.id.loutMoreNotification);
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            txtAppName = itemView.findViewById(R.id.txtAppName);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            txtSubTitle = itemView.findViewById(R.id.txtSubTitle);
        }
    }
}
