package com.zenvarix.ioslauncher.iphonelauncher.custom;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a section header above the first row of each section, in a gap of headerHeight left above
 * that row. With sticky, the header of the section at the top of the list stays pinned there until
 * the next section's header pushes it up.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface SectionCallback {
        boolean isSection(int position);

        CharSequence getSectionHeader(int position);
    }

    private final int headerHeight;
    private final boolean sticky;
    private final SectionCallback sectionCallback;

    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HeaderItemDecoration(int headerHeight, boolean sticky, SectionCallback sectionCallback) {
        this.headerHeight = headerHeight;
        this.sticky = sticky;
        this.sectionCallback = sectionCallback;

        // A dark band with white bold text, readable over the list rows it covers when pinned.
        backgroundPaint.setColor(Color.argb(230, 28, 28, 30));
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(headerHeight * 0.45f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSection(position)) {
            outRect.top = headerHeight;
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        View topChild = null;
        int topPosition = RecyclerView.NO_POSITION;
        Integer nextHeaderTop = null;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION)
                continue;
            if (topChild == null) {
                topChild = child;
                topPosition = position;
                // The top row's header is drawn last, as the pinned one.
                if (sticky)
                    continue;
            }
            if (sectionCallback.isSection(position)) {
                int top = child.getTop() - headerHeight;
                drawHeader(c, parent, sectionCallback.getSectionHeader(position), top);
                if (nextHeaderTop == null)
                    nextHeaderTop = top;
            }
        }

        if (sticky && topChild != null) {
            int top = 0;
            if (sectionCallback.isSection(topPosition))
                top = Math.max(0, topChild.getTop() - headerHeight);
            // The next section's header pushes the pinned one up as it reaches it.
            if (nextHeaderTop != null && nextHeaderTop < top + headerHeight)
                top = nextHeaderTop - headerHeight;
            drawHeader(c, parent, sectionCallback.getSectionHeader(topPosition), top);
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, CharSequence text, int top) {
        c.drawRect(0, top, parent.getWidth(), top + headerHeight, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = top + (headerHeight - metrics.ascent - metrics.descent) / 2f;
        float left = parent.getPaddingLeft() + headerHeight * 0.45f;
        c.drawText(text, 0, text.length(), left, baseline, textPaint);
    }
}
