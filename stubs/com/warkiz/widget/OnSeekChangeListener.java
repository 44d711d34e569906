package com.warkiz.widget;

/**
 * Replacement for the IndicatorSeekBar library (not served): hears an IndicatorSeekBar's changes.
 */
public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
