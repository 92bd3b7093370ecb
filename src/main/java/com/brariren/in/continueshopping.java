/*
 * Cart review screen that receives the cart as a list of string maps under the "arraylist" extra.
 * It lists each item's name, description, line price and quantity, and keeps a grand total both on
 * screen and in GlobalClass. Row buttons raise or lower an item's quantity or remove it; each
 * change rewrites the list entry, rebuilds the adapter and recomputes the total. An emptied cart
 * sends the user back to ShopNewUser. The same list is passed forward to PersonalInfo, or back to
 * ShopNewUser when the user keeps shopping or presses Back.
 */
package com.brariren.in;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class continueshopping extends ListActivity {
	Button continueShopping, btn1;
	private static final String ORDER_URL = "http://www.shop-orders.example/rxwebservice/insert_order.php";
	TextView tvgrandtoValue;
	private ProgressDialog pDialog;
	ArrayList<HashMap<String, String>> upcomingListNew;
	JSONParser jsonParser = new JSONParser();
	JSONObject upcomingObject = null;
	JSONArray upcomingArray = null;
	ListAdapter adapter;
	/**
	 * The cart shared by every handler; each map holds the keys Med_Name, Med_desc, Med_price
	 * (line total), Med_price_prunt (unit price), Med_qnt, entity_id and qtyNew, and all of them
	 * are read with toString, so each key must be present.
	 */
	ArrayList<HashMap<String, String>> arl;
	String vP="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.continueshopping);

		tvgrandtoValue = (TextView) findViewById(R.id.tvgrandtoValue);
		btn1 = (Button) findViewById(R.id.btn1);
		continueShopping = (Button) findViewById(R.id.btn3);

		// The cart arrives serialized in the intent, and grandTotal runs right after, so the extra
		// has to be present.
		arl = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra(
				"arraylist");
		System.out.println("...serialized data.." + arl);
		grandTotal();

		Intent iin = getIntent();
		Bundle b = iin.getExtras();

		if (b != null) {
			// Binds four of the keys to the four row TextViews; each handler repeats this same
			// adapter setup after the list changes.
			adapter = new SimpleAdapter(
					continueshopping.this,
					arl, // the array list to back the ListView
					R.layout.listitem_continue_shopping, // ID of the list item
															// layout
					new String[] { "Med_Name", "Med_desc", "Med_price",
							"Med_qnt" }, // Keys
					new int[] { R.id.tvHospitalName, R.id.tvHospitalAddress,
							R.id.tvHospitalprice, R.id.tvHospitalprice1 }); // Widget
																			// IDs
			setListAdapter(adapter);
		}

		ListView listView = getListView();

		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the current cart back to ShopNewUser and closes this screen, so the cart
				// travels with the intent rather than staying here.
				Intent i = new Intent(continueshopping.this, ShopNewUser.class);
				i.putExtra("arraylist", arl);
				startActivityForResult(i, 500);
				finish();
			}
		});

		continueShopping.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moves on to PersonalInfo with the cart; this screen stays open beneath it.
				Intent i = new Intent(getApplicationContext(),
						PersonalInfo.class);
				i.putExtra("arraylist", arl);
				startActivityForResult(i, 500);
			}
		});
	}

	/**
	 * Sums unit price times quantity over every item. The screen shows the sum rounded half up to
	 * an integer, while GlobalClass receives it rounded to two decimals: for 10.25 × 3 plus 4.10 ×
	 * 1 the sum is 34.85, the screen shows 35 and the stored total is "34.85". An empty cart shows
	 * 0 and stores "0.0".
	 */
	public void grandTotal() {
		int count = arl.size();
		Double vPrice = 0.0;
		int roundVal = 0;

		for (int i = 0; i < count; i++) {
			arl.get(i).get("Med_Name").toString();
			arl.get(i).get("Med_desc").toString();
			arl.get(i).get("Med_price").toString();
			String Med_qnt = arl.get(i).get("Med_qnt").toString();
			String Med_price = arl.get(i).get("Med_price_prunt").toString();
			arl.get(i).get("qtyNew").toString();
			vPrice = vPrice + Double.parseDouble(Med_price)
					* Double.parseDouble(Med_qnt);
			// Taken before this step's two-place rounding, and only the value from the last item
			// reaches the screen.
			roundVal = (int) (vPrice + 0.5);
			// Rounding inside the loop keeps the running sum at two decimals after every item, not
			// only at the end.
			vPrice = roundToTwoPlaces(vPrice);

		}
		
		tvgrandtoValue.setText(String.valueOf(roundVal));
		GlobalClass globalvariable = (GlobalClass) getApplicationContext();
		globalvariable.setaGrandTotal(String.valueOf(vPrice));
		
		System.out.println("vPrice: " + vPrice);
	}
	
	// Rounds half away from zero to two decimal places
	public static double roundToTwoPlaces(double d)
    {
		
        // Shifts two places, adds or subtracts one half by sign, truncates toward zero with the
        // long cast and shifts back: 3.14159 becomes 314.659, truncates to 314 and returns 3.14,
        // while -1.236 becomes -124.1, truncates to -124 and returns -1.24.
        return ((long) (d < 0 ? d * 100.0 - .5 : d * 100.0 + .5)) / 100.0;
    }

	/**
	 * Raises by one the quantity of the row holding v; v's parent is the row layout, and the list
	 * position is taken from that parent.
	 */
	public void myClickHandlerplus(View v) {
		ListView lvItems = this.getListView();
		for (int i = 0; i < lvItems.getChildCount(); i++) {
			int position = lvItems.getPositionForView((View) v.getParent());
			int countt;
			String newquantity = arl.get(position).get("Med_qnt").toString();
			countt = Integer.parseInt(newquantity);

			++countt;
			// Reached only if the stored quantity was negative, since the incremented value is
			// otherwise at least 1.
			if (countt <= 0) {
				Toast.makeText(getApplicationContext(),
						"Quantity cannot be less than 1.", Toast.LENGTH_LONG)
						.show();
				return;
			}
			Toast.makeText(getApplicationContext(), "Increased Quantity",
					Toast.LENGTH_LONG).show();

			String Med_price = arl.get(position).get("Med_price_prunt")
					.toString();
			Double vPricenew;

			// The new line price is unit price times new quantity; for example, a unit price of
			// 4.10 at quantity 3 gives 12.3 after rounding.
			vPricenew = 0.0 + countt * Double.parseDouble(Med_price);
			
			vPricenew = roundToTwoPlaces(vPricenew);
			

			LinearLayout vwParentRow = (LinearLayout) v.getParent();
			TextView tvHospitalprice1 = (TextView) vwParentRow
					.findViewById(R.id.tvHospitalprice1);
			// Updates the visible quantity at once; the adapter rebuilt below also redraws it from
			// the map.
			tvHospitalprice1.setText(countt + "");

			// A fresh map replaces the entry at the same index, which keeps item order; it copies
			// every key and changes only Med_price and Med_qnt.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Med_Name", arl.get(position).get("Med_Name").toString());
			map.put("Med_desc", arl.get(position).get("Med_desc").toString());
			map.put("Med_price", String.valueOf(vPricenew));
			map.put("Med_price_prunt",
					arl.get(position).get("Med_price_prunt").toString());
			map.put("Med_qnt", String.valueOf(countt));
			map.put("entity_id", arl.get(position).get("entity_id").toString());
			map.put("qtyNew", arl.get(position).get("qtyNew").toString());

			arl.remove(position);
			arl.add(position, map);

			adapter = new SimpleAdapter(
					continueshopping.this,
					arl, // the array list to back the ListView
					R.layout.listitem_continue_shopping, // ID of the list item
															// layout
					new String[] { "Med_Name", "Med_desc", "Med_price",
							"Med_qnt" }, // Keys
					new int[] { R.id.tvHospitalName, R.id.tvHospitalAddress,
							R.id.tvHospitalprice, R.id.tvHospitalprice1 }); // Widget
																			// IDs
			setListAdapter(adapter);

			// Refreshes both the on-screen total and the stored total after each change.
			grandTotal();
		}
		// An empty cart returns the user to ShopNewUser and closes this screen.
		if (arl.size() == 0) {
			Intent i = new Intent(getApplicationContext(), ShopNewUser.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Mirrors the plus handler but lowers the quantity by one.
	 */
	public void myClickHandlerminus(View v) {
		ListView lvItems = this.getListView();
		for (int i = 0; i < lvItems.getChildCount(); i++) {
			int position = lvItems.getPositionForView((View) v.getParent());
			int countt;
			String newquantity = arl.get(position).get("Med_qnt").toString();
			countt = Integer.parseInt(newquantity);

			--countt;
			// Lowering a quantity of 1 is refused, so this handler never takes a row below 1;
			// removing an item goes through myClickHandler instead.
			if (countt <= 0) {
				Toast.makeText(getApplicationContext(),
						"Quantity cannot be less than 1.", Toast.LENGTH_LONG)
						.show();
				return;
			}
			Toast.makeText(getApplicationContext(), "Reduced Quantity",
					Toast.LENGTH_LONG).show();

			String Med_price = arl.get(position).get("Med_price_prunt")
					.toString();
			Double vPricenew;

			vPricenew =  0.0 + (countt) * Double.parseDouble(Med_price);
			
			vPricenew = roundToTwoPlaces(vPricenew);
			
			LinearLayout vwParentRow = (LinearLayout) v.getParent();
			TextView tvHospitalprice1 = (TextView) vwParentRow
					.findViewById(R.id.tvHospitalprice1);
			tvHospitalprice1.setText(countt + "");

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Med_Name", arl.get(position).get("Med_Name").toString());
			map.put("Med_desc", arl.get(position).get("Med_desc").toString());
			map.put("Med_price", String.valueOf(vPricenew));
			map.put("Med_price_prunt",
					arl.get(position).get("Med_price_prunt").toString());
			map.put("Med_qnt", String.valueOf(countt));
			map.put("entity_id", arl.get(position).get("entity_id").toString());
			map.put("qtyNew", arl.get(position).get("qtyNew").toString());

			arl.remove(position);
			arl.add(position, map);

			adapter = new SimpleAdapter(
					continueshopping.this,
					arl, // the array list to back the ListView
					R.layout.listitem_continue_shopping, // ID of the list item
															// layout
					new String[] { "Med_Name", "Med_desc", "Med_price",
							"Med_qnt" }, // Keys
					new int[] { R.id.tvHospitalName, R.id.tvHospitalAddress,
							R.id.tvHospitalprice, R.id.tvHospitalprice1 }); // Widget
																			// IDs
			setListAdapter(adapter);

			grandTotal();
		}
		if (arl.size() == 0) {
			Intent i = new Intent(getApplicationContext(), ShopNewUser.class);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Removes the row holding v from the cart, then refreshes the list and the total.
	 */
	public void myClickHandler(View v) {
		ListView lvItems = this.getListView();
		for (int i = 0; i < lvItems.getChildCount(); i++) {

			int position = lvItems.getPositionForView((View) v.getParent());
			arl.remove(position);
			adapter = new SimpleAdapter(
					continueshopping.this,
					arl, // the array list to back the ListView
					R.layout.listitem_continue_shopping, // ID of the list item
															// layout
					new String[] { "Med_Name", "Med_desc", "Med_price",
							"Med_qnt" }, // Keys
					new int[] { R.id.tvHospitalName, R.id.tvHospitalAddress,
							R.id.tvHospitalprice, R.id.tvHospitalprice1 }); // Widget
																			// IDs
			setListAdapter(adapter);

			grandTotal();
		}
		// Removing the last item leaves the cart empty, which sends the user back to ShopNewUser.
		if (arl.size() == 0) {
			Intent i = new Intent(getApplicationContext(), ShopNewUser.class);
			startActivity(i);
			finish();
		}

		LinearLayout vwParentRow = (LinearLayout) v.getParent();
		TextView textChild = (TextView) vwParentRow.getChildAt(0);
		ImageView imageChild = (ImageView) vwParentRow.getChildAt(2);
		vwParentRow.refreshDrawableState();
	}

	/**
	 * Back does not simply close this screen: it reopens ShopNewUser with the current cart, the
	 * same as btn1.
	 */
	public void onBackPressed() {
		Intent i = new Intent(this, ShopNewUser.class);
		i.putExtra("arraylist", arl);
		startActivityForResult(i, 500);
		finish();
	}

}
