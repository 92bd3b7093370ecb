/*
 * Shows an order receipt and offers a logout that returns to the start screen. When a network is
 * present, onCreate reads the order id from the application-wide GlobalClass, starts OrderMail to
 * send that id to the web service in the background, and fills the text views from the same global
 * object. The back key and the confirm button both open one confirmation dialog, which clears the
 * stored customer details and starts MainActivity. onActivityResult decodes a camera result into a
 * reduced bitmap.
 */
package com.brariren.in;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class receipt extends Activity{
	Button btnConfirmExit;
	Button btn_imgpr;
	private ProgressDialog pDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipt);
		
		globalVariable = (GlobalClass) getApplicationContext();
		// orderid has to be assigned before OrderMail starts, because doInBackground reads this
		// field.
		orderid = globalVariable.getOrderId();
		// Without a network only a toast appears: the views stay empty and the confirm button gets
		// no listener. The back key still opens the logout dialog.
		if(isNetworkConnected())
		{
			// The request runs while the views are being set up, and its reply never changes the
			// screen.
			new OrderMail().execute();
			
			tv_orderno=(TextView)findViewById(R.id.tv_orderno);
			tv_gtotal=(TextView)findViewById(R.id.tv_gtotal);
			tv_orderdt=(TextView)findViewById(R.id.tv_orderdt);
			tv_firstname=(TextView)findViewById(R.id.tv_firstname);
			tv_ordr=(TextView)findViewById(R.id.tv_ordr);
			tv_fname=(TextView)findViewById(R.id.tv_fname);
			tv_ordrdt=(TextView)findViewById(R.id.tv_ordrdt);
			tv_gtot=(TextView)findViewById(R.id.tv_gtot);
			
			btnConfirmExit = (Button) findViewById(R.id.btnConfirmExit);
		    
			tv_orderno.setText(globalVariable.getOrderId());
			tv_gtotal.setText(globalVariable.getGrandTotal());
			// Order date is shown as today's date
			Date cDate = new Date();
			// The pattern gives a two-digit day, a two-digit month and a four-digit year,
			// separated by slashes.
			String fDate = new SimpleDateFormat("dd/MM/yyyy").format(cDate);
			tv_orderdt.setText(fDate);
			LastName = globalVariable.getLastName();
			// The full name is the first name, a single space, then the last name kept in
			// LastName.
			tv_firstname.setText((globalVariable.getFirstName())+" "+ LastName);
			
			btnConfirmExit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Sends the button through the same logout confirmation as the hardware
						// back key.
						onBackPressed();	
					}
			     });
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Internet Unreachable", Toast.LENGTH_LONG).show();
		}
	}
	JSONParser jsonParser = new JSONParser();
	JSONArray upcomingArray = null;
	JSONObject upcomingObject = null;
	String strStatus="";
	String strURL="http://www.shop.example/webservice/ordermail_new.php";
	String orderid;
	
	private boolean isNetworkConnected() 
	{
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Any non-null active network counts as connected; the connected state of that network is
		// not checked.
		if (ni == null) {
			return false;
		} else
			return true;
	}
	
	class OrderMail extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... args) {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("orderid", orderid));
				// The order id goes out as a query parameter on a GET request.
				JSONObject json2 = jsonParser.makeHttpRequest(strURL,
						"GET", params);
				// On a JSONException only the stack trace is printed, and upcomingObject keeps its
				// earlier value.
				upcomingObject = json2.getJSONObject("root");	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return null;
		}

		protected void onPostExecute(String file_url) {
			runOnUiThread(new Runnable() {
				public void run() {			
					// The log line is written once the background task finishes, whatever the
					// server replied.
					System.out.println("Mail Sent");
				}
			});
		}
	}
	
	protected static final int TAKE_PICTURE = 0;
	Uri outputFileUri;
	Bitmap bit;
	TextView tv_orderno;
	TextView tv_gtotal;
	TextView tv_orderdt;
	TextView tv_firstname;
	TextView tv_ordr;
	TextView tv_fname;
	TextView tv_ordrdt;
	TextView tv_gtot;
	TextView tv_lname;
	TextView tv_lastname;
	GlobalClass globalVariable;
	String LastName = "";
	
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		switch (requestCode)
		{
			case TAKE_PICTURE:
				ContentResolver cr = getContentResolver();
				InputStream in = null; 
				try
				{
					in = cr.openInputStream(outputFileUri);
					Log.i("URI ===> ", outputFileUri.getPath());
				} 
				catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				}
				
				// If the stream could not be opened, bit keeps its earlier value.
				if (in != null)
				{
					final BitmapFactory.Options options = new BitmapFactory.Options(); 
					// A sample size of 8 decodes at one eighth of the width and height, so a
					// 4000x3000 photo becomes 500x375, which is 1/64 of the pixels.
					options.inSampleSize = 8;
					
					bit = BitmapFactory.decodeStream(in, null, options);
				}
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
       
		try{
		String strmsg="Do you want to logout & exit?";
		new AlertDialog.Builder(this)
                .setTitle("Alert")
                .setMessage(strmsg)
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                    	Intent intent = new Intent(receipt.this.getApplicationContext(),MainActivity.class);
		        		// If MainActivity is already in the task, the activities above it, this
		        		// receipt among them, are finished.
		        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                	// Every stored customer field is blanked and the add-button flag is reset,
	                	// so the next session starts empty.
	                	globalVariable.setaFirstName("");
	                	globalVariable.SetLastName("");
	                	globalVariable.SetAddress("");
	                	globalVariable.SetPhnNo("");
	                	globalVariable.SetEmail("");
	                	globalVariable.SetPinCode("");
	                	globalVariable.SetCity("");
	                	globalVariable.setaAddBtnStatus(false);
		        		startActivity(intent);
                    }
                }).create().show();
		}catch(Exception Ex)
		{
			// Any exception thrown while building the dialog is shown as toast text, not thrown.
			Toast.makeText(getApplicationContext(), Ex.toString(), Toast.LENGTH_LONG).show();
		}
		
	}	
}
