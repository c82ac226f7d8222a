// Stand-in for the Horizontal Scroll Menu library (com.darwindeveloper): a horizontally scrolling
// row of tappable items, each an icon over a word; a tap on item i calls onHSMClick(item, i).
package com.darwindeveloper.horizontalscrollmenulibrary.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.darwindeveloper.horizontalscrollmenulibrary.extras.MenuItem;

import java.util.ArrayList;

public class HorizontalScrollMenuView extends HorizontalScrollView {
    private final LinearLayout row;
    private final ArrayList<MenuItem> items = new ArrayList<>();
    private OnHSMenuClickListener listener;

    public interface OnHSMenuClickListener {
        void onHSMClick(MenuItem menuItem, int position);
    }

    public HorizontalScrollMenuView(Context context) {
        this(context, null);
    }

    public HorizontalScrollMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setOnHSMenuClickListener(OnHSMenuClickListener listener) {
        this.listener = listener;
    }

    /** Sets the items the next showItems() shows, replacing any earlier ones. */
    public void addItems(ArrayList<MenuItem> menuItems) {
        items.clear();
        items.addAll(menuItems);
    }

    public void showItems() {
        row.removeAllViews();
        for (int i = 0; i < items.size(); i++)
            row.addView(itemView(i));
    }

    public void clearItems() {
        items.clear();
        row.removeAllViews();
    }

    public int numItems() {
        return items.size();
    }

    /** Changes one item's word and icon and redraws it; the badge flag and count are not shown. */
    public void editItem(int position, String text, int icon, boolean notify, int count) {
        items.set(position, new MenuItem(icon, text));
        row.removeViewAt(position);
        row.addView(itemView(position), position);
    }

    public void moveToPosition(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                if (position < row.getChildCount())
                    scrollTo(row.getChildAt(position).getLeft(), 0);
            }
        });
    }

    private View itemView(final int position) {
        MenuItem item = items.get(position);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setPadding((int) (dp * 12), (int) (dp * 6), (int) (dp * 12), (int) (dp * 6));
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.getIcon());
        view.addView(icon, new LinearLayout.LayoutParams((int) (dp * 24), (int) (dp * 24)));
        TextView word = new TextView(getContext());
        word.setText(item.getText());
        word.setGravity(Gravity.CENTER);
        // Wrap the word, not match the icon's width (a vertical LinearLayout's default), so it isn't cut.
        view.addView(word, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setClickable(true);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onHSMClick(items.get(position), position);
            }
        });
        return view;
    }
}
