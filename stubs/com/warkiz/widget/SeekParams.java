/*
 * Replacement for the IndicatorSeekBar library (not served): one change of an IndicatorSeekBar.
 */
package com.warkiz.widget;

public class SeekParams {

    /** True when the user made the change. */
    public final boolean fromUser;

    SeekParams(boolean fromUser) {
        this.fromUser = fromUser;
    }
}
