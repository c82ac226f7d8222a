// Stand-in for the Range Seek Bar library (com.mohammedalaa.seekbar): a SeekBar between a minimum
// (may be negative) and a maximum, with the value shown beside it; user moves snap to steps from
// the minimum and are reported to the ValueChangeListener.
package com.mohammedalaa.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Progress runs from 0 to max minus min and value is min plus progress; for example, with min -10
 * and step 5, a drag to progress 7 snaps to 5, giving value -5.
 */
public class RangeSeekBarView extends LinearLayout {
    private final SeekBar seekBar;
    private final TextView valueText;
    private int min = 0;
    private int max = 100;
    private int step = 1;
    private int value = 0;
    private ValueChangeListener listener;

    public interface ValueChangeListener {
        void onValueChange(int value);
    }

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueText = new TextView(context);
        valueText.setMinEms(3);
        valueText.setGravity(Gravity.CENTER);
        addView(valueText);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (!fromUser)
                    return;
                int snapped = Math.round(progress / (float) step) * step;
                if (snapped > bar.getMax())
                    snapped -= step;
                if (snapped != progress)
                    bar.setProgress(snapped);
                if (min + snapped != value) {
                    value = min + snapped;
                    valueText.setText(String.valueOf(value));
                    if (listener != null)
                        listener.onValueChange(value);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        update();
    }

    public void setMinValue(int min) {
        this.min = min;
        update();
    }

    public void setMaxValue(int max) {
        this.max = max;
        update();
    }

    public void setStepValue(int step) {
        this.step = step;
    }

    /** Shows this value without telling the listener. */
    public void setValue(int value) {
        this.value = value;
        update();
    }

    public void setValueChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    private void update() {
        seekBar.setMax(max - min);
        seekBar.setProgress(value - min);
        valueText.setText(String.valueOf(value));
    }
}
