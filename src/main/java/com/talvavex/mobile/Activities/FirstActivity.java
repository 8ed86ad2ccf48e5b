package com.talvavex.mobile.Activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.talvavex.mobile.Adapters.FirstAdapter;
import com.talvavex.mobile.Models.ItemModel;
import com.talvavex.mobile.R;

import java.util.ArrayList;

/**
 * Grid menu built from the menu_items string array, paired by index with a fixed set of icons.
 */
public class FirstActivity extends Activity {
    public static ArrayList<ItemModel> itemModelArrayList;
    GridView firstGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        this.firstGrid = findViewById(R.id.gridViewFirst);
        // The static list is replaced on every onCreate, so other readers always see the latest
        // grid items.
        itemModelArrayList = new ArrayList<>();
        // There are six icons, in the same order as the strings. menu_items must have no more than
        // six entries or image[i] throws.
        int[] image = {R.drawable.live_tv_m, R.drawable.radio_m, R.drawable.movies_m, R.drawable.series_m, R.drawable.my_account_m, R.drawable.settings_m};
        String[] menuItems = getResources().getStringArray(R.array.menu_items);
        for (int i = 0; i < menuItems.length; i++) {
            ItemModel model = new ItemModel();
            model.setItemName(menuItems[i]);
            model.setImage(image[i]);
            itemModelArrayList.add(model);
        }
        FirstAdapter adapter = new FirstAdapter(getApplicationContext(), itemModelArrayList, BaseActivity.imageLoader, BaseActivity.options);
        this.firstGrid.setAdapter(adapter);
        this.firstGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }
}
