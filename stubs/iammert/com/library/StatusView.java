// Stand-in for the StatusView library (iammert.com.library): a bar that shows "Error" on red for
// ERROR and is hidden (GONE) for COMPLETE, its starting state.
package iammert.com.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class StatusView extends TextView {
    private Status status;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFD32F2F);
        setStatus(Status.COMPLETE);
    }

    public void setStatus(Status status) {
        this.status = status;
        if (status == Status.ERROR) {
            setText("Error");
            setVisibility(View.VISIBLE);
        } else {
            setText("");
            setVisibility(View.GONE);
        }
    }

    public Status getStatus() {
        return status;
    }
}
