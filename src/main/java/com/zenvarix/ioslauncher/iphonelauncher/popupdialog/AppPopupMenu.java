/*
 * Collects action items and, on show, builds a fresh focusable PopupWindow below an anchor view
 * with one inflated row per item, styled by the color, radius, gravity and title settings stored
 * earlier. A row tap reports the row's index and the item's action id to the click listener and
 * then closes the popup. Every close, whether by a row tap, an outside touch or back, reaches the
 * dismiss listener. Setters only store values, so they must be called before show to take effect.
 */
package com.zenvarix.ioslauncher.iphonelauncher.popupdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvarix.ioslauncher.iphonelauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup anchored to a view that lists its action items, each as a title and an icon. A tap on
 * an item reports the item's action id and closes the popup.
 */
public class AppPopupMenu {

    public interface OnActionItemClickListener {
        void onItemClick(AppPopupMenu source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private Context context;
    /**
     * Kept in the order added; that order sets the rows from top to bottom and the pos passed to
     * onItemClick.
     */
    private List<ActionItem> actionItems = new ArrayList<>();
    /**
     * Stays 0 if setBackgroundColor is never called, which as an ARGB value is fully transparent.
     */
    private int backgroundColor;
    private int backgroundRadius;
    private int gravity;
    /**
     * Defaults to false, so titles are hidden until setHasActionTitles(true) is called.
     */
    private boolean hasActionTitles;
    private OnActionItemClickListener onActionItemClickListener;
    private OnDismissListener onDismissListener;

    public AppPopupMenu(Context context) {
        this.context = context;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * Corner radius of the popup, in pixels.
     */
    public void setBackgroundRadias(int radius) {
        backgroundRadius = radius;
    }

    /**
     * Alignment of the popup against its anchor, as for PopupWindow.showAsDropDown; 0 is the
     * anchor's top start corner.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * false shows the icons alone.
     */
    public void setHasActionTitles(boolean hasActionTitles) {
        this.hasActionTitles = hasActionTitles;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        onActionItemClickListener = listener;
    }

    public void addActionItem(ActionItem actionItem) {
        actionItems.add(actionItem);
    }

    /**
     * Each call builds a new popup from the current items and settings; the item list is not
     * cleared, so a second show lists the same items again.
     */
    public void show(View anchor) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(backgroundRadius);
        container.setBackground(background);

        // The last argument makes the popup focusable, so it takes key input and the back key
        // closes it.
        final PopupWindow popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                onDismissListener.onDismiss();
            }
        });

        for (int i = 0; i < actionItems.size(); i++) {
            // Final copies are captured by the row's click listener; pos is the index in
            // actionItems, e.g. the third item added reports pos 2.
            final int pos = i;
            final ActionItem actionItem = actionItems.get(i);
            // Inflated against the container so the row gets LinearLayout layout params, but not
            // attached here; addView below attaches it.
            View itemView = LayoutInflater.from(context).inflate(R.layout.raw_popup_action_item, container, false);
            TextView txtActionTitle = itemView.findViewById(R.id.txtActionTitle);
            ImageView imgActionIcon = itemView.findViewById(R.id.imgActionIcon);
            txtActionTitle.setText(actionItem.getTitle());
            // GONE rather than INVISIBLE so an icon-only row takes no space for the empty title.
            txtActionTitle.setVisibility(hasActionTitles ? View.VISIBLE : View.GONE);
            imgActionIcon.setImageDrawable(actionItem.getIcon());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported before dismiss, so onItemClick runs ahead of
                    // onDismiss.
                    onActionItemClickListener.onItemClick(AppPopupMenu.this, pos, actionItem.getActionId());
                    popupWindow.dismiss();
                }
            });
            container.addView(itemView);
        }

        // No x or y offset; only the gravity shifts the popup against the anchor.
        popupWindow.showAsDropDown(anchor, 0, 0, gravity);
    }
}
