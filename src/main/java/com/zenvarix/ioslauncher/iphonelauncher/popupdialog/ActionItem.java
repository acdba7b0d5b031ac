/*
 * Describes one entry of a pop-up action list: an id, a title, an optional icon or thumbnail
 * bitmap, and selected and sticky flags, all held in mutable fields behind getters and setters.
 */
package com.zenvarix.ioslauncher.iphonelauncher.popupdialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ActionItem {
    private Drawable icon;
    /**
     * The constructor never sets the thumbnail, so it stays null until setThumb is called.
     */
    private Bitmap thumb;
    private String title;
    /**
     * The only constructor always overwrites this -1 with the caller's id.
     */
    private int actionId = -1;
    /**
     * Starts as false, because the constructor does not set it.
     */
    private boolean selected;
    private boolean sticky;

    public ActionItem(int actionId, String title, Drawable icon, boolean sticky) {
        this.title = title;
        this.icon = icon;
        this.actionId = actionId;
        this.sticky = sticky;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;
    }

    public boolean isSticky() {
        return sticky;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }

    public Bitmap getThumb() {
        return this.thumb;
    }
}
