// Stand-in for the Gradient Generator library (com.emilymack.gradientgenrator): a diagonal linear
// gradient drawable through two or more colours.
package com.emilymack.gradientgenrator;

import android.graphics.drawable.GradientDrawable;

public class WebGradientDrawable extends GradientDrawable {

    public WebGradientDrawable(int[] colors) {
        super(Orientation.TL_BR, colors);
    }
}
