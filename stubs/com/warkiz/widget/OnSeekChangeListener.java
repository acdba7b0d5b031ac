/*
 * Stand-in for the listener of warkiz' IndicatorSeekBar library, which the registry doesn't serve:
 * what an IndicatorSeekBar reports while it is dragged.
 */

package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
