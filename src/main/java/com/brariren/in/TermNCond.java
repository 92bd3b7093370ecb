/*
 * Shows the terms and conditions in a WebView as sixteen string resources, each wrapped in an
 * identically styled, justified paragraph. An icon opens the Shop screen, and a back button closes
 * this one.
 */
package com.brariren.in;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

public class TermNCond extends Activity{
	
	/**
	 * Found by the id tvAddL3 in termncond_activity; it renders the generated HTML rather than
	 * plain text.
	 */
	WebView mwebview;
	ImageView iv_shop_icon;
	Button btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.termncond_activity);
		
		mwebview = (WebView) findViewById(R.id.tvAddL3);
		
		// Resource text is concatenated without escaping, so any markup inside newtnc1 to newtnc16
		// is rendered as HTML; adding a seventeenth section means another resource and another
		// paragraph here.
		String strTNC = "<html><body>"
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc1)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc2)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc3)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc4)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc5)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc6)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc7)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc8)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc9)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc10)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc11)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc12)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc13)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc14)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"
				+ this.getString(R.string.newtnc15)
				+ "</p> "
				+ "<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">" + this.getString(R.string.newtnc16)
				+ "</p> </body></html>";

		
		// Loads the string itself as UTF-8 HTML with no base URL and no history URL, so the page
		// comes from this markup rather than from an address.
		mwebview.loadDataWithBaseURL(null, strTNC, "text/html", "utf-8", null);

		iv_shop_icon = (ImageView) findViewById(R.id.iv_shop_icon);
		iv_shop_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This screen is not finished, so Back from Shop returns to the terms.
				Intent i = new Intent(getApplicationContext(), Shop.class);
				startActivity(i);
			}
		});

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes this screen and returns to whichever activity started it.
				finish();
			}
		});


	}
	
}
