package com.sydarex.quotesstatus.writeonphoto;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows each line over a bundled background with a favourite mark.
 */
public class PoetryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<PoetryItem> list;
    /**
     * True on the favourites screen, where a cleared row leaves the list.
     */
    private boolean favCall;

    public PoetryAdapter(Context context, ArrayList<PoetryItem> list) {
        this.context = context;
        this.list = list;
        // Backgrounds go round the bundled bg images by position.
        try {
            String[] bgFiles = context.getAssets().list("bg");
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setPoetryBackgroundUri("assets://bg/" + bgFiles[i % bgFiles.length]);
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
    }

    public void setFavCall(boolean favCall) {
        this.favCall = favCall;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poetry, parent, false);
        }
        final PoetryItem item = list.get(position);
        ImageLoader.getInstance().displayImage(item.getPoetryBackgroundUri(),
                (ImageView) convertView.findViewById(R.id.ivBackground));
        ((TextView) convertView.findViewById(R.id.tvPoetry)).setText(item.getPoetry());
        CheckBox cbFavourite = convertView.findViewById(R.id.cbFavourite);
        cbFavourite.setChecked(item.isFavourite());
        cbFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseHandler db = new DatabaseHandler(context);
                if (((CheckBox) v).isChecked()) {
                    db.addData(item);
                    item.setFavourite(true);
                } else {
                    db.removeData(item.getLineNo(), item.getPoetryCategory());
                    item.setFavourite(false);
                    if (favCall) {
                        list.remove(item);
                        notifyDataSetChanged();
                        if (list.isEmpty() && context instanceof Activity) {
                            ((Activity) context).findViewById(R.id.notifyTextView).setVisibility(View.VISIBLE);
                        }
                    }
                }
                db.close();
            }
        });
        return convertView;
    }
}
