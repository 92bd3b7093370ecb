/*
 * A medicine-ordering screen that builds a shopping cart. The user types into a search box, the
 * server returns matching medicine names, and picking one opens a dialog that adds a priced entry
 * to the cart; a separate button adds an unpriced entry by free text. LoadMedicineName fills the
 * suggestions and wires the pick handler. For a logged-in user, LoadOrderHistory fills the list
 * view with past orders, where a row can be re-added to the cart, and GetUploadedPrescription
 * opens the stored prescription image. The cart is a list of string maps that arrives and leaves
 * through the "arraylist" intent extra. The dialog widget fields are shared: whichever dialog
 * opened last owns them.
 */
package com.brariren.in;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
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
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ListActivity so that setListAdapter and getListView act on the layout's list view, which
 * shows the order history rows.
 */
public class ShopNewUser extends ListActivity {
int counter = 0;
	/**
	 * One parser instance is shared by all three background tasks; each task calls makeHttpRequest
	 * with a GET and a list of name/value parameters and reads the JSONObject it returns.
	 */
	JSONParser jsonParser = new JSONParser();
	// URL to get contects JSON
	private static final String HISTORY_URL = "http://www.medstore.example/webservice/historymed_new.php";
	private static final String MEDICINE_URL = "http://www.medstore.example/webservice/med.php";
	private static final String PRESCRIPTION_URL = "http://www.medstore.example/webservice/historyPrescription.php";
	private static final String c = "0";
	EditText et_mnme, et_enter_mqty,et_searchmedicine;
	Button btn_searchmedicine,btn_add_medicine,btn_enter_mqtyplus,btn_enter_mqtyminus;
	Button btnLogout,btnCheckout,btnGetHistory,btn_getHistoryPrescriptions;
TextView tv_mycart_numbr;
	/**
	 * upcomingList holds the history rows shown in the list view, and arl holds whatever cart
	 * arrived in the "arraylist" intent extra.
	 */
	ArrayList<HashMap<String, String>> upcomingList, upcomingList2, arl;
	/**
	 * Flag becomes "1" for a logged-in user and "2" for a guest in onCreate.
	 */
	String searchValue,Flag="",Enterdesc="";
	EditText etdesc;
	/**
	 * These two fields keep the parsed history response, so a later tap on a history row can find
	 * the matching record.
	 */
	JSONObject upcomingObject = null;
	JSONArray upcomingArray = null;
	private ProgressDialog pDialog;
	LinearLayout ll_mqty,ll_title_header,ll_mycart;
	String statusImage,imagePath;
	/**
	 * intPage is only read in this class, so every history and prescription request sends page 0.
	 */
	int intPage = 0;
	TextView nme, desc, prce, qty,tv_mprice,tventity_id,tv_mqty_title,tv_error_response,tv_total_price,tv_userName;
	/**
	 * The suggestion task swaps this whole list for a new one built from the latest response, and
	 * onPostExecute hands it to the dropdown adapter.
	 */
	private List<String> medicineNames;
	private AutoCompleteTextView actv;
	String[] countries;
	/**
	 * The search text is copied here on the UI thread just before LoadMedicineName starts, and
	 * doInBackground reads it from here.
	 */
	String strValue;
	Boolean Uselection = false;
	ProgressBar progressBar1;
	/**
	 * json2, upcomingObject2 and upcomingArray2 hold the last suggestion response. upcomingArray2
	 * must survive until the user picks a name, because the pick handler scans it to find the
	 * chosen record's price, description, qty and entity_id.
	 */
	JSONObject json2;

	JSONObject upcomingObject2 = null;
	JSONArray upcomingArray2 = null;
	/**
	 * This list is the cart. Each entry is a map with the keys Med_Name, Med_desc, Med_price,
	 * Med_price_prunt, Med_qnt, qtyNew and entity_id, and the whole list is passed to
	 * continueshopping under "arraylist".
	 */
	ArrayList<HashMap<String, String>> upcomingListNew;
	/**
	 * status holds the server's "status" string, or "false" when the response cannot be parsed.
	 * The suggestion UI is filled only when it equals "true". The other strings hold the fields of
	 * the record picked last.
	 */
	String status, Medicine, MedicineNew,DiscriptionNew,priceNew,qtyNew,entity_id;
	
