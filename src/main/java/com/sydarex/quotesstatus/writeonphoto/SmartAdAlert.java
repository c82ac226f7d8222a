package com.sydarex.quotesstatus.writeonphoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Yes/no dialog reporting 1 for yes and 0 for no.
 */
public class SmartAdAlert {

    public interface SmartAdAlertListener {
        void result(int resultCode);
    }

    public static void confirm(Activity activity, String message, boolean cancelable,
                               final SmartAdAlertListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(1);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(0);
                    }
                })
                .show();
    }
}
