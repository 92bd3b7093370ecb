package com.brariren.in;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pharmacy.PharmacyServer;

/**
 * Runs the app in Robolectric against the backend stand-in, reached through the JVM's proxy
 * setting, with the screens' background tasks run when a test settles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static PharmacyServer server;
	final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void startStandIn() throws IOException {
		if (server == null) {
			server = PharmacyServer.start(0, Paths.get("stubs/medicines.csv"));
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs queued background work and the main looper until neither has anything left. */
	void settle() {
		do {
			background.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.hasQueuedTasks());
	}

	void tap(View view) {
		view.performClick();
		settle();
	}

	void tap(Activity screen, int id) {
		tap(screen.findViewById(id));
	}

	/** Creates and shows the screen that the last tap on from started, as the system would. */
	<T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T started = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return started;
	}

	/** Runs steps while the pharmacy's services can't be reached, as when its server is down. */
	void withBackendDown(Runnable steps) throws IOException {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			steps.run();
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	/** Calls one of the pharmacy's services through the app's own JSONParser. */
	static JSONObject call(String url, String method, String... pairs) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (int i = 0; i < pairs.length; i += 2)
			params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
		return new JSONParser().makeHttpRequest(url, method, params);
	}

	/** Saves a customer and one ordered row, as a placed order does. */
	static void orderAs(String phone, String email, String firstName, String medicine) {
		call("http://www.orders-api.example/rxwebservice/insert_order_canceled.php", "GET", "Order_ID", phone,
				"entity_id", "101", "Med_Name", medicine, "Med_desc", "Strip of 10", "Med_price", "12.50",
				"Med_qnt", "2", "Tot_Price", "25.0");
		call("http://www.orders-api.example/rxwebservice/saveuserinfo_canceled.php", "GET", "order_id", phone,
				"first_name", firstName, "middle_name", "", "last_name", "Rao", "address", "1 Main Road", "city",
				"Pune", "pincode", "411001", "phn_no", phone, "email_id", email);
	}

	/** Opens the home grid's item at position, checking its title, as a user taps it. */
	<T extends Activity> T openFromHome(int position, String title, Class<T> screen) {
		MainActivity home = launch(MainActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.grid);
		assertEquals(4, grid.getAdapter().getCount());
		View item = grid.getAdapter().getView(position, null, grid);
		assertEquals(title, ((TextView) item.findViewById(R.id.grid_text)).getText().toString());
		grid.performItemClick(item, position, position);
		return next(home, screen);
	}

	ShopExistingUser signInScreen() {
		Shop shop = launch(Shop.class);
		tap(shop, R.id.btnExistingUser);
		return next(shop, ShopExistingUser.class);
	}

	ShopNewUser signIn(String phone) {
		ShopExistingUser signIn = signInScreen();
		((EditText) signIn.findViewById(R.id.et_phoneno)).setText(phone);
		tap(signIn, R.id.btn_submit);
		return next(signIn, ShopNewUser.class);
	}

	ShopNewUser guest() {
		Shop shop = launch(Shop.class);
		tap(shop, R.id.btnNewUser);
		return next(shop, ShopNewUser.class);
	}

	void search(ShopNewUser shop, String name) {
		((AutoCompleteTextView) shop.findViewById(R.id.tv_actv)).setText(name);
		settle();
	}

	/** Picks the medicine at position from the search's drop-down and returns its "Shop Now" dialog. */
	Dialog pick(ShopNewUser shop, int position) {
		AutoCompleteTextView search = (AutoCompleteTextView) shop.findViewById(R.id.tv_actv);
		ListView dropDown = new ListView(shop);
		dropDown.setAdapter(search.getAdapter());
		search.getOnItemClickListener().onItemClick(dropDown, null, position, position);
		return ShadowDialog.getLatestDialog();
	}

	void addToCart(ShopNewUser shop, String name, String quantity) {
		search(shop, name);
		Dialog dialog = pick(shop, 0);
		((EditText) dialog.findViewById(R.id.et_enter_mqty)).setText(quantity);
		tap(dialog.findViewById(R.id.btn1));
	}

	String dialogText(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	<T extends Activity> T launch(Class<T> screen) {
		T started = Robolectric.buildActivity(screen).setup().get();
		settle();
		return started;
	}
}
