/*
 * Builds the home grid from three parallel arrays and starts the matching screen when an item is
 * tapped; grid position i shows IMAGES[i] and TITLES[i] and opens SCREENS[i].
 */
package com.brariren.in;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen: a grid whose items open the shop and the pharmacy's pages.
 */
public class MainActivity extends Activity {

	/**
	 * The three arrays are read by the same index, so they must keep the same length and order; an
	 * extra title without a screen would throw when its item is tapped.
	 */
	static final String[] TITLES = { "Shop", "About Us", "Contact Us", "Terms & Conditions" };
	static final int[] IMAGES = { R.drawable.shops, R.drawable.aboutuss, R.drawable.contactuss, R.drawable.termss };
	static final Class<?>[] SCREENS = { Shop.class, AboutUs.class, ContactUs.class, TermNCond.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Each map's "image" and "text" keys are bound by the adapter below to grid_image and
		// grid_text.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < TITLES.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("image", IMAGES[i]);
			item.put("text", TITLES[i]);
			items.add(item);
		}
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new SimpleAdapter(this, items, R.layout.grid_single,
				new String[] { "image", "text" }, new int[] { R.id.grid_image, R.id.grid_text }));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is the grid index, so tapping item 2 opens ContactUs.
				startActivity(new Intent(MainActivity.this, SCREENS[position]));
			}
		});
	}
}
