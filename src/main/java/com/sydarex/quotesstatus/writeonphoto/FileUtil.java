package com.sydarex.quotesstatus.writeonphoto;

import android.widget.ImageView;

public class FileUtil {

    private static final ImageView.ScaleType[] SCALE_TYPES = {
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.CENTER_INSIDE
    };

    /**
     * Gives the scale type after the current one in the cycle; one outside the cycle gives the
     * first.
     */
    public static ImageView.ScaleType getImageScaleType(ImageView.ScaleType current) {
        for (int i = 0; i < SCALE_TYPES.length; i++) {
            if (SCALE_TYPES[i] == current) {
                return SCALE_TYPES[(i + 1) % SCALE_TYPES.length];
            }
        }
        return SCALE_TYPES[0];
    }
}
