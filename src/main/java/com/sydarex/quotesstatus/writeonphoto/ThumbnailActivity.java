package com.sydarex.quotesstatus.writeonphoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.linchaolong.android.imagepicker.ImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

/**
 * A grid of the images in one assets folder ("folder_name"); a tap returns the asset path under
 * "ImageNam". For stickers the user's own image can be returned as PNG bytes instead.
 */
public class ThumbnailActivity extends AdBasedActivity {

    private ImagePicker imagePicker = new ImagePicker();
    private String folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumbnail);

        folder = getIntent().getStringExtra("folder_name");
        if ("stickers".equals(folder)) {
            findViewById(R.id.myImageBtn).setVisibility(View.VISIBLE);
        }
        String[] names = new String[0];
        try {
            names = getAssets().list(folder);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        GridView gridView = findViewById(R.id.gvThumbnails);
        gridView.setAdapter(getThumbnailAdapter(this, "assets://" + folder + "/", Arrays.asList(names)));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("ImageNam", folder + "/" + parent.getItemAtPosition(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public void onMyImageClick(View v) {
        imagePicker.startGallery(getActivityContext(), callback);
    }

    ImagePicker.Callback callback = new ImagePicker.Callback() {
        @Override
        public void onPickImage(Uri imageUri) {

        }

        @Override
        public void onCropImage(Uri imageUri) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(imageUri));
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Intent intent = new Intent();
                intent.putExtra("ImageNam", stream.toByteArray());
                intent.putExtra("isCustom", true);
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                showMessage("Could not open the image");
            }
        }
    };

    /**
     * A grid adapter that shows each image of the list, loaded from uriPrefix + its name; the album
     * uses it too.
     */
    static ArrayAdapter<String> getThumbnailAdapter(final Activity activity, final String uriPrefix, List<String> names) {
        return new ArrayAdapter<String>(activity, R.layout.item_thumbnail, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.item_thumbnail, parent, false);
                }
                ImageLoader.getInstance().displayImage(uriPrefix + getItem(position), (ImageView) convertView);
                return convertView;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePicker.onActivityResult(this, requestCode, resultCode, data);
    }
}
