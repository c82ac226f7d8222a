/*
 * Shows the favourite quotes stored in the database as a list. When one is tapped, it hands that
 * quote's text and background back to the caller as the activity result and closes. onCreate loads
 * the items through DatabaseHandler and passes them to loadList, which binds a PoetryAdapter in
 * favourites mode. readFile builds items from an asset file, one per line, and marks as favourite
 * the line numbers the database holds for that file.
 */
package com.sydarex.quotesstatus.writeonphoto;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FavouritePoetryActivity extends AdBasedActivity implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite);

        // The launching screen supplies the action bar title in the "title" extra.
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));

        listView = findViewById(R.id.lvContent);
        DatabaseHandler db = new DatabaseHandler(this);
        ArrayList<PoetryItem> list = db.getAllFavouriteItems();

        loadList(list, true);

        listView.setOnItemClickListener(this);
    }


    private void loadList(ArrayList<PoetryItem> list, boolean favItem) {
        TextView tvNotify = findViewById(R.id.notifyTextView);
        // The notice view is only hidden when there is at least one item, so an empty list leaves
        // the notice showing.
        if (list.size() > 0) {
            tvNotify.setVisibility(View.GONE);
        }
        PoetryAdapter poetryAdapter = new PoetryAdapter(this, list);
        // favItem tells the adapter it is showing favourites; onCreate passes true.
        poetryAdapter.setFavCall(favItem);
        listView.setAdapter(poetryAdapter);
    }

    protected ArrayList<PoetryItem> readFile(String fileName, String title) {

        ArrayList<PoetryItem> posts = new ArrayList<>();

        DatabaseHandler db = new DatabaseHandler(this);
        // The stored line numbers are matched against the 1-based counter below, and the database
        // is closed before the asset is opened.
        ArrayList<Integer> favouriteLineNoList = db.getFavouriteItemsLineNo(fileName);
        db.close();

        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    getAssets().open(fileName)));
            String mLine;
            // i counts from 1, and every line read, blank ones included, becomes an item with that
            // number. For example, the third line becomes item 3 and is marked favourite if 3 is
            // in favouriteLineNoList.
            int i = 1;
            while ((mLine = reader.readLine()) != null) {
                String poetry = mLine.trim();

                PoetryItem item = new PoetryItem(poetry, i, fileName);
                item.setPoetryAlias(title);
                if (favouriteLineNoList.contains(i)) {
                    item.setFavourite(true);
                }
                posts.add(item);

                i++;
            }
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return posts;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Text and background URI go back under "inputText" and "bgUri", the keys MenuActivity
        // reads for request code 21.
        PoetryItem item = (PoetryItem) parent.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.putExtra("inputText", item.getPoetry());
        intent.putExtra("bgUri", item.getPoetryBackgroundUri());
        setResult(RESULT_OK, intent);
        finish();
    }
}
