/*
 * Shows a contact screen with a shop icon that opens the Shop activity, a tappable website link,
 * and a back button that finishes the activity, all set up once in onCreate after the layout is
 * inflated.
 */
package com.brariren.in;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactUs extends Activity {
	
	TextView tvwebsiteValue;
	ImageView iv_shop_icon;
	Button btnBack;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactus_activity);
        
        iv_shop_icon = (ImageView) findViewById(R.id.iv_shop_icon);
        iv_shop_icon.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), Shop.class);
				startActivity(i);
			}
		});
	    
        // Clickable website link
        tvwebsiteValue= (TextView)findViewById(R.id.tvwebsiteValue);
		// Html.fromHtml turns the anchor into a URL span, but taps only follow it once the
		// LinkMovementMethod below is set.
		tvwebsiteValue.setText(Html.fromHtml("<a href=\"http://www.medstore.example/\">www.medstore.example</a> "));
		tvwebsiteValue.setTextColor(getResources().getColor(R.color.alankit));
		// A bare float size is read as scaled pixels, so it follows the user's font scale.
		tvwebsiteValue.setTextSize(14);
		tvwebsiteValue.setMovementMethod(LinkMovementMethod.getInstance());
		
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
         });
	}
    
}
