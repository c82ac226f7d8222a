// Stand-in for the Boom Menu library (com.nightonke.boommenu): a button showing the word "Menu"
// and a dot per added button; a tap shows the added buttons in a dialog, a list of rows.
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.TextOutsideCircleButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;

import java.util.ArrayList;

/**
 * buttonEnum, piecePlaceEnum and buttonPlaceEnum are only stored and never shape the menu; each
 * tap builds new rows from the builders in the order they were added.
 */
public class BoomMenuButton extends TextView {
    private final ArrayList<TextOutsideCircleButton.Builder> builders = new ArrayList<>();
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ButtonEnum buttonEnum;
    private PiecePlaceEnum piecePlaceEnum;
    private ButtonPlaceEnum buttonPlaceEnum;

    public BoomMenuButton(Context context) {
        this(context, null);
    }

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Menu");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        if (getBackground() == null)
            setBackgroundColor(Color.DKGRAY);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boom();
            }
        });
    }

    public void setButtonEnum(ButtonEnum buttonEnum) {
        this.buttonEnum = buttonEnum;
    }

    public void setPiecePlaceEnum(PiecePlaceEnum piecePlaceEnum) {
        this.piecePlaceEnum = piecePlaceEnum;
    }

    public PiecePlaceEnum getPiecePlaceEnum() {
        return piecePlaceEnum;
    }

    public void setButtonPlaceEnum(ButtonPlaceEnum buttonPlaceEnum) {
        this.buttonPlaceEnum = buttonPlaceEnum;
    }

    public void addBuilder(TextOutsideCircleButton.Builder builder) {
        builders.add(builder);
        invalidate();
    }

    private void boom() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(scroll).create();
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < builders.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(gap * 2, gap, gap * 2, gap);
            list.addView(builders.get(i).build(getContext(), i, dialog), params);
        }
        dialog.show();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The pieces: one small dot per added button along the bottom edge.
        float r = 2 * getResources().getDisplayMetrics().density;
        float step = r * 4;
        // Centres the row of dots; with density 2, r is 4 and step 16, so eight builders span 112
        // pixels between the first and last centres, starting at (width - 112) / 2.
        float x = (getWidth() - step * (builders.size() - 1)) / 2f;
        for (int i = 0; i < builders.size(); i++) {
            piecePaint.setColor(builders.get(i).getPieceColor());
            canvas.drawCircle(x + i * step, getHeight() - r * 3, r, piecePaint);
        }
    }
}
