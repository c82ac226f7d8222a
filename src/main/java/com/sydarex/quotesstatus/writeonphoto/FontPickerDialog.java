/*
 * A dialog fragment that lists every font file in an asset folder, drawing each row in its own
 * typeface, and reports the chosen file's asset path to a listener. onCreateDialog reads the
 * folder from the FONTS_DIR argument and fills two parallel lists at matching indexes. mFontPaths
 * holds folder-prefixed paths and mFontNames the bare file names. FontAdapter draws rows from
 * those lists, and the click handler maps a row index back to a path. The caller must provide an
 * arguments bundle with FONTS_DIR and call setOnFontClickListener before a font can be tapped.
 */
package com.sydarex.quotesstatus.writeonphoto;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FontPickerDialog extends DialogFragment {

    public static final String FONTS_DIR = "fonts_dir";

    private String fontsDirectory;
    private List<String> mFontPaths;
    private List<String> mFontNames;
    private String mSelectedFont;
    private Context mContext;
    /**
     * Sample text drawn in each row's font; when it is null, the row shows the font's file name
     * instead.
     */
    private String fontDisplayText;

    public void setFontDisplayText(String fontDisplayText) {
        this.fontDisplayText = fontDisplayText;
    }

    public void setFontsDirectory(String fontsDirectory) {
        this.fontsDirectory = fontsDirectory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        mContext = getActivity();

        // Replaces any value passed to setFontsDirectory, so only the FONTS_DIR argument decides
        // the folder; getArguments() must not be null here.
        fontsDirectory = getArguments().getString(FONTS_DIR);

        try {
            String[] paths = mContext.getAssets().list(fontsDirectory);
            mFontPaths = new ArrayList<>();
            mFontNames = new ArrayList<>();
            // Each name is stored twice at the same index: with the folder prefix for loading and
            // bare for display. Folder "fonts" and file "a.ttf" give path "fonts/a.ttf" and name
            // "a.ttf".
            for (String font : paths) {
                mFontPaths.add(fontsDirectory + "/" + font);
                mFontNames.add(font);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }


        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.font_picker_dialog, null);
        builder.setView(dialogView);

        FontAdapter mFontAdapter = new FontAdapter(mContext);
        builder.setAdapter(mFontAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row's index, so the same index in mFontPaths yields its full
                // asset path; mListener must already be set.
                mSelectedFont = mFontPaths.get(which);
                mListener.onFontSelected(mSelectedFont);

            }
        });

        builder.setTitle("Select A Font");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User canceled the dialog
            }
        });


        return builder.create();
    }

    public String getSelectedFont() {
        return mSelectedFont;
    }

    private class FontAdapter extends BaseAdapter {

        private Context mContext;

        public FontAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mFontNames.size();
        }

        @Override
        public Object getItem(int position) {
            return mFontNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new row and loads the typeface from assets again, without
            // reusing convertView.
            View mView = LayoutInflater.from(mContext).inflate(R.layout.font_display_item, null);
            AppCompatTextView mTextView = mView.findViewById(R.id.tvFontItem);
            AppCompatTextView mTvFontName = mView.findViewById(R.id.tvFontName);
            Typeface mTypeface = Typeface.createFromAsset(mContext.getAssets(), mFontPaths.get(position));
            mTextView.setTypeface(mTypeface);
            // The sample line uses the row's typeface; without display text it falls back to the
            // file name.
            mTextView.setText(fontDisplayText == null ? mFontNames.get(position) : fontDisplayText);

            // The label drops the extension by cutting at the last dot: "serif.ttf" becomes
            // "serif".
            mTvFontName.setText(mFontNames.get(position).substring(0, mFontNames.get(position).lastIndexOf(".")));
            return mView;
        }
    }

    /**
     * Receives the selected asset path; it is set through setOnFontClickListener.
     */
    FontPickerDialogListener mListener;

    //Set Font Click Listener
    public void setOnFontClickListener(FontPickerDialogListener mListener) {

        this.mListener = mListener;
    }

    //Send Event when User Selects Font
    public interface FontPickerDialogListener {
        /**
         * path is the folder-prefixed asset path, the same form getView passes to
         * Typeface.createFromAsset.
         */
        void onFontSelected(String path);
    }


}
