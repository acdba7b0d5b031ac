/*
 * Stand-in for the SeekParams of warkiz' IndicatorSeekBar library, which the registry doesn't
 * serve: the state an IndicatorSeekBar hands to onSeeking.
 */

package com.warkiz.widget;

public class SeekParams {

    /**
     * The bar's progress after the change.
     */
    public int progress;

    /**
     * True when the user moved the bar, false when code set the progress.
     */
    public boolean fromUser;

    SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
