/*
 * Lets the customer pick an image through the system's content picker and shows it as a preview.
 * On confirm, UploadImage posts the image with the order id from GlobalClass and the phone number
 * from the starting intent. It opens the receipt only when the reply's status is "true", and it
 * skips the upload entirely when no image was picked.
 */
package com.brariren.in;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After the order is saved the customer picks a prescription image, which is uploaded for this order
 * before the receipt opens.
 */
public class UploadPrescription extends Activity {

	private static final int SELECT_PICTURE = 1;
	Button btn_upload_prescription, btn_confirm_order, btn_cancel;
	ImageView iv_upload_prescription;
	/**
	 * Holds the whole picked file, not a decoded bitmap. It stays null until a pick succeeds, and
	 * that null is what sends the confirm button straight to the receipt.
	 */
	byte[] selectedImage;
	private ProgressDialog pDialog;
	JSONParser jsonParser = new JSONParser();
	GlobalClass globalVariable;
	String strURL = "http://www.orders-api.example/rxwebservice/upload_prescription.php";
	/**
	 * Starts as "", so if a request fails before a status is read, onPostExecute shows the error
	 * toast.
	 */
	String strStatus = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_prescription);
		globalVariable = (GlobalClass) getApplicationContext();

		iv_upload_prescription = (ImageView) findViewById(R.id.iv_upload_prescription);
		btn_upload_prescription = (Button) findViewById(R.id.btn_upload_prescription);
		btn_upload_prescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				startActivityForResult(i, SELECT_PICTURE);
			}
		});

		btn_confirm_order = (Button) findViewById(R.id.btn_confirm_order);
		btn_confirm_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No network check runs on this path, so a customer without an image reaches the
				// receipt even while offline.
				if (selectedImage == null) {
					startActivity(new Intent(UploadPrescription.this, receipt.class));
				} else if (((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo() != null) {
					new UploadImage().execute();
				} else {
					Toast.makeText(getApplicationContext(), "Internet Unreachable", Toast.LENGTH_LONG).show();
				}
			}
		});

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_PICTURE && resultCode == RESULT_OK && data != null) {
			try {
				// readAll reads the stream to its end and closes it. The same bytes feed both the
				// preview and the Base64 body of the upload.
				selectedImage = JSONParser.readAll(getContentResolver().openInputStream(data.getData()));
				iv_upload_prescription.setImageBitmap(BitmapFactory.decodeByteArray(selectedImage, 0, selectedImage.length));
			} catch (IOException e) {
				Toast.makeText(getApplicationContext(), "The picked image could not be read.", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread around the request made in
	 * doInBackground. The dialog cannot be cancelled, so the screen stays blocked until the reply
	 * is handled.
	 */
	class UploadImage extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(UploadPrescription.this);
			pDialog.setMessage("Uploading Prescription...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			try {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("order_id", globalVariable.getOrderId()));
				// When the intent has no "phn_no" extra, the value is null, and JSONParser then
				// sends just the name "phn_no" with no value.
				params.add(new BasicNameValuePair("phn_no", getIntent().getStringExtra("phn_no")));
				// NO_WRAP keeps the Base64 text on one line. JSONParser then URL-encodes it into
				// the form body.
				params.add(new BasicNameValuePair("image", Base64.encodeToString(selectedImage, Base64.NO_WRAP)));
				// A failed call or a reply that is not JSON comes back as an empty object. This
				// line then throws JSONException, so strStatus keeps its earlier value.
				JSONObject root = jsonParser.makeHttpRequest(strURL, "POST", params).getJSONObject("root");
				strStatus = root.getString("status");
				// Only the first entry of "details" is read. Its "imgname" is kept in GlobalClass
				// for later screens.
				globalVariable.setaimgName(root.getJSONArray("details").getJSONObject(0).getString("imgname"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
			if (strStatus.equals("true")) {
				startActivity(new Intent(UploadPrescription.this, receipt.class));
			} else {
				Toast.makeText(getApplicationContext(), "Prescription could not be uploaded.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
