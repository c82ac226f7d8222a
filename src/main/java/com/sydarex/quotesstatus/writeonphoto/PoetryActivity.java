package com.sydarex.quotesstatus.writeonphoto;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the bundled quote ("contents" 0) or author (1) files, then the lines of the chosen one;
 * tapping a line returns its text and background to the caller as the favourites screen does.
 */
public class PoetryActivity extends FavouritePoetryActivity {

    private ListView listView;
    private String folder;
    private String[] files = new String[0];
    private boolean showingLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.notifyTextView).setVisibility(View.GONE);

        folder = getIntent().getIntExtra("contents", 0) == 1 ? "authors" : "quotes";
        try {
            files = getAssets().list(folder);
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        listView = findViewById(R.id.lvContent);
        showFiles();
    }

    private void showFiles() {
        showingLines = false;
        getSupportActionBar().setTitle("quotes".equals(folder) ? "Quotes" : "Authors");
        ArrayList<String> titles = new ArrayList<>();
        for (String file : files) {
            titles.add(getFileTitle(file));
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    private String getFileTitle(String file) {
        return file.replaceFirst("\\.[^.]*$", "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!showingLines) {
            showingLines = true;
            String title = getFileTitle(files[position]);
            getSupportActionBar().setTitle(title);
            PoetryAdapter poetryAdapter = new PoetryAdapter(this,
                    readFile(folder + "/" + files[position], title));
            poetryAdapter.setFavCall(false);
            listView.setAdapter(poetryAdapter);
            return;
        }
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public void onBackPressed() {
        if (showingLines) {
            showFiles();
            return;
        }
        super.onBackPressed();
    }
}
