/*
 * Looks up a returning customer by phone number or email and, on success, copies that customer's
 * details into the application-wide GlobalClass before opening ShopNewUser. The submit button
 * first requires at least one filled field and an active network, then starts the Login task.
 * Login shows a blocking progress dialog, sends a GET request to strURL through JSONParser, and
 * reads root.status and the first entry of root.details. The status string kept in strStatus is
 * the only hand-off from the background step to onPostExecute, which either moves on or shows an
 * error.
 */
package com.brariren.in;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopExistingUser extends Activity {

	EditText et_phoneno, et_email;
	Button btn_reset, btn_submit;
	private ProgressDialog pDialog;
	JSONParser jsonParser = new JSONParser();
	JSONArray upcomingArray = null;
	JSONObject upcomingObject = null;
	/**
	 * Written by the background step and read on completion; any status text containing "true"
	 * counts as a successful lookup, and it is cleared after a success or a parse failure.
	 */
	String strStatus = "";
	String strURL = "http://www.shop-orders.example/rxwebservice/Existing_Users.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopexistinguser_activity);

		et_phoneno = (EditText) findViewById(R.id.et_phoneno);
		et_email = (EditText) findViewById(R.id.et_email);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInputFromInputMethod(et_phoneno.getWindowToken(), 0);

		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_phoneno.setText("");
				et_email.setText("");
				et_phoneno.requestFocus();

			}
		});

		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the case where both fields are empty is rejected; either field alone is
				// enough to search.
				if (et_phoneno.getText().toString().equals("")
						&& et_email.getText().toString().equals("")) {
					Toast.makeText(ShopExistingUser.this,
							"Please fill Phone No. or Email ID",
							Toast.LENGTH_LONG).show();
					et_phoneno.requestFocus();
				} else {
					if (isNetworkConnected()) {
						new Login().execute();
					} else {
						Toast.makeText(getApplicationContext(),
								"Internet Unreachable", Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		});
	}

	/**
	 * Only asks whether an active network exists: a null NetworkInfo means none, and anything else
	 * is taken as reachable.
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

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Runs in three steps: the dialog is shown on the UI thread, the request and parsing run off
	 * it, and the result is handled back on the UI thread.
	 */
	class Login extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ShopExistingUser.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the user cannot dismiss the dialog; it stays until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Looks up the existing user and stores the details globally
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			try {
				// Request for JSON Parameters
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Phone number takes precedence: if both fields are filled, only phn_no is sent
				// and the email is ignored.
				if (!et_phoneno.getText().toString().equals(""))
					nameValuePairs.add(new BasicNameValuePair("phn_no", et_phoneno.getText().toString()));
				else if(!et_email.getText().toString().equals(""))
					nameValuePairs.add(new BasicNameValuePair("email_id", et_email.getText().toString()));

				// Getting JSON from URL
				JSONObject json = jsonParser.makeHttpRequest(strURL, "GET",
						nameValuePairs);
				upcomingObject = json.getJSONObject("root");
				upcomingArray = upcomingObject.getJSONArray("details");
				strStatus = upcomingObject.getString("status");
				// Only the first details entry is used; an empty array or a missing key throws
				// JSONException, which clears the status so the lookup is reported as failed.
				JSONObject c = upcomingArray.getJSONObject(0);
				GlobalClass global = (GlobalClass) getApplicationContext();
				global.setaFirstName(c.getString("first_name"));
				global.setaMiddleName(c.getString("middle_name"));
				global.SetLastName(c.getString("last_name"));
				global.SetAddress(c.getString("address"));
				global.SetCity(c.getString("city"));
				global.SetPinCode(c.getString("pincode"));
				global.SetPhnNo(c.getString("phn_no"));
				global.SetEmail(c.getString("email_id"));
			} catch (JSONException e) {
				e.printStackTrace();
				// Clearing the status makes onPostExecute take the error branch for any parse
				// failure.
				strStatus = "";
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 * */
		protected void onPostExecute(String file_url) {
			ShopExistingUser.this.runOnUiThread(new Runnable() {
				public void run() {

					// On success both fields are cleared and this screen finishes, so Back from
					// ShopNewUser does not return here.
					if (strStatus.contains("true")) {
						et_phoneno.setText("");
						et_email.setText("");
						strStatus = "";
						Toast.makeText(ShopExistingUser.this,
								"Login Successfully", Toast.LENGTH_LONG).show();
						Intent i = new Intent(ShopExistingUser.this,
								ShopNewUser.class);
						startActivity(i);
						finish();

					} else {
						Toast.makeText(ShopExistingUser.this,
								"Please input valid login credential.",
								Toast.LENGTH_LONG).show();
					}
				}
			});

			// dismiss the dialog
			pDialog.dismiss();
		}
	}

}
