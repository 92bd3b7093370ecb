/*
 * Lets a user look up medicines from two web services and collect chosen ones into a cart list
 * that is handed to a checkout screen. Typing two or more characters in the autocomplete field
 * runs LoadMedicineName once to fetch matching names. Further typing filters that cached list
 * locally until the text drops below two characters, which clears the flag in the global
 * application object. Picking a name opens a dialog that prices the entered quantity and appends a
 * map to upcomingListNew. A separate search box runs SearchMedicineList, which pages results
 * twenty at a time behind a "Next >>" footer button, and the cart arrives and leaves under the
 * "arraylist" intent extra.
 */
package com.brariren.in;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Text extends ListActivity {

	EditText etdesc, et_mnme, et_enter_mqty,
			et_searchmedicine;
	/**
	 * Name-entry field whose text drives both the remote name lookup and the local filter in the
	 * text watcher set up in onCreate.
	 */
	private AutoCompleteTextView actv;
	TextView tv_userName, nme, desc, prce, qty, tv_mqty_title,
			tv_error_response, tv_total_price, tventity_id, tv_mprice;
	GlobalClass globalVariable;
	JSONObject json2;
	/**
	 * Entity id of the row last picked from the dropdown; the manual-add dialog also copies it, so
	 * it may hold an earlier selection or null.
	 */
	String entity_id;
	String searchValue;
	Button btnCheckout, btnLogout, btnNext, btn_searchmedicine,
			btn_add_medicine;
	JSONParser jsonParser = new JSONParser();
	private ProgressDialog pDialog;
	JSONObject upcomingObject = null;
	JSONArray upcomingArray = null;
	/**
	 * upcomingList holds the rows of the current search page; upcomingListNew is the cart, where
	 * each map uses the keys Med_Name, Med_desc, Med_price, Med_qnt and entity_id.
	 */
	ArrayList<HashMap<String, String>> upcomingList, upcomingListNew;
	ArrayList<HashMap<String, String>> arl;
	private static final String SEARCH_URL = "http://203.0.113.36/webservice/index.php";
	private static final String MEDICINE_URL = "http://www.medshop.example/webservice/med.php";
	/**
	 * Offset sent as the "page" parameter: a new search resets it to 0 and each Next click adds
	 * 20.
	 */
	int intPage = 0;
	String Medicine, priceNew, DiscriptionNew, qtyNew, MedicineNew, strValue;
	Boolean Uselection = false;
	String status;
	/**
	 * Names from the last successful LoadMedicineName; the background task replaces the whole
	 * list, and the UI thread reads it for the dropdown and for local filtering.
	 */
	private List<String> medicineNames;
	JSONObject upcomingObject2 = null;
	/**
	 * Raw details array kept after loading so that a dropdown click can look up price,
	 * description, quantity and entity id for the chosen name.
	 */
	JSONArray upcomingArray2 = null;
	int arrLength = 0;
	/**
	 * Flag becomes "1" for a signed-in user with a first name and "2" for a guest.
	 */
	String Flag = "", Enterdesc = "";
	private final static String c = "0";
	String[] countries;
	LinearLayout ll_mqty, ll_title, ll_title_new;
	LinearLayout ll_title_new2;

	/**
	 * Scales by 100, moves 0.5 away from zero according to the sign, truncates through the long
	 * cast and scales back, so halves round away from zero: 0.125 gives 12.5 + 0.5 = 13, which
	 * returns 0.13, and -0.125 gives -0.13.
	 */
	public static double roundToTwoPlaces(double d) {
		double factor = 100;
		if (d < 0)
			return (long) (d * factor - 0.5) / factor;
		else
			return (long) (d * factor + 0.5) / factor;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The cart is rebuilt on every creation and seeded from the incoming extra, so items
		// chosen here are added to the list passed on, not to the intent's own copy.
		upcomingListNew = new ArrayList<HashMap<String, String>>();

		arl = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("arraylist");

		if (arl != null) {
			if (arl.size() > 0 && arl != null) {
				upcomingListNew.addAll(arl);
			}
		}
		// Manual-add button, made visible by the local filter only when no cached name contains
		// the typed text.
		btn_add_medicine = (Button) findViewById(R.id.btn_add_medicine);
		btn_add_medicine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "Add Medicine", Toast.LENGTH_LONG)
						.show();
				// Reuses the dialog_shop layout in editable mode: name and description are edit
				// fields, the stock quantity row is hidden, and the name is prefilled from the
				// autocomplete text.
				final Dialog dialog = new Dialog(Text.this);
				dialog.setContentView(R.layout.dialog_shop);
				dialog.setTitle("Shop Now");
				dialog.setCancelable(false);

				ll_mqty = (LinearLayout) dialog.findViewById(R.id.ll_mqty);
				nme = (TextView) dialog.findViewById(R.id.tv_mnme);
				desc = (TextView) dialog.findViewById(R.id.tv_mdesc);
				prce = (TextView) dialog.findViewById(R.id.tv_mprice);
				qty = (TextView) dialog.findViewById(R.id.tv_mqty);
				tv_mqty_title = (TextView) dialog.findViewById(R.id.tv_mqty_title);
				tventity_id = (TextView) dialog.findViewById(R.id.tventity_id);
				etdesc = (EditText) dialog.findViewById(R.id.et_mdesc);
				et_mnme = (EditText) dialog.findViewById(R.id.et_mnme);
				et_mnme.setVisibility(View.VISIBLE);
				nme.setVisibility(View.GONE);
				etdesc.setVisibility(View.VISIBLE);
				desc.setVisibility(View.GONE);
				ll_mqty.setVisibility(View.GONE);
				et_mnme.setText(actv.getText().toString());
				// There is no service price for a manual item, so the placeholder text shows as
				// price and as the starting total.
				prce.setText("nil");
				qty.setText("fdd");

				tventity_id.setText(entity_id);
				ImageView image = (ImageView) dialog
						.findViewById(R.id.imageDialog);
				image.setImageResource(R.drawable.shopping_icon);

				tv_total_price = (TextView) dialog
						.findViewById(R.id.tv_total_price);
				et_enter_mqty = (EditText) dialog
						.findViewById(R.id.et_enter_mqty);

				String price = prce.getText().toString();
				tv_total_price.setText(price);
				dialog.show();
				Button conshoppping = (Button) dialog.findViewById(R.id.btn1);
				conshoppping.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (et_mnme.getText().toString().equals("")) {
							Toast.makeText(
									getApplicationContext(),
									"Medicine Name should be Required ",
									Toast.LENGTH_LONG).show();
						}
							else {
								// Empty text or a quantity of zero or less keeps the dialog open
								// with a toast.
								if (et_enter_mqty.getText().toString()
										.equals("")
										|| Integer.parseInt(et_enter_mqty
												.getText().toString()) <= 0) {
									Toast.makeText(getApplicationContext(),
											"Please Specify Quantity.",
											Toast.LENGTH_LONG).show();
								} else {
									arl = (ArrayList<HashMap<String, String>>) getIntent()
											.getSerializableExtra("arraylist");

									HashMap<String, String> map = new HashMap<String, String>();
									map.put("Med_Name", et_mnme.getText()
											.toString());
									map.put("Med_desc", etdesc.getText()
											.toString());
									// Manually added items always carry a price of "0" because no
									// price is known for them.
									map.put("Med_price", "0");
									map.put("Med_qnt", et_enter_mqty.getText()
											.toString());
									map.put("entity_id", tventity_id.getText()
											.toString());

									upcomingListNew.add(map);

									dialog.dismiss();

									// Shows the cart header and hides the add button; clearing the
									// field fires the text watcher with length 0, which resets the
									// global selection flag so the next typing fetches names
									// again.
									ll_title_new.setVisibility(View.VISIBLE);
									ll_title_new2.setVisibility(View.GONE);
									btn_add_medicine
											.setVisibility(View.GONE);
									actv.setText("");
								}
						}
					}
				});

				Button declineButton = (Button) dialog.findViewById(R.id.btn3);
				declineButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}

		});

		// Logout goes through the same confirmation dialog as the back key.
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Text.this.onBackPressed();
			}
		});

		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		// The application object is cast to GlobalClass; a non-empty first name there selects the
		// welcome header, otherwise the guest header is shown.
		globalVariable = (GlobalClass) getApplicationContext();
		String usrnme = globalVariable.getFirstName();
		if (usrnme != null && !usrnme.equals("")) {
			ll_title.setVisibility(View.VISIBLE);
			ll_title_new.setVisibility(View.GONE);
			tv_userName.setText("Welcome " + usrnme);
			Flag = "1";
		} else {
			ll_title.setVisibility(View.GONE);
			ll_title_new.setVisibility(View.VISIBLE);
			tv_userName.setText("Welcome Guest !");
			Flag = "2";
		}

		tv_error_response = (TextView) findViewById(R.id.tv_error_response);
		medicineNames = new ArrayList<String>();

		this.btnCheckout = (Button) this.findViewById(R.id.btnCheckout);
		// Passes the cart under the same "arraylist" key this activity reads when created, then
		// finishes this screen.
		this.btnCheckout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(Text.this, continueshopping.class);
				i.putExtra("arraylist", upcomingListNew);
				startActivityForResult(i, 500);
				finish();

			}
		});

		this.actv = (AutoCompleteTextView) findViewById(R.id.tv_actv);
		this.actv.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// A true value means names were already fetched for the current input, so only
				// local filtering is needed.
				Boolean value = globalVariable.getU_selection();

				// Lookups start at two characters; shorter text clears the flag so that the next
				// two-character entry triggers a fresh fetch.
				if (actv.getText().length() > 1) {

					if (isNetworkConnected()) {

						strValue = actv.getText().toString();

						// Once the names are loaded, filter them locally instead of querying again
						if (value == true) {

							// Case-insensitive substring match over the cached names: with
							// ["Paracetamol"], typing "PARA" sets "T" and hides the add button,
							// while "xyz" leaves "F", shows the button and reports no item.
							String flag = "F";

							for (String curVal : medicineNames) {
								if (curVal.toUpperCase().contains(
										strValue.toUpperCase())) {
									flag = "T";
								}
							}

							if (flag == "F") {
								btn_add_medicine.setVisibility(View.VISIBLE);
								Toast toast = Toast.makeText(
										getApplicationContext(),
										"No Item Found",
										2000);
								toast.show();
							} else {
								btn_add_medicine.setVisibility(View.GONE);
							}

						} else {
							// The task later assigns a new list to medicineNames, so this clear
							// only empties the old list; the flag is set at once so keystrokes
							// made during the fetch filter locally instead of starting another
							// request.
							new LoadMedicineName().execute();

							medicineNames.clear();
							globalVariable.setaU_selection(true);
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"Internet Unreachable", Toast.LENGTH_LONG).show();
					}

				} else {
					globalVariable.setaU_selection(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		this.upcomingList = new ArrayList<HashMap<String, String>>();
		this.et_searchmedicine = (EditText) findViewById(R.id.et_searchmedicine);
		// Btn search your medicine
		this.btn_searchmedicine = (Button) findViewById(R.id.btn_searchmedicine);
		this.btn_searchmedicine.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (isNetworkConnected()) {
					// Each new search begins again at offset 0.
					intPage = 0;
					ListView lv = getListView();
					searchValue = et_searchmedicine.getText().toString();
					// An empty query clears the rows, the adapter and the footer rather than
					// sending a request.
					if (searchValue.equals("")) {
						upcomingList.clear();
						lv.setAdapter(null);
						lv.removeFooterView(btnNext);
						Toast.makeText(Text.this, "Please Enter Your Medicine", Toast.LENGTH_LONG)
								.show();
						et_searchmedicine.requestFocus();
					} else {

						// The footer is removed before it is added, so only one copy is attached;
						// onPostExecute decides whether it stays.
						lv.removeFooterView(btnNext);
						new SearchMedicineList().execute();
						lv.addFooterView(btnNext);
					}
				} else {
					Toast.makeText(Text.this, "Check ur Internet", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		ListView lv = getListView();

		// Footer button for paging: it clears the current rows and adds 20 to the offset, so the
		// third page is requested with page=40.
		btnNext = new Button(this);
		btnNext.setText("Next >>");
		lv.addFooterView(btnNext);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				upcomingList.clear();
				intPage += 20;
				new SearchMedicineList().execute();
			}
		});

		// A non-empty incoming cart shows the cart header and no extra shows the other header; an
		// empty list extra changes neither.
		arl = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("arraylist");
		if (arl != null) {

			if (arl.size() > 0 && arl != null) {
				ll_title_new.setVisibility(View.VISIBLE);
				ll_title_new2.setVisibility(View.GONE);
			}

		} else {
			ll_title_new2.setVisibility(View.VISIBLE);
			ll_title_new.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends page and searchValue as a GET request to SEARCH_URL, turns root.details into maps
	 * holding Medicine, Discription and price, and shows them through a SimpleAdapter on the list.
	 */
	class SearchMedicineList extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pDialog is a shared field, so this task and LoadMedicineName each replace it with
			// their own progress dialog.
			pDialog = new ProgressDialog(Text.this);
			pDialog.setMessage("Loading Upcoming ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("page", String.valueOf(intPage)));
			params.add(new BasicNameValuePair("searchValue", searchValue));

			JSONObject json = jsonParser.makeHttpRequest(SEARCH_URL, "GET",
					params);
			Log.d("Inbox JSON: ", json.toString());
			try {
				System.out.println("Hello!!");

				upcomingObject = json.getJSONObject("root");
				System.out.println("Server Response upcomingObject : "
						+ upcomingObject);
				upcomingArray = upcomingObject.getJSONArray("details");
				System.out.println("upcomingArray.length(): "
						+ upcomingArray.length());
				// A fresh list replaces the field, so the clear done by the Next button acts on
				// the previous page's list.
				upcomingList = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < upcomingArray.length(); i++) {
					// Within the loop this local c hides the static constant c.
					JSONObject c = upcomingArray.getJSONObject(i);
					// These fields are read but not kept; a row missing any required key throws,
					// which jumps to the catch with the rows parsed so far still in the list.
					c.getString("entity_id");
					c.getString("value_id");
					String medicineName = c.getString("Medicine");
					String description = c.getString("Discription");
					String price = c.getString("price");
					c.getString("qty");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Medicine", medicineName);
					map.put("Discription", description);
					map.put("price", price);
					upcomingList.add(map);

				}

			} catch (JSONException e) {
				e.printStackTrace();
				// On a parse failure the array is reset to empty, so onPostExecute sees length 0
				// and drops the Next footer.
				upcomingArray = new JSONArray();
			}
			return null;
		}

		/**
		 * Binds Medicine, Discription and price to the three row TextViews of
		 * search_medicine_list_item.
		 */
		protected void onPostExecute(String file_url) {
			runOnUiThread(new Runnable() {
				public void run() {

					ListAdapter adapter = new SimpleAdapter(Text.this,
							upcomingList, R.layout.search_medicine_list_item,
							new String[] { "Medicine", "Discription", "price" },
							new int[] { R.id.tvHospitalName,
									R.id.tvHospitalAddress, R.id.tvHospitalprice });
					setListAdapter(adapter);
					ListView lv = getListView();

					// Fewer than 20 rows is treated as the last page; exactly 20 keeps Next even
					// if no further rows exist.
					if (upcomingArray.length() < 20) {

						lv.removeFooterView(btnNext);
					} else {
						lv.removeFooterView(btnNext);
						lv.addFooterView(btnNext);
					}

				}

			});
			pDialog.dismiss();
		}

	}

	/**
	 * Sends strValue as a GET request to MEDICINE_URL, reads root.status and root.details, and
	 * collects each row's Medicine name for the autocomplete dropdown.
	 */
	class LoadMedicineName extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Text.this);
			pDialog.setMessage("Searching...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("searchValue", strValue));

			System.out.println("strValue " + strValue);
			Log.d("strValue: ", strValue);

			json2 = jsonParser.makeHttpRequest(MEDICINE_URL, "GET", params);
			Log.d("Inbox JSON: ", json2.toString());

			try {

				upcomingObject2 = json2.getJSONObject("root");
				System.out
						.println("Server Response upcomingObject : " + upcomingObject2);

				// Status is read before the details, and a missing key or array sends control to
				// the catch, which sets status to "false".
				status = upcomingObject2.getString("status");

				upcomingArray2 = upcomingObject2.getJSONArray("details");
				System.out.println("upcomingArray2.length(): "
						+ upcomingArray2.length());

				arrLength = upcomingArray2.length();

				List<String> names = new ArrayList<String>();

				for (int i = 0; i < upcomingArray2.length(); i++) {
					JSONObject c = upcomingArray2.getJSONObject(i);
					Medicine = c.getString("Medicine");
					names.add(Medicine);
				}
				// Assigned only after every row parses, so a failure partway leaves the previous
				// names in place.
				medicineNames = names;

			} catch (JSONException e) {
				e.printStackTrace();
				status = "false";
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			runOnUiThread(new Runnable() {
				public void run() {
					pDialog.dismiss();
					// Only the exact string "true" counts as success; anything else shows the
					// not-found message.
					if (status.equals("true")) {
						tv_error_response.setVisibility(View.GONE);

						// The dropdown uses the freshly loaded names, and the adapter applies its
						// own filtering as the user keeps typing.
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								Text.this,
								android.R.layout.simple_dropdown_item_1line,
								medicineNames);

						actv.setAdapter(adapter);

						// Opens the dropdown if needed and hides the soft keyboard so the list is
						// not covered.
						if (actv.isPopupShowing() == false) {
							actv.showDropDown();
						}

						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(actv.getWindowToken(), 0);
						// On selection, searches upcomingArray2 for the first row whose Medicine
						// equals the chosen text; with duplicate names the first row wins because
						// of the break below.
						actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							public void onItemClick(final AdapterView<?> arg0,
									View arg1, final int arg2, long arg3) {

								System.out.println("hiiii: " + arg1);

								String selected_value = arg0
										.getItemAtPosition(arg2).toString();

								try {
									System.out.println("selected_value: "
											+ selected_value);

									for (int i = 0; i < upcomingArray2.length(); i++) {
										JSONObject c = upcomingArray2.getJSONObject(i);

										if (c.has("Medicine")) {
											MedicineNew = c.getString("Medicine");

											if (selected_value.equals(MedicineNew)) {

												priceNew = c.getString("price");
												DiscriptionNew = c
														.getString("Discription");
												qtyNew = c.getString("qty");
												entity_id = c.getString("entity_id");

												System.out
														.println("MedicineNew: "
																+ MedicineNew);
												System.out
														.println("priceNew: "
																+ priceNew);
												System.out
														.println("DiscriptionNew: "
																+ DiscriptionNew);
												System.out
														.println("qtyNew: "
																+ qtyNew);
												// The chosen row is stored in the global application
												// object and read back into a1 to a4, which fill the
												// dialog.
												globalVariable
														.setamedicineNew(MedicineNew);
												globalVariable
														.setaprice_New(priceNew);
												globalVariable
														.setadiscriptionNew(DiscriptionNew);
												globalVariable
														.setaqty_New(qtyNew);
												String a1 = globalVariable
														.getmedicineNew();
												String a2 = globalVariable
														.getprice_New();
												String a3 = globalVariable
														.getdiscriptionNew();
												String a4 = globalVariable
														.getqty_New();

												System.out.println("a1: " + a1);
												System.out.println("a2: " + a2);
												System.out.println("a3: " + a3);
												System.out.println("a4: " + a4);

												final Dialog dialog = new Dialog(
														Text.this);
												dialog.setContentView(R.layout.dialog_shop);
												dialog.setTitle("Shop Now");
												dialog.setCancelable(false);

												ll_mqty = (LinearLayout) dialog
														.findViewById(R.id.ll_mqty);
												nme = (TextView) dialog
														.findViewById(R.id.tv_mnme);
												desc = (TextView) dialog
														.findViewById(R.id.tv_mdesc);
												prce = (TextView) dialog
														.findViewById(R.id.tv_mprice);
												qty = (TextView) dialog
														.findViewById(R.id.tv_mqty);
												tv_mqty_title = (TextView) dialog
														.findViewById(R.id.tv_mqty_title);
												tventity_id = (TextView) dialog
														.findViewById(R.id.tventity_id);
												etdesc = (EditText) dialog
														.findViewById(R.id.et_mdesc);
												et_mnme = (EditText) dialog
														.findViewById(R.id.et_mnme);
												// Read-only mode, the reverse of the manual-add
												// dialog: labels show the service data, and the
												// stock quantity row is visible.
												et_mnme.setVisibility(View.GONE);
												nme.setVisibility(View.VISIBLE);
												etdesc.setVisibility(View.GONE);
												desc.setVisibility(View.VISIBLE);
												ll_mqty.setVisibility(View.VISIBLE);
												nme.setText(a1);
												desc.setText(a3);
												tv_mqty_title.setText(a3);
												prce.setText(a2);
												qty.setText(a4);
												tventity_id.setText(entity_id);
												ImageView image = (ImageView) dialog
														.findViewById(R.id.imageDialog);
												image.setImageResource(R.drawable.shopping_icon);

												tv_total_price = (TextView) dialog
														.findViewById(R.id.tv_total_price);
												et_enter_mqty = (EditText) dialog
														.findViewById(R.id.et_enter_mqty);

												// The total starts at the unit price until a
												// quantity is typed.
												String price = prce.getText()
														.toString();
												tv_total_price.setText(price);

												et_enter_mqty
														.addTextChangedListener(new TextWatcher() {

															public void onTextChanged(
																	CharSequence s,
																	int start,
																	int before, int count) {

																// Recomputes on each keystroke as unit price times
																// quantity, rounded: price "12.50" and quantity "3"
																// give 37.5, shown as "37.5"; an empty field shows
																// "0.0".
																if (!et_enter_mqty
																		.getText()
																		.toString()
																		.equals("")) {

																	String price = prce
																			.getText()
																			.toString();

																	Double mprice = Double
																			.parseDouble(price);

																	String qnty = et_enter_mqty
																			.getText()
																			.toString();
																	Double mqnty = Double
																			.parseDouble(qnty);
																	Double d = mprice
																			* mqnty;
																	d = roundToTwoPlaces(d);
																	System.out
																			.println("after rounding d=" + d);

																	String str_totalP = String
																			.valueOf(d);
																	tv_total_price
																			.setText(str_totalP);

																} else {
																	tv_total_price
																			.setText("0.0");
																}

															}

															public void beforeTextChanged(
																	CharSequence s,
																	int start,
																	int count,
																	int after) {
															}

															public void afterTextChanged(
																	Editable s) {
															}
														});

												dialog.show();
												Button conshoppping = (Button) dialog
														.findViewById(R.id.btn1);
												conshoppping
														.setOnClickListener(new View.OnClickListener() {
															public void onClick(
																	View v) {

																// The same quantity check as the manual-add dialog:
																// empty or non-positive input keeps the dialog open.
																if (et_enter_mqty
																		.getText()
																		.toString()
																		.equals("")
																		|| Integer
																				.parseInt(et_enter_mqty
																						.getText()
																						.toString()) <= 0) {
																	Toast.makeText(
																			getApplicationContext(),
																			"Please Specify Quantity.",
																			Toast.LENGTH_LONG)
																			.show();
																}

																else {
																	// Rechecks the incoming extra to pick a header; the
																	// lines after the map is added show the cart header
																	// anyway.
																	ArrayList<HashMap<String, String>> arl = (ArrayList<HashMap<String, String>>) getIntent()
																			.getSerializableExtra(
																					"arraylist");

																	if (arl != null) {
																		if (arl.size() > 0
																				&& arl != null) {
																			ll_title_new
																					.setVisibility(View.VISIBLE);
																			ll_title_new2
																					.setVisibility(View.GONE);
																		}
																	} else {
																		ll_title_new2
																				.setVisibility(View.VISIBLE);
																		ll_title_new
																				.setVisibility(View.GONE);
																	}

																	HashMap<String, String> map = new HashMap<String, String>();
																	map.put("Med_Name",
																			nme.getText()
																					.toString());
																	map.put("Med_desc",
																			desc.getText()
																					.toString());
																	// Unlike manual items, Med_price here holds the
																	// computed total for the quantity, not the unit
																	// price.
																	map.put("Med_price",
																			tv_total_price
																					.getText()
																					.toString());
																	map.put("Med_qnt",
																			et_enter_mqty
																					.getText()
																					.toString());
																	map.put("entity_id",
																			tventity_id
																					.getText()
																					.toString());

																	upcomingListNew
																			.add(map);

																	dialog.dismiss();

																	ll_title_new
																			.setVisibility(View.VISIBLE);
																	ll_title_new2
																			.setVisibility(View.GONE);
																	// Clearing the field resets the global selection
																	// flag through the text watcher, so the next search
																	// fetches names again.
																	actv.setText("");
																}

															}
														});

												Button declineButton = (Button) dialog
														.findViewById(R.id.btn3);
												declineButton
														.setOnClickListener(new View.OnClickListener() {
															public void onClick(
																	View v) {
																dialog.dismiss();
															}
														});

												// Stops after the first matching row so only one
												// dialog opens.
												break;
											}
										}

									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});

					} else {
						tv_error_response.setVisibility(View.VISIBLE);

						tv_error_response.setText("Record Not Found. Please try again!!");
						Toast.makeText(getApplicationContext(),
								"Record not found!", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * Reports a connection whenever the system returns any active network info; a null value means
	 * no active network.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			return false;
		} else
			return true;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(actv.getApplicationWindowToken(), 0);
	}

	// Call Backpressed button with Alertbox
	@Override
	public void onBackPressed() {
		try {
			String strmsg;
			if (globalVariable.getFirstName().equals("")) {
				strmsg = "Do you want to Exit?";
			} else {
				strmsg = "Do you want to logout?";
			}

			new AlertDialog.Builder(this)
					.setTitle("Alert")
					.setMessage(strmsg)
					.setNegativeButton(android.R.string.no, null)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									Text.this.finish();
									globalVariable.setaFirstName("");
									globalVariable.setaMiddleName("");
									globalVariable.SetLastName("");
									globalVariable.SetAddress("");
									globalVariable.SetPhnNo("");
									globalVariable.SetEmail("");
									globalVariable.SetPinCode("");
									globalVariable.SetCity("");

								}
							}).create().show();
		} catch (Exception Ex) {
			// Any exception raised while building the dialog is shown as a toast instead of being
			// rethrown.
			Toast.makeText(getApplicationContext(), Ex.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
