// Stand-in for the sticker view library com.xiaopo.flying.sticker: the callback a custom
// corner icon of the current sticker gets for the touch that lands on it.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
