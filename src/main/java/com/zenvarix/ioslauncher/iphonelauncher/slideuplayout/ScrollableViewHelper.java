/*
 * Measures how far a scrollable view has scrolled. With isSlidingUp true it returns the distance
 * scrolled from the top, and with false the distance still left to scroll to the bottom.
 * ScrollView, ListView and RecyclerView are handled. Any other view, null, or a list with no
 * children or no adapter gives 0.
 */
package com.zenvarix.ioslauncher.iphonelauncher.slideuplayout;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollableViewHelper {
    // Return the current scroll (offset) position of scrollable views
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if(scrollableView == null) {
            return 0;
        } else if (scrollableView instanceof ScrollView) {
            if(isSlidingUp) {
                return scrollableView.getScrollY();
            } else {
                ScrollView sv = (ScrollView) scrollableView;
                View child = sv.getChildAt(0);
                // This is the distance left to the bottom: a child bottom of 2000, with height 800
                // and scrollY 500, gives 2000 - 1300 = 700.
                return (child.getBottom() - (sv.getHeight() + sv.getScrollY()));
            }
        } else if (scrollableView instanceof ListView) {
            ListView lv = (ListView) scrollableView;
            if (lv.getChildCount() > 0) {
                if(lv.getAdapter() == null)
                    return 0;

                if(isSlidingUp) {
                    View firstChild = lv.getChildAt(0);
                    // The offset is estimated as if every row had the first child's height:
                    // position 3, height 100 and top -20 give 320.
                    return lv.getFirstVisiblePosition() * firstChild.getHeight() - firstChild.getTop();
                } else {
                    View bottomChild = lv.getChildAt(lv.getChildCount() - 1);
                    return (lv.getAdapter().getCount() - lv.getLastVisiblePosition() - 1) * bottomChild.getHeight() + bottomChild.getBottom() - lv.getBottom();
                }
            }
        }

        // A ListView with no children reaches this point without returning, fails this check and
        // gets 0.
        if (scrollableView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) scrollableView;

            if (rv.getChildCount() > 0) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();

                if(rv.getAdapter() == null)
                    return 0;

                if(isSlidingUp) {
                    View firstChild = rv.getChildAt(0);
                    // This is the same estimate as for ListView, but it uses the layout manager's
                    // decorated sizes so item decorations are counted.
                    return rv.getChildLayoutPosition(firstChild) * lm.getDecoratedMeasuredHeight(firstChild) - lm.getDecoratedTop(firstChild);
                } else {
                    View bottomChild = rv.getChildAt(rv.getChildCount() - 1);
                    // The rows below the last visible one are counted at its decorated height.
                    return (rv.getAdapter().getItemCount() - rv.getChildLayoutPosition(bottomChild) - 1) * lm.getDecoratedMeasuredHeight(bottomChild) + lm.getDecoratedBottom(bottomChild) - rv.getBottom();
                }
            }
        }

        return 0;
    }
}
