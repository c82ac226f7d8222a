// Stand-in for the Boom Menu library (com.nightonke.boommenu): one shown menu button, a clickable
// row with the builder's icon and text on its normal colour, the highlighted colour when pressed.
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Made only through Builder.build; a tap first dismisses the host dialog, then gives the listener
 * this button's index, its position in the order the builders were added.
 */
public class TextOutsideCircleButton extends LinearLayout {

    TextOutsideCircleButton(Context context, final Builder builder, final int index,
                            final DialogInterface host) {
        super(context);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(pad, pad, pad, pad);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed},
                shape(builder.highlightedColorRes, builder.round, pad));
        background.addState(new int[]{}, shape(builder.normalColorRes, builder.round, pad));
        setBackground(background);
        setClickable(true);

        ImageView icon = new ImageView(context);
        icon.setImageResource(builder.normalImageRes);
        addView(icon, new LayoutParams(pad * 4, pad * 4));
        TextView text = new TextView(context);
        text.setText(builder.normalTextRes);
        text.setTextColor(Color.WHITE);
        text.setPadding(pad * 2, 0, 0, 0);
        addView(text);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                host.dismiss();
                if (builder.listener != null)
                    builder.listener.onBoomButtonClick(index);
            }
        });
    }

    private GradientDrawable shape(int colorRes, boolean round, int pad) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getResources().getColor(colorRes, null));
        // With density 2, pad is 16, so a round button gets corner radius 64 and a square one 8.
        drawable.setCornerRadius(round ? pad * 4 : pad / 2f);
        return drawable;
    }

    public static class Builder {
        int normalImageRes;
        int normalTextRes;
        boolean round = true;
        int pieceColor = Color.WHITE;
        int highlightedColorRes;
        int normalColorRes;
        OnBMClickListener listener;

        public Builder normalImageRes(int normalImageRes) {
            this.normalImageRes = normalImageRes;
            return this;
        }

        public Builder normalTextRes(int normalTextRes) {
            this.normalTextRes = normalTextRes;
            return this;
        }

        public Builder isRound(boolean round) {
            this.round = round;
            return this;
        }

        /** Colour of this button's piece (dot) on the menu button. */
        public Builder pieceColor(int pieceColor) {
            this.pieceColor = pieceColor;
            return this;
        }

        public Builder highlightedColorRes(int highlightedColorRes) {
            this.highlightedColorRes = highlightedColorRes;
            return this;
        }

        public Builder normalColorRes(int normalColorRes) {
            this.normalColorRes = normalColorRes;
            return this;
        }

        public Builder listener(OnBMClickListener listener) {
            this.listener = listener;
            return this;
        }

        public int getPieceColor() {
            return pieceColor;
        }

        /** Makes the button at this index; tapping it dismisses host and calls the listener. */
        public TextOutsideCircleButton build(Context context, int index, DialogInterface host) {
            return new TextOutsideCircleButton(context, this, index, host);
        }
    }
}
