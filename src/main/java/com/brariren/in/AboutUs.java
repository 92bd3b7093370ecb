/*
 * Shows an about screen: it builds one HTML page from three string resources, loads it into a
 * WebView, and wires two controls. The shop icon opens the Shop activity and the back button
 * finishes this one. All setup runs once in onCreate.
 */
package com.brariren.in;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

public class AboutUs extends Activity {
	
	WebView mWebView;
    WebView mWebView2;
    ImageView iv_shop_icon;
    Button btnBack;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first; findViewById calls made before this return null.
        setContentView(R.layout.aboutus_activity);
        mWebView = (WebView) findViewById(R.id.tvAddL0);
        // The three "about" paragraphs are shown justified in a WebView
        String summary = "<html><body>"
        		+"<p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"+ getString(R.string.add1) + "</p> <p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"+getString(R.string.add2)  + "</p> <p style=\"color:#243c61;font-size:8pt;\" align=\"justify\">"+ getString(R.string.add3) + "</p> "+
                        "</body></html>";
        // The three strings are inserted without escaping, so any markup in add1..add3 renders as
        // HTML.
        mWebView.loadDataWithBaseURL(null, summary, "text/html", "utf-8", null);
        
        iv_shop_icon = (ImageView) findViewById(R.id.iv_shop_icon);
        iv_shop_icon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The application context is passed only to name the target class.
				Intent i = new Intent(getApplicationContext(), Shop.class);
				startActivity(i);
			}
		});
        
        btnBack = (Button) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Ends this activity only, so the previous screen on the back stack shows again.
				finish();
			}
        });
	}
    
}
