/*
 * Stand-in for warkiz' IndicatorSeekBar library, which the registry doesn't serve: a plain
 * android.widget.SeekBar that reports its changes through an OnSeekChangeListener.
 */

package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forwards the SeekBar's own callbacks to the listener.
     */
    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSeeking(new SeekParams(progress, fromUser));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
