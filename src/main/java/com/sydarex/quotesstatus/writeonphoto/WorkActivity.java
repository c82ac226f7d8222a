package com.sydarex.quotesstatus.writeonphoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;


import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The album: the PNGs the editor saved, newest first. A picture deleted from the detail screen
 * reloads the grid.
 */
public class WorkActivity extends AdBasedActivity {

    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);

        gridView = findViewById(R.id.gvWork);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WorkActivity.this, ImageDetailActivity.class);
                intent.putExtra("ImgUrl", "file://" + parent.getItemAtPosition(position));
                intent.putExtra("isWork", true);
                startActivityForResult(intent, 30);
            }
        });
        loadWork();
    }

    private void loadWork() {
        // The folder StickerView.save writes to.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.app_name).replace(" ", ""));
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".png");
            }
        });
        ArrayList<String> paths = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        findViewById(R.id.tvNoWork).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        gridView.setAdapter(ThumbnailActivity.getThumbnailAdapter(this, "file://", paths));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 30 && resultCode == RESULT_OK) {
            loadWork();
        }
    }
}
