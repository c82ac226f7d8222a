// Stand-in for the Gradient Generator library (com.emilymack.gradientgenrator): a fixed list of
// gradients; id i is the i-th entry.
package com.emilymack.gradientgenrator;

public class Gradients {
    static final int[][] COLORS = {
            {0xFFFF9A9E, 0xFFFAD0C4},
            {0xFFA18CD1, 0xFFFBC2EB},
            {0xFF84FAB0, 0xFF8FD3F4},
            {0xFFF6D365, 0xFFFDA085},
            {0xFF30CFD0, 0xFF330867},
            {0xFF0BA360, 0xFF3CBA92, 0xFF30DD8A},
    };

    public static WebGradientDrawable getWebGradientDrawable(int id) {
        return new WebGradientDrawable(COLORS[id]);
    }
}
