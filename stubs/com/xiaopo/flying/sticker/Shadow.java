// Stand-in for the sticker view library com.xiaopo.flying.sticker: the shadow settings
// (radius, offsets, colour) a TextSticker draws its text with.
package com.xiaopo.flying.sticker;

import android.graphics.Color;

public class Shadow {
    private float shadowRadius, shadowDx, shadowDy;
    private int shadowColor = Color.BLACK;

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public void setShadowDx(float shadowDx) {
        this.shadowDx = shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public void setShadowDy(float shadowDy) {
        this.shadowDy = shadowDy;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }
}