	int arrLength = 0;
	/**
	 * This is the application object, cast to GlobalClass. It carries the login fields, the flag
	 * that decides whether the add-medicine button is shown, and the fields of the medicine
	 * selected last.
	 */
	GlobalClass globalVariable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopnewuser_activity);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		ll_mycart = (LinearLayout) findViewById(R.id.ll_mycart);
		tv_mycart_numbr = (TextView) findViewById(R.id.tv_mycart_numbr);// mycart
		btnLogout = (Button) findViewById(R.id.btnLogout);
		btnLogout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logout reuses the back-press logic, so a logged-in user is asked to confirm, and
				// the stored user fields are cleared, before the screen closes.
				onBackPressed();
			}
		});
		
		btn_getHistoryPrescriptions=(Button)findViewById(R.id.btn_getHistoryPrescriptions);
		btnGetHistory=(Button)findViewById(R.id.btn_getHistory);
		
		// The cart starts empty and is seeded from the intent extra, so items added earlier
		// survive the trip through the checkout screen and back; the badge shows the item count.
		upcomingListNew = new ArrayList<HashMap<String, String>>();
		arl = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("arraylist");
		if (arl != null) {
			if (arl.size() > 0 && arl != null) {
				upcomingListNew.addAll(arl);
				tv_mycart_numbr.setText("" + arl.size());
			}
			
		}
		
		btn_add_medicine = (Button) findViewById(R.id.btn_add_medicine);
		// Opens the shop dialog in free-text mode: name and description are editable, the quantity
		// row is hidden, and the entry is stored with price "0" and entity_id "NULL" because there
		// is no catalog record behind it.
		btn_add_medicine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Toast.makeText(getApplicationContext(), "Add Medicine",
						Toast.LENGTH_LONG).show();
				final Dialog dialog = new Dialog(ShopNewUser.this);
				dialog.setContentView(R.layout.dialog_shop);
				// Set dialog title
				dialog.setTitle("Shop Now");
				dialog.setCancelable(false);
				
				 ll_mqty = (LinearLayout) dialog.findViewById(R.id.ll_mqty);
				
				 nme = (TextView) dialog.findViewById(R.id.tv_mnme);
				 desc = (TextView) dialog.findViewById(R.id.tv_mdesc);
				 prce = (TextView) dialog.findViewById(R.id.tv_mprice);
				 qty = (TextView) dialog.findViewById(R.id.tv_mqty);
				tv_mqty_title = (TextView) dialog.findViewById(R.id.tv_mqty_title);
				 tventity_id = (TextView) dialog.findViewById(R.id.tventity_id);
				etdesc = (EditText) dialog.findViewById(R.id.et_mdesc);// *
				et_mnme = (EditText) dialog.findViewById(R.id.et_mnme);//*
				// The same dialog layout serves both modes. The free-text mode shows the EditTexts
				// and hides the read-only TextViews, the reverse of the catalog mode further down.
				et_mnme.setVisibility(View.VISIBLE);
				nme.setVisibility(View.GONE);
				
				etdesc.setVisibility(View.VISIBLE);
				desc.setVisibility(View.GONE);
				
				ll_mqty.setVisibility(View.GONE);
				// The name is prefilled from the search box, and the cursor is put at the end.
				// actv is assigned later in onCreate, but this handler only runs on a click, after
				// onCreate has finished.
				et_mnme.setText(actv.getText().toString());
				et_mnme.setSelection(actv.getText().length());
				prce.setText("nil");
				qty.setText("fdd");
				tventity_id.setText(entity_id);
				ImageView image = (ImageView) dialog
						.findViewById(R.id.imageDialog);
				image.setImageResource(R.drawable.shopping_icon);
				tv_total_price=(TextView)dialog.findViewById(R.id.tv_total_price);
				et_enter_mqty=(EditText)dialog.findViewById(R.id.et_enter_mqty);
				// The total label starts out showing the price text. There is no price watcher in
				// this mode, so that text stays as it is.
				String price1 = prce.getText().toString();
				 
				tv_total_price.setText(price1);
				dialog.show();
				// Any edit to the name inside the dialog closes it and copies the trimmed text
				// back to the search box. That change fires the search-box watcher, which starts a
				// new suggestion lookup once the text is longer than one character.
				et_mnme.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						dialog.dismiss();
						actv.setText(et_mnme.getText().toString()
								.trim());
						actv.setSelection(actv.getText().length());
					}

					public void beforeTextChanged(CharSequence ss, int start,
							int count, int after) {

					}

					public void afterTextChanged(Editable s) {

					}

				});
				Button btn_enter_mqtyplus = (Button) dialog
						.findViewById(R.id.btn_enter_mqtyplus);
				Button btn_enter_mqtyminus = (Button) dialog
						.findViewById(R.id.btn_enter_mqtyminus);
				btn_enter_mqtyplus.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						// An empty quantity counts as 0, so the first press of plus shows 1. For
						// example "" becomes 0, then 1, and "4" becomes 5.
						int countt = et_enter_mqty.getText().toString().equals("") ? 0 : Integer.parseInt((et_enter_mqty.getText()
								.toString()));
						if (++countt > 0) {
							et_enter_mqty.setText("" + countt);
						} else {
							 Toast.makeText(getApplicationContext(),"Quantity cannot be less than 1.",Toast.LENGTH_LONG).show();
						}
					}
				});

				btn_enter_mqtyminus.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						int countt = et_enter_mqty.getText().toString().equals("") ? 0 : Integer.parseInt((et_enter_mqty.getText()
								.toString()));
						// Minus never goes below 1. From "2" the field shows 1, but from "1" the
						// decrement reaches 0, so only the toast appears and the field keeps 1.
						if (--countt >0) {
							et_enter_mqty.setText("" + countt);
						} else {
							 Toast.makeText(getApplicationContext(),"Quantity cannot be less than 1.",Toast.LENGTH_LONG).show();
						}
					}
				});

				// Add to cart button
				Button conshoppping = (Button) dialog.findViewById(R.id.btn1);
				conshoppping.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The name is checked before the quantity. Because of the short-circuit
						// ||, parseInt only runs on a non-empty quantity, and a zero or negative
						// number is rejected with the same message.
						if (et_mnme.getText().toString().equals("")) {
							Toast.makeText(getApplicationContext(),
									"Medicine Name should be Required ",
									Toast.LENGTH_LONG).show();
						} else if (et_enter_mqty.getText().toString()
								.equals("")
								||Integer.parseInt(et_enter_mqty.getText().toString())<=0) {
							Toast.makeText(getApplicationContext(),
									"Please Specify Quantity.",
									Toast.LENGTH_LONG).show();
						}else{
						// arl is read again from the intent, but the new entry goes only into
						// upcomingListNew, which already contains those extra items from onCreate.
						arl = (ArrayList<HashMap<String, String>>) getIntent()
								.getSerializableExtra("arraylist");
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Med_Name", et_mnme.getText().toString());
						if ((etdesc.getText().length()) > 0) {
							map.put("Med_desc", etdesc.getText().toString());
						} else {
							// A blank description is stored as the literal string "NULL" rather
							// than being left out of the map.
							map.put("Med_desc", "NULL");
						}
						// Free-text items have no catalog data, so qtyNew, both price keys and
						// entity_id get fixed placeholder strings, and only the name and quantity
						// come from the user.
						map.put("qtyNew", "Undefined");
						map.put("Med_price", "0");
						map.put("Med_price_prunt", "0");
						map.put("Med_qnt", et_enter_mqty.getText().toString()
								.trim());
						map.put("entity_id", "NULL");
						upcomingListNew.add(map);
						int a1 = upcomingListNew.size();
						tv_mycart_numbr.setText("" + a1);
						dialog.dismiss();
						// Once an item is in the cart, checkout becomes available, the not-found
						// message is hidden, and the add button's visibility is taken back from
						// the global flag.
						btnCheckout.setVisibility(View.VISIBLE);
						tv_error_response.setVisibility(View.GONE);
						if(globalVariable.getAddBtnStatus())
						{
							btn_add_medicine.setVisibility(View.VISIBLE);
						}
						else
						{
							btn_add_medicine.setVisibility(View.GONE);
						}
						// Clearing the search box fires its watcher with length 0, which sets the
						// global selection flag back to false.
						actv.setText("");
						}
					}
				});
				// Decline Button
				Button declineButton = (Button) dialog.findViewById(R.id.btn3);
				declineButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		tv_userName = (TextView) findViewById(R.id.tv_userName);// Welcome
																// Users
		globalVariable = (GlobalClass) getApplicationContext();
		if(globalVariable.getAddBtnStatus())
		{
			btn_add_medicine.setVisibility(View.VISIBLE);
		}
		else
		{
			btn_add_medicine.setVisibility(View.GONE);
		}
		String usrnme = globalVariable.getFirstName();
		// A non-empty first name in the application object counts as logged in. Only then are the
		// history, prescription and logout buttons shown and wired.
		if(usrnme != null && !usrnme.equals(""))
		{
		tv_userName.setText("Welcome " + usrnme);
		btnGetHistory.setVisibility(View.VISIBLE);
		btnLogout.setVisibility(View.VISIBLE);
		Flag="1";
		
		//***************** START to Get History List
		
		
		btnGetHistory.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				try {
					 // An AsyncTask instance can run only once, so every click creates a new task.
					 // Any exception at launch is swallowed.
					 new LoadOrderHistory().execute();
				}
				catch(Exception e)
				{
					
				}
			}
		});
		
		btn_getHistoryPrescriptions.setVisibility(View.VISIBLE);
		btn_getHistoryPrescriptions.setOnClickListener(new View.OnClickListener() {
			 
			public void onClick(View v) {
				try {
			  
					new GetUploadedPrescription().execute();
		 
				} catch (Exception e) {
				}
			}
		});
		
		
		//*************END ENDS Get History List
		}
		else
		{
			// A guest sees no history or prescription buttons. Logout is INVISIBLE rather than
			// GONE, so it still takes up its space in the layout.
			btnGetHistory.setVisibility(View.GONE);
			btnLogout.setVisibility(View.INVISIBLE);
			
			btn_getHistoryPrescriptions.setVisibility(View.GONE);
			
			tv_userName.setText("Welcome Guest !");
			Flag="2";
		}

		// The error text view is looked up here. The listeners above read it only later, when they
		// fire.
		tv_error_response = (TextView) findViewById(R.id.tv_error_response);//
		medicineNames = new ArrayList<String>();

		btnCheckout = (Button) findViewById(R.id.btnCheckout);
		btnCheckout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The cart travels to continueshopping as the intent extra and this screen
				// finishes. A new instance of this screen reads the cart back from the same
				// "arraylist" extra in onCreate.
				Intent i = new Intent(ShopNewUser.this, continueshopping.class);
				i.putExtra("arraylist", upcomingListNew);
				startActivityForResult(i,500);
				finish();
			}
		});

		actv = (AutoCompleteTextView) findViewById(R.id.tv_actv);
		// Focuses the search box and asks for the soft keyboard as soon as the screen opens.
		ShowKeyPad();
		
		
		//clear button icon code start
		Drawable drawable = getResources().getDrawable(R.drawable.clear);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		actv.setCompoundDrawables(null, null, drawable, null);
		ImageView crossImageView = new ImageView(this);
		crossImageView.setImageDrawable(drawable);
		actv.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A touch counts as a tap on the clear icon when its x lies past the width minus
				// the icon width minus a 10 px margin. For example, with a 600 px box and a 48 px
				// icon, any x above 542 clears the text. Returning false lets the normal touch
				// handling (cursor, dropdown) still run.
				if (event.getX() > actv.getWidth()
						- drawable.getIntrinsicWidth() - 10) {
					if (actv.getText().length() > 0) {
						actv.setText("");
						if(globalVariable.getAddBtnStatus())
						{
							btn_add_medicine.setVisibility(View.VISIBLE);
						}
						else
						{
							btn_add_medicine.setVisibility(View.GONE);
						}
						tv_error_response.setVisibility(View.GONE);
					}
				}
				return false;
			}
		});

		actv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A lookup starts only once the text has at least two characters, and each further
				// keystroke starts its own task. Shorter text just resets the global selection
				// flag.
				if((actv.getText()).length()>1)
				{
					if (isNetworkConnected()) {
					// The text is stored in strValue before execute because doInBackground reads
					// that field, not a task argument.
					strValue = actv.getText().toString();
					new LoadMedicineName().execute();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Internet Unreachable",
								Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					globalVariable.setaU_selection(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The extra is read a second time to set the checkout button. A missing cart hides it and
		// shows 0; a non-empty cart shows it; an empty but present cart leaves both as the layout
		// set them.
		upcomingList = new ArrayList<HashMap<String, String>>();
		et_searchmedicine = (EditText) findViewById(R.id.et_searchmedicine);// *
		arl = (ArrayList<HashMap<String, String>>) getIntent()
				.getSerializableExtra("arraylist");
		if (arl != null) {
			if (arl.size() > 0 && arl != null) {
				tv_mycart_numbr.setText("" + arl.size());
				btnCheckout.setVisibility(View.VISIBLE);
			}
		} else {
			tv_mycart_numbr.setText("0");
			btnCheckout.setVisibility(View.INVISIBLE);
		}

		// Tapping the cart badge opens checkout only when the cart holds at least one item;
		// otherwise a toast says the cart is empty.
		ll_mycart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (upcomingListNew != null) {
					if (upcomingListNew.size() > 0) {
						Intent i = new Intent(ShopNewUser.this,
								continueshopping.class);
						i.putExtra("arraylist", upcomingListNew);
						startActivityForResult(i,500);
						finish();
					} else {
						Toast.makeText(getApplicationContext(),
								"No item in cart.", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"No item in cart.", Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	/**
	 * Gives the search box focus first, because showSoftInput targets the view that will receive
	 * the typing.
	 */
	public 	void ShowKeyPad(){
		actv.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.showSoftInput(actv,
			        0);
	}
	/**
	 * Rounds to two decimals, with halves going away from zero. The cast to long truncates toward
	 * zero, so 0.5 is added for positive values and subtracted for negative ones. For example,
	 * 3.14159 becomes 314.659, then 314, then 3.14, and -1.006 becomes -101.1, then -101, then
	 * -1.01.
	 */
	public static double roundToTwoPlaces (double d) {
    	      long rounded = (long)((d > 0) ? (d * 100) + 0.5 : (d * 100) - 0.5);
    	   
		return ((double) rounded / 100);
	}
	/**
	 * Returns true whenever the system reports any active network; a null NetworkInfo means there
	 * is none.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null) {
			// There are no active networks.
			return false;
		} else
			return true;
	}
	/**
	 * Hides the soft keyboard, using the search box's window token to find the window that owns
	 * it.
	 */
	private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(actv.getApplicationWindowToken(), 0);
    }
	/**
	 * A guest (empty first name) leaves at once. A logged-in user is asked to confirm: "no" only
	 * closes the alert, and "yes" clears every stored user field, sets the image name to "0" and
	 * the add-button flag to false, then finishes. Any exception, such as one from a null first
	 * name, is shown as a toast.
	 */
	@Override
    public void onBackPressed() {
        try
        {
      
            if(globalVariable.getFirstName().equals(""))
            {
               finish();
            }
            else
            {
                String strmsg = "Do you want to logout?";
            new AlertDialog.Builder(this)
            .setTitle("Alert")
            .setMessage(strmsg)
            .setNegativeButton(android.R.string.no, null)
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface arg0, int arg1) {
                	globalVariable.setaFirstName("");
                	globalVariable.setaMiddleName("");
                	globalVariable.SetLastName("");
                	globalVariable.SetAddress("");
                	globalVariable.SetPhnNo("");
                	globalVariable.SetEmail("");
                	globalVariable.SetPinCode("");
                	globalVariable.SetCity("");
                	globalVariable.setaimgName("0");
                	globalVariable.setaAddBtnStatus(false);
              		finish();
                }
            }).create().show();
            }
        }
        catch(Exception Ex)
        {
        	Toast.makeText(getApplicationContext(), Ex.toString(), Toast.LENGTH_LONG).show();
        }
    }

	// Background Async Task to load the path of the user's uploaded prescription
	class GetUploadedPrescription extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			// Shows a modal, non-cancelable progress dialog. pDialog is shared with
			// LoadOrderHistory, so it always refers to the dialog of the task started last.
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopNewUser.this);
			pDialog.setMessage("Loading Prescription...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			// The application object is fetched again on the worker thread so the phone number
			// comes from the current login.
			globalVariable = (GlobalClass) getApplicationContext();
				// Building Parameters
				List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
				// The request sends the page number and the logged-in user's phone number, which
				// is how the server selects this user's prescription.
				params.add(new BasicNameValuePair("page", String
						.valueOf(intPage)));
				params.add(new BasicNameValuePair("phn", globalVariable.getPhnNo()));
				// getting JSON string from URL
				JSONObject json = jsonParser.makeHttpRequest(PRESCRIPTION_URL, "GET",
						params);

				// Check your log cat for JSON reponse
				Log.d("Inbox JSON: ", json.toString());

				try {

					System.out.println("Hello!!");
					// These locals hide the fields of the same name, so this task does not
					// overwrite the history data that history-row clicks rely on.
					JSONObject upcomingObject = json.getJSONObject("root");
					// Getting Array of details
					System.out.println("Server Response upcomingObject : "
							+ upcomingObject);
					JSONArray upcomingArray = upcomingObject.getJSONArray("details");
					// statusImage is read before the loop. Any JSON error, such as a missing root,
					// details array or status, sets it to "false", so onPostExecute skips the
					// image viewer.
					statusImage=upcomingObject.getString("status");
					
					System.out.println("upcomingArray.length(): "
							+ upcomingArray.length());

					// looping through All threads of upcomingArray
					for (int i = 0; i < upcomingArray.length(); i++) {
						JSONObject c = upcomingArray.getJSONObject(i);

						imagePath = c.getString("imagePath");
					
					  
					}

				} catch (JSONException e) {
					e.printStackTrace();
					statusImage = "false";
				}

			
			return null;
		}

		/**
		 * After completing background task Dismiss the Progress Dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// onPostExecute already runs on the UI thread, so runOnUiThread runs the block at
			// once.
			runOnUiThread(new Runnable() {
				public void run() {
					pDialog.dismiss();
					// Only a "true" status opens ViewImage with the path. Any other status just
					// closes the progress dialog, with no message.
					if(statusImage.equals("true"))
					{
						 Intent i = new Intent(ShopNewUser.this,ViewImage.class);
						 i.putExtra("imagePath", imagePath);
				 		 startActivity(i);
					}
				 
				
				}
			});

		}
	}
	// Background Async Task to Load all medicine name from URL
	class LoadMedicineName extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread Show Progress Bar
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A small inline progress bar is used instead of a modal dialog, so the user can keep
			// typing while suggestions load.
			progressBar1.setVisibility(View.VISIBLE);
		}

		protected String doInBackground(String... args) {
			// Building Parameters
			List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
			// The search text is sent as the single "searchValue" parameter and logged; a null
			// strValue would make Log.d throw.
			params.add(new BasicNameValuePair("searchValue", strValue));
			System.out.println("strValue "+strValue);
			Log.d("strValue: ", strValue);
			// getting JSON string from URL
			json2 = jsonParser.makeHttpRequest(MEDICINE_URL, "GET",
					params);

			try {
				upcomingObject2 = json2.getJSONObject("root");
				// status is read before the array, so a response with a root but no details still
				// ends up as "false" through the catch block.
				status = upcomingObject2.getString("status");

				// Getting Array of Products
				upcomingArray2 = upcomingObject2.getJSONArray("details");
				// arrLength records how many records came back; the loop below collects each
				// record's "Medicine" name in order.
				arrLength = upcomingArray2.length();
				List<String> names = new ArrayList<String>();

				// looping through All thread of QueArray
				for (int i = 0; i < upcomingArray2.length(); i++) {
					JSONObject c = upcomingArray2.getJSONObject(i);
					// Storing each json item in variable
					Medicine = c.getString("Medicine");
					names.add(Medicine);
				}
				// The new list replaces medicineNames only after the whole loop succeeds. A parse
				// error midway leaves the earlier list in place.
				medicineNames = names;

			} catch (JSONException e) {
				e.printStackTrace();
				status = "false";
			}

			return null;
		}

		/**
		 * After completing background task hide the progress bar
		 * **/
		protected void onPostExecute(String file_url) {
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				public void run() {
					/**
					 * Updating parsed JSON data into the autocomplete list
					 * */
					if (status.equals("true")) {
						progressBar1.setVisibility(View.INVISIBLE);
							tv_error_response.setVisibility(View.GONE);
						// The dropdown is rebuilt from the latest names and opened if it is not
						// already showing, so results appear without another keystroke.
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								ShopNewUser.this,
								android.R.layout.simple_dropdown_item_1line,
								medicineNames);
						actv.setAdapter(adapter);
						if (!actv.isPopupShowing()) {
							actv.showDropDown();
						}
						// AUTOCOMPLETE

						actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								System.out.println("hiiii: " + arg1);
								String selected_value;
								selected_value = arg0.getItemAtPosition(arg2)
										.toString();
								try {
									System.out.println("selected_value: "
											+ selected_value);
									for (int i = 0; i < upcomingArray2.length(); i++) {
										JSONObject c = upcomingArray2
												.getJSONObject(i);

										// Records without a "Medicine" key are skipped. The first
										// record whose name equals the chosen text wins, and the
										// break at the end stops the scan, so duplicate names open
										// only one dialog.
										if (c.has("Medicine")) {
											// Storing each json item in variable
											MedicineNew = c
													.getString("Medicine");

											if (selected_value
													.equals(MedicineNew)) {
												// Have Found record
												priceNew = c
														.getString("price");
												// getString throws when "price", "Discription",
												// "qty" or "entity_id" is missing, and the catch
												// below then swallows it without opening a dialog.
												DiscriptionNew = c
														.getString("Discription");
												qtyNew = c.getString("qty");
												entity_id = c.getString("entity_id");
												
												System.out.println("MedicineNew: "
														+ MedicineNew);
												System.out.println("priceNew: "
														+ priceNew);
												System.out
														.println("DiscriptionNew: "
																+ DiscriptionNew);
												System.out.println("qtyNew: "
														+ qtyNew);

												// SET KA CODE
												globalVariable
														.setamedicineNew(MedicineNew);
												// The selected fields are written to the application
												// object and then read back into a1 to a4, which
												// fill the dialog below.
												globalVariable
														.setaprice_New(priceNew);
												globalVariable
														.setadiscriptionNew(DiscriptionNew);
												globalVariable
														.setaqty_New(qtyNew);

												// GET KA CODE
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
												// **Finish find jason value
												// start UI
												final Dialog dialog = new Dialog(
														ShopNewUser.this);
												// Catalog mode: name and description are read-only
												// TextViews, the editable fields are hidden, and the
												// quantity row is visible. The description text is
												// also written into the quantity title.
												dialog.setContentView(R.layout.dialog_shop);
												// Set dialog title
												dialog.setTitle("Shop Now");
												dialog.setCancelable(false);
												
												 ll_mqty = (LinearLayout) dialog.findViewById(R.id.ll_mqty);
												
												nme = (TextView) dialog.findViewById(R.id.tv_mnme);
												 desc = (TextView) dialog.findViewById(R.id.tv_mdesc);
												 prce = (TextView) dialog.findViewById(R.id.tv_mprice);
												 qty = (TextView) dialog.findViewById(R.id.tv_mqty);
												tv_mqty_title = (TextView) dialog.findViewById(R.id.tv_mqty_title);
												 tventity_id = (TextView) dialog.findViewById(R.id.tventity_id);
												etdesc = (EditText) dialog.findViewById(R.id.et_mdesc);// *
												et_mnme = (EditText) dialog
														.findViewById(R.id.et_mnme);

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
												image
														.setImageResource(R.drawable.shopping_icon);
												tv_total_price=(TextView)dialog.findViewById(R.id.tv_total_price);
												et_enter_mqty=(EditText)dialog.findViewById(R.id.et_enter_mqty);
												String price = prce.getText().toString();
												 
												// The total starts at the unit price string, before
												// any quantity has been entered.
												tv_total_price.setText(price);
												
												 // The total is recomputed on every edit as unit
												 // price times quantity, rounded to two places; for
												 // example, price "12.5" and quantity "3" give 37.5.
												 // Clearing the field shows a toast and writes "1"
												 // back, which fires this watcher again with "1", so
												 // the total shows the unit price.
												 et_enter_mqty.addTextChangedListener(new TextWatcher(){

	                                                    public void afterTextChanged(Editable s) {
	                                                    }

	                                                    public void beforeTextChanged(CharSequence s, int start,
	                                                                    int count, int after) {
	                                                    }

	                                                    public void onTextChanged(CharSequence s, int start,
	                                                                    int before, int count) {
	                                                        if(!et_enter_mqty.getText().toString().equals(""))
	                                                        {
	                                                        	String price = prce.getText().toString();
	                                                       	 Double mprice = Double.parseDouble(price);
	                                                       	String qnty = et_enter_mqty.getText().toString();
	    													Double mqnty = Double.parseDouble(qnty);
	                                                       	Double a = mprice * mqnty;
	                                                      a = roundToTwoPlaces(a);
	                                            	       	  System.out.println("after rounding d=" +a);
	                                                       	String totalP = String.valueOf(a);
	                                                       	tv_total_price.setText(totalP);
	                                                        }
	                                                        else
	                                                        {
	                                                        	Toast.makeText(getApplicationContext(), "value cannot blank", Toast.LENGTH_LONG).show();
	                                                        	et_enter_mqty.setText("1");
	                                                        	
	                                                        	String price = prce.getText().toString();
		                                                       	 Double mprice = Double.parseDouble(price);
		                                                       	String qnty = et_enter_mqty.getText().toString();
		    													Double mqnty = Double.parseDouble(qnty);
		                                                       	Double a = mprice * mqnty;
		                                                      a = roundToTwoPlaces(a);
		                                            	       	  System.out.println("after rounding d=" +a);
		                                                       	String totalP = String.valueOf(a);
		                                                       	tv_total_price.setText(totalP);
	                                                        }
	                                                    }});
												 
													
												dialog.show();
												Button btn_enter_mqtyplus = (Button) dialog
														.findViewById(R.id.btn_enter_mqtyplus);
												Button btn_enter_mqtyminus = (Button) dialog
												.findViewById(R.id.btn_enter_mqtyminus);
												btn_enter_mqtyplus.setOnClickListener(new View.OnClickListener() {

													public void onClick(View arg0) {
														// Unlike the free-text dialog, there is no empty
														// check here. The watcher above writes "1" into the
														// field whenever an edit empties it.
														int countt = Integer.parseInt((et_enter_mqty.getText()
																.toString()));
														
														if (++countt > 0) {
															et_enter_mqty.setText("" + countt);
														} else {
															 Toast.makeText(getApplicationContext(),"Quantity cannot be less than 1.",Toast.LENGTH_LONG).show();
														}
													}
												});
												
												btn_enter_mqtyminus.setOnClickListener(new View.OnClickListener() {

													public void onClick(View arg0) {
														int countt = Integer.parseInt((et_enter_mqty.getText()
																.toString()));
														if (--countt > 0) {
															et_enter_mqty.setText("" + countt);
														} else {
															 Toast.makeText(getApplicationContext(),"Quantity cannot be less than 1.",Toast.LENGTH_LONG).show();
														}
													}
												});
												
												// Add to cart button
												Button conshoppping = (Button) dialog
														.findViewById(R.id.btn1);
												conshoppping
														.setOnClickListener(new View.OnClickListener() {
															public void onClick(
																	View v) {
																	// An empty, zero or negative quantity is rejected.
																	// parseInt only runs when the text is non-empty,
																	// thanks to the short-circuit ||.
																	if(et_enter_mqty.getText().toString().equals("") || Integer.parseInt(et_enter_mqty.getText().toString())<=0)
																	{
																		Toast.makeText(getApplicationContext(),"Please Specify Quantity.",Toast.LENGTH_LONG).show();
																	}
																	else {
																	// This local list hides the arl field. It resets the
																	// badge and checkout button from the intent extra,
																	// and the badge is then overwritten with the true
																	// cart size further down.
																	ArrayList<HashMap<String, String>> arl = (ArrayList<HashMap<String, String>>) getIntent()
																			.getSerializableExtra(
																					"arraylist");
																	if (arl != null) {
																		if (arl
																				.size() > 0
																				&& arl != null) {
																			tv_mycart_numbr
																					.setText(""
																							+ arl
																									.size());
																			btnCheckout
																					.setVisibility(View.VISIBLE);
																		}
																	} else {
																		tv_mycart_numbr
																				.setText("0");
																		btnCheckout
																				.setVisibility(View.INVISIBLE);
																	}
																	// Catalog entries store the name and description
																	// from the dialog, and the record's unit price and
																	// qty (as Med_price_prunt and qtyNew). The map also
																	// keeps the computed total as Med_price, the entered
																	// quantity as Med_qnt, and entity_id from the hidden
																	// view.
																	HashMap<String, String> map = new HashMap<String, String>();
																	map
																			.put(
																					"Med_Name",
																					nme
																							.getText()
																							.toString());
																	map
																			.put(
																					"Med_desc",
																					desc
																							.getText()
																							.toString());
																	map
																	.put(
																			"Med_price_prunt",
																			priceNew);
																	map
																	.put(
																			"qtyNew",
																			qtyNew);
																	map
																			.put(
																					"Med_price",
																					tv_total_price
																							.getText()
																							.toString());
																	map
																			.put(
																					"Med_qnt",
																					et_enter_mqty
																							.getText()
																							.toString());
																	map.put("entity_id", tventity_id.getText().toString());

																	upcomingListNew
																			.add(map);
																	int a1 = upcomingListNew
																			.size();
																	tv_mycart_numbr
																			.setText(""
																					+ a1);

																	// The keyboard is shown again for the search box
																	// before the dialog closes, so the user can go on to
																	// the next search straight away.
																	ShowKeyPad();
																	dialog
																			.dismiss();
																	btnCheckout
																			.setVisibility(View.VISIBLE);
																	// Clearing the search box also resets the global
																	// selection flag through the search-box watcher.
																	actv.setText("");
																	}																}
														});
												// Decline Button
												Button declineButton = (Button) dialog
														.findViewById(R.id.btn3);
												declineButton
														.setOnClickListener(new View.OnClickListener() {
															public void onClick(
																	View v) {
																ShowKeyPad();
																dialog
																		.dismiss();
															}
														});
												// Stops the scan at the first matching record.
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
						// Any status other than "true" means nothing was found. The add button is
						// shown, and the global flag is set so that later visibility resets keep
						// it showing.
						progressBar1.setVisibility(View.INVISIBLE);
						tv_error_response.setVisibility(View.VISIBLE);
						tv_error_response.setText("Record Not Found. Please Add Medicine");
						btn_add_medicine.setVisibility(View.VISIBLE);
						globalVariable.setaAddBtnStatus(true);
					}
				}
			});

		}
	}
	// Background Async Task to load the user's order history
	class LoadOrderHistory extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the same shared pDialog field as the prescription task. It is dismissed at the
			// end of onPostExecute.
			pDialog = new ProgressDialog(ShopNewUser.this);
			pDialog.setMessage("Loading History...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			globalVariable = (GlobalClass) getApplicationContext();
				// Building Parameters
				List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
				params.add(new BasicNameValuePair("page", String
						.valueOf(intPage)));
				params.add(new BasicNameValuePair("phn", globalVariable.getPhnNo()));

				// getting JSON string from URL
				JSONObject json = jsonParser.makeHttpRequest(HISTORY_URL, "GET",
						params);

				// Check your log cat for JSON reponse
				Log.d("Inbox JSON: ", json.toString());

				try {

					System.out.println("Hello!!");
					// Unlike the prescription task, this one writes the fields, because
					// history-row clicks later look records up in upcomingArray.
					upcomingObject = json.getJSONObject("root");
					// Getting Array of details
					System.out.println("Server Response upcomingObject : "
							+ upcomingObject);
					upcomingArray = upcomingObject.getJSONArray("details");

					System.out.println("upcomingArray.length(): "
							+ upcomingArray.length());

					// A fresh list on each run, so loading the history again does not duplicate
					// the rows.
					upcomingList = new ArrayList<HashMap<String, String>>();
					// newDate holds the date of the previous record and starts empty, so the first
					// record always gets a header row.
					String newDate = "";

					// looping through All threads of PrescriptionList
					for (int i = 0; i < upcomingArray.length(); i++) {
						JSONObject c = upcomingArray.getJSONObject(i);
						// These values are discarded, but getString throws JSONException when a
						// key is missing, which ends the loop and keeps only the rows built so
						// far.
						c.getString("entity_id");
						
						c.getString("value_id");
						String Medicine = c.getString("Medicine");
						c.getString("Discription");
						c.getString("price");
						c.getString("qty");
						String AddDate = c.getString("AddDate");
						// Only the first ten characters, the yyyy-MM-dd part, are parsed. They are
						// shown with the full month name, a two-digit day and a four-digit year.
						String datefinal = AddDate.substring(0, 10);

						SimpleDateFormat inputFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd, yyyy");

						Date date2 = inputFormat.parse(datefinal);

						String outputDateStr = outputFormat.format(date2);
						String curdate = outputDateStr.toString();
						
						// creating new HashMap

						HashMap<String, String> map = new HashMap<String, String>();

						// a date header row is added whenever the order date changes
						if (newDate.equals(curdate)) {
							map.put("Medicine", Medicine);

							upcomingList.add(map);
						} else {
							
							newDate = curdate;
							map.put("Medicine", "Order Date: "
									+ newDate);
							upcomingList.add(map);
							
							HashMap<String, String> map2 = new HashMap<String, String>();

							map2.put("Medicine", Medicine);

							upcomingList.add(map2);
						}

					}
				} catch (JSONException e) {
					// On either parse error, the rows added before the failure stay in
					// upcomingList and are still shown.
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}

			
			return null;
		}

		/**
		 * After completing background task Dismiss the Progress Dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// updating UI from Background Thread
			
			runOnUiThread(new Runnable() {
				// Every row, headers included, shows its "Medicine" text in the tvHospitalName
				// view.
				public void run() {
				/**
				 * Updating parsed JSON data into ListView
				 * */
				ListAdapter adapter = new SimpleAdapter(ShopNewUser.this,
						upcomingList, R.layout.search_medicine_list_item,
						new String[] { "Medicine" },
						new int[] { R.id.tvHospitalName });

				// updating listview
				 setListAdapter(adapter);

				ListView lv = getListView();
				// A tapped row's text is matched against the "Medicine" names in the history
				// records. Header rows read "Order Date: ..." and so match no record, which means
				// tapping one opens nothing.
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					

					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						System.out.println("hiiii: " + arg1);

							String selected_value = ((TextView) arg1.findViewById(R.id.tvHospitalName)).getText().toString();
							
							try {

							System.out.println("selected_value: " + selected_value);
							for (int i = 0; i < upcomingArray.length(); i++) {
								JSONObject c = upcomingArray.getJSONObject(i);

								if (c.has("Medicine")) {
									// Storing each json item in variable
									MedicineNew = c.getString("Medicine");

									if (selected_value.equals(MedicineNew)) {
										// Have Found record
										priceNew = c.getString("price");
										DiscriptionNew = c.getString("Discription");
										qtyNew = c.getString("qty");
										entity_id = c.getString("entity_id");

										System.out.println("MedicineNew: " + MedicineNew);
										System.out.println("priceNew: " + priceNew);
										System.out.println("DiscriptionNew: " + DiscriptionNew);
										System.out.println("qtyNew: " + qtyNew);

										// SET KA CODE
										globalVariable.setamedicineNew(MedicineNew);
										globalVariable.setaprice_New(priceNew);
										globalVariable.setadiscriptionNew(DiscriptionNew);
										globalVariable.setaqty_New(qtyNew);

										// GET KA CODE
										String a1 = globalVariable.getmedicineNew();
										String a2 = globalVariable.getprice_New();
										String a3 = globalVariable
												.getdiscriptionNew();
										String a4 = globalVariable.getqty_New();

										System.out.println("a1: " + a1);
										System.out.println("a2: " + a2);
										System.out.println("a3: " + a3);
										System.out.println("a4: " + a4);
										// **Finish find jason value start UI
										final Dialog dialog = new Dialog(
												ShopNewUser.this);
										dialog
												.setContentView(R.layout.dialog_shop);
										// Set dialog title
										dialog.setTitle("Shop Now");
										dialog.setCancelable(false);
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
										nme.setText(a1);
										desc.setText(a3);
										tv_mqty_title.setText(a3);
										prce.setText(a2);
										qty.setText(a4);
										tventity_id.setText(entity_id);

										ImageView image = (ImageView) dialog
												.findViewById(R.id.imageDialog);
										image
												.setImageResource(R.drawable.shopping_icon);
										tv_total_price=(TextView)dialog.findViewById(R.id.tv_total_price);
										et_enter_mqty=(EditText)dialog.findViewById(R.id.et_enter_mqty);
										String price = prce.getText().toString();
										 
										tv_total_price.setText(price);
										
										 et_enter_mqty.addTextChangedListener(new TextWatcher(){

                                             public void afterTextChanged(Editable s) {
                                             }

                                             public void beforeTextChanged(CharSequence s, int start,
                                                             int count, int after) {
                                             }

                                             // In this dialog, clearing the quantity shows a total
                                             // of "0.0" and leaves the field empty, rather than
                                             // writing 1 back.
                                             public void onTextChanged(CharSequence s, int start,
                                                             int before, int count) {
                                                 if(!et_enter_mqty.getText().toString().equals(""))
                                                 {
                                                	 String price = prce.getText().toString();
                                                	 Double mprice = Double.parseDouble(price);
                                                	String qnty = et_enter_mqty.getText().toString();
													Double mqnty = Double.parseDouble(qnty);
                                                	Double a = mprice * mqnty;
                                               a = roundToTwoPlaces(a);
                                     	       	  System.out.println("after rounding d=" +a);
                                                	String totalP = String.valueOf(a);
                                                	tv_total_price.setText(totalP);
                                                 }
                                                 else
                                                 {
                                                	 tv_total_price.setText("0.0");
                                                 }
                                             }});
										 
											
										dialog.show();
										Button btn_enter_mqtyplus = (Button) dialog
																.findViewById(R.id.btn_enter_mqtyplus);
										Button btn_enter_mqtyminus = (Button) dialog
																.findViewById(R.id.btn_enter_mqtyminus);
										btn_enter_mqtyplus.setOnClickListener(new View.OnClickListener() {

																public void onClick(View arg0) {
																	// An empty field counts as 0 here as well, so plus
																	// gives 1 and minus is refused with the toast.
																	int countt = et_enter_mqty.getText().toString().equals("") ? 0 : Integer.parseInt((et_enter_mqty.getText()
																			.toString()));
																	
																	if (++countt > 0) {
																		et_enter_mqty.setText("" + countt);
																	} else {
																		 Toast.makeText(getApplicationContext(),"Quantity cannot be less than 1.",Toast.LENGTH_LONG).show();
																	}
																}
															});
														
														btn_enter_mqtyminus.setOnClickListener(new View.OnClickListener() {

																public void onClick(View arg0) {
																	int countt = et_enter_mqty.getText().toString().equals("") ? 0 : Integer.parseInt((et_enter_mqty.getText()
																			.toString()));
																	if (--countt > 0) {
																		et_enter_mqty.setText("" + countt);
																	} else {
																		 Toast.makeText(getApplicationContext(),"Quantity cannot be less than 1.",Toast.LENGTH_LONG).show();
																	}
																}
															});
												
										// Add to cart button
										Button conshoppping = (Button) dialog
												.findViewById(R.id.btn1);
										conshoppping
												.setOnClickListener(new View.OnClickListener() {
													public void onClick(View v) {
														// Same quantity check as the search dialog: empty,
														// zero or negative is refused before anything is
														// built.
														if(et_enter_mqty.getText().toString().equals("") || Integer.parseInt(et_enter_mqty.getText().toString())<=0)
														{
															Toast.makeText(getApplicationContext(),"Please Specify Quantity.",Toast.LENGTH_LONG).show();
														}
														else {
														// This local list hides the field and only resets
														// the badge and checkout button from the intent
														// extra, before the real cart count is written
														// below.
														ArrayList<HashMap<String, String>> arl = (ArrayList<HashMap<String, String>>) getIntent()
																.getSerializableExtra(
																		"arraylist");
														if (arl != null) {
															if (arl
																	.size() > 0
																	&& arl != null) {
																tv_mycart_numbr
																		.setText(""
																				+ arl
																						.size());
																btnCheckout
																		.setVisibility(View.VISIBLE);
															}
														} else {
															tv_mycart_numbr
																	.setText("0");
															btnCheckout
																	.setVisibility(View.INVISIBLE);
														}
														HashMap<String, String> map = new HashMap<String, String>();
														map
																.put(
																		"Med_Name",
																		nme
																				.getText()
																				.toString());
														map
																.put(
																		"Med_desc",
																		desc
																				.getText()
																				.toString());
														// The map has the same seven keys as an entry from
														// the search dialog, so continueshopping receives a
														// uniform cart.
														map
														.put(
																"Med_price",
																tv_total_price
																		.getText()
																		.toString());
														map
														.put(
																"Med_price_prunt",
																priceNew);
														map
														.put(
																"qtyNew",
																qtyNew);
														map
																.put(
																		"Med_qnt",
																		et_enter_mqty
																				.getText()
																				.toString());
														map.put("entity_id", tventity_id.getText().toString());

														upcomingListNew
																.add(map);
														int a1 = upcomingListNew
																.size();
														tv_mycart_numbr
																.setText(""
																		+ a1);

														dialog.dismiss();
														btnCheckout
																.setVisibility(View.VISIBLE);
														actv.setText("");
														}
													}
												});
										// Decline Button
										Button declineButton = (Button) dialog
												.findViewById(R.id.btn3);
										declineButton
												.setOnClickListener(new View.OnClickListener() {
													public void onClick(
															View v) {
														dialog.dismiss();
													}
												});
										// Stops at the first history record with the tapped name.
										break;

									}
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

					}
			});
			// The runnable above has already run, because onPostExecute is on the UI thread, so
			// the progress dialog closes only after the list adapter is set.
			pDialog.dismiss();
			
		}
	}
}
