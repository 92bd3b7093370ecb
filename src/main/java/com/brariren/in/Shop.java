/*
 * Shows two buttons: one starts ShopNewUser directly as a guest, and the other starts
 * ShopExistingUser so a returning customer can sign in first.
 */
package com.brariren.in;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Lets a customer shop as a guest or sign in as a returning customer.
 */
public class Shop extends Activity {

	Button btnNewUser, btnExistingUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_activity);

		// Both buttons only start the next screen; this one passes no extras.
		btnNewUser = (Button) findViewById(R.id.btnNewUser);
		btnNewUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Shop.this, ShopNewUser.class));
			}
		});

		btnExistingUser = (Button) findViewById(R.id.btnExistingUser);
		btnExistingUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Shop.this, ShopExistingUser.class));
			}
		});
	}
}
