/*
 * Loads the image at the "imagePath" extra on a background task and shows it, or shows a toast
 * when nothing could be fetched or decoded.
 */
package com.brariren.in;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a prescription that was uploaded with an earlier order, fetched from its URL.
 */
public class ViewImage extends Activity {

	ImageView iv_prescription;
	Button btn_prescription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_image);

		iv_prescription = (ImageView) findViewById(R.id.iv_prescription);
		btn_prescription = (Button) findViewById(R.id.btn_prescription);
		btn_prescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The URL comes straight from the starting intent. If the extra is missing, args[0] is
		// null and new URL throws before any connection is made.
		new LoadImage().execute(getIntent().getStringExtra("imagePath"));
	}

	class LoadImage extends AsyncTask<String, String, Bitmap> {

		protected Bitmap doInBackground(String... args) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(args[0]).openConnection();
				InputStream in = connection.getInputStream();
				// decodeStream returns null when the bytes are not an image. That null takes the
				// same toast path as an IOException.
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * This runs on the main thread, so the view can be updated here.
		 */
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null) {
				iv_prescription.setImageBitmap(bitmap);
			} else {
				Toast.makeText(getApplicationContext(), "Prescription could not be loaded.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
