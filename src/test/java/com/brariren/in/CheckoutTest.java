/*
 * Drives the cart, delivery details, prescription upload and receipt through the real screens.
 * Each test starts from guest() or signIn() and relies on AppTest's settle() to run background
 * requests before it checks results. Customers already known to the backend are created first with
 * orderAs, so phone lookups and history have data. Every test uses its own phone number so their
 * saved orders don't mix.
 */
package com.brariren.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 12-15: the cart, delivery details, prescription upload and the receipt. */
public class CheckoutTest extends AppTest {

	/**
	 * Opens the cart from the shop's "my cart" area and returns the started continueshopping
	 * screen.
	 */
	continueshopping cart(ShopNewUser shop) {
		tap(shop, R.id.ll_mycart);
		return next(shop, continueshopping.class);
	}

	/**
	 * Goes from the shop through the cart's btn3 to the delivery form.
	 */
	PersonalInfo checkout(ShopNewUser shop) {
		continueshopping cart = cart(shop);
		tap(cart, R.id.btn3);
		return next(cart, PersonalInfo.class);
	}

	/** Types the phone number and leaves the field, as a customer does before the other fields. */
	void enterPhone(PersonalInfo details, String phone) {
		// The focus moves off the phone field after typing, as the comment above says. Leaving the
		// field is what makes the form look up a saved customer, and settle() lets that lookup
		// finish.
		details.findViewById(R.id.et_phone_number).requestFocus();
		fill(details, R.id.et_phone_number, phone);
		details.findViewById(R.id.et_comments).requestFocus();
		settle();
	}

	/** Taps the child at index of the given part of the cart's row at position. */
	void tapInRow(continueshopping cart, int position, int part, int index) {
		// getChildAt counts only rows currently laid out, which is enough for the two-row carts
		// used here.
		ListView rows = cart.getListView();
		tap(((LinearLayout) rows.getChildAt(position).findViewById(part)).getChildAt(index));
	}

	void fill(Activity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/**
	 * daysFromToday is counted from the device's current date, so -1 is always yesterday and 1 is
	 * always tomorrow.
	 */
	void pickDate(PersonalInfo details, int daysFromToday) {
		tap(details, R.id.tv_dob_data);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	void pickTime(PersonalInfo details, int hour) {
		tap(details, R.id.tv_time_picker);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, 0);
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/**
	 * Paracetamol ×2 plus Cetirizine ×1 shows a grand total of "43". Raising row 0 to three strips
	 * at 12.50 adds 12.50. GlobalClass then holds "55.75", while the screen shows the rounded
	 * "56".
	 */
	@Test
	public void cartChangesQuantitiesAndTotal() {
		ShopNewUser shop = guest();
		addToCart(shop, "Paracetamol 500", "2");
		addToCart(shop, "Cetirizine", "1");
		continueshopping cart = cart(shop);
		assertEquals(2, cart.getListView().getAdapter().getCount());
		assertEquals("43", text(cart, R.id.tvgrandtoValue));

		tapInRow(cart, 0, R.id.linltHospitalprice1, 3);
		assertEquals("56", text(cart, R.id.tvgrandtoValue));
		assertEquals("55.75", ((GlobalClass) cart.getApplication()).getGrandTotal());
		// Index 1 lowers the quantity. Cetirizine is already at 1, so it is refused and the total
		// stays the same.
		tapInRow(cart, 1, R.id.linltHospitalprice1, 1);
		assertEquals("Quantity cannot be less than 1.", ShadowToast.getTextOfLatestToast());
		assertEquals("56", text(cart, R.id.tvgrandtoValue));

		// All three ways out of the cart are checked: checkout passes both rows in "arraylist",
		// and both "continue shopping" and the back key return to a shop showing 2 items.
		tap(cart, R.id.btn3);
		assertEquals(2, ((List<?>) next(cart, PersonalInfo.class).getIntent().getSerializableExtra("arraylist")).size());
		tap(cart, R.id.btn1);
		assertEquals("2", text(next(cart, ShopNewUser.class), R.id.tv_mycart_numbr));
		cart.onBackPressed();
		assertEquals("2", text(next(cart, ShopNewUser.class), R.id.tv_mycart_numbr));

		// Index 2 of the name part removes a row. Removing Paracetamol leaves only Cetirizine's
		// "18"; removing the last row returns to the shop and finishes the cart.
		tapInRow(cart, 0, R.id.linltHospitalName, 2);
		assertEquals("18", text(cart, R.id.tvgrandtoValue));
		tapInRow(cart, 0, R.id.linltHospitalName, 2);
		next(cart, ShopNewUser.class);
		assertTrue(cart.isFinishing());
	}

	@Test
	public void deliveryDetailsAreChecked() throws Exception {
		orderAs("9811100005", "nina@mail.example", "Nina", "Vitamin C 500mg");
		ShopNewUser shop = guest();
		addToCart(shop, "Ibuprofen", "1");
		PersonalInfo details = checkout(shop);

		// Saving an empty form lists every missing required field in one toast, each followed by "
		// , ", and shows that field's asterisk.
		tap(details, R.id.btn_save);
		assertEquals("Please Enter First Name , Address , City , Pin Code , Phone No. , Email ID , ",
				ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, details.findViewById(R.id.tv_first_name_astrick).getVisibility());

		// With the backend down, the phone lookup leaves the name empty. Against a running
		// backend, the number saved by orderAs fills in the name and pin code.
		withBackendDown(() -> enterPhone(details, "9811100006"));
		assertEquals("", text(details, R.id.et_first_name));
		enterPhone(details, "9811100005");
		assertEquals("Nina", text(details, R.id.et_first_name));
		assertEquals("411001", text(details, R.id.et_pincode));

		// A 5-digit pin and an email without a domain fail the format checks. The name asterisk is
		// hidden again because that field is now filled.
		fill(details, R.id.et_pincode, "41100");
		fill(details, R.id.et_email, "nina@");
		tap(details, R.id.btn_save);
		assertEquals("Please Enter valid Pin code , valid Email ID , ", ShadowToast.getTextOfLatestToast());
		assertEquals("Valid Pincode required*", text(details, R.id.tv_pincode_astrick));
		assertEquals(View.VISIBLE, details.findViewById(R.id.tv_email_astrick).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.tv_first_name_astrick).getVisibility());

		fill(details, R.id.et_pincode, "411001");
		fill(details, R.id.et_email, "nina@mail.example");
		tap(details, R.id.btn_save);
		assertEquals("Please read and agree to our terms and conditions.", ShadowToast.getTextOfLatestToast());

		// Yesterday is refused and the label goes back to "DD/MM/YYYY". An hour of 20 triggers a
		// warning about delivery hours.
		pickDate(details, -1);
		assertEquals("Please Select Valid Date.", ShadowToast.getTextOfLatestToast());
		assertEquals("DD/MM/YYYY", text(details, R.id.tv_dob_data));
		pickTime(details, 20);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Your Delivery will be made only after"));
		// The time is shown on a 12-hour clock with unpadded minutes: hour 12 becomes "12 : 0PM"
		// and hour 0 becomes "12 : 0AM".
		pickTime(details, 12);
		assertEquals("12 : 0PM", text(details, R.id.tv_time_picker));
		pickTime(details, 0);
		assertEquals("12 : 0AM", text(details, R.id.tv_time_picker));
	}

	@Test
	public void signedInCustomerComesFilledIn() {
		orderAs("9811100007", "lata@mail.example", "Lata", "Omeprazole 20mg");
		ShopNewUser shop = signIn("9811100007");
		addToCart(shop, "Omeprazole", "1");
		PersonalInfo details = checkout(shop);
		assertEquals("Lata", text(details, R.id.et_first_name));
		assertEquals("1 Main Road", text(details, R.id.et_address));
		assertEquals("9811100007", text(details, R.id.et_phone_number));
		// A signed-in customer's phone number is filled in and locked, because the field cannot
		// take focus.
		assertFalse(details.findViewById(R.id.et_phone_number).isFocusable());
	}

	@Test
	public void uploadWithoutImageGoesStraightToReceipt() {
		UploadPrescription upload = launch(UploadPrescription.class);
		tap(upload, R.id.btn_confirm_order);
		next(upload, receipt.class);
		// With no image uploaded, GlobalClass still reports the image name "0".
		assertEquals("0", ((GlobalClass) upload.getApplication()).getimgName());
		tap(upload, R.id.btn_cancel);
		assertTrue(upload.isFinishing());
	}

	@Test
	public void wholeOrderFromTheLauncher() throws Exception {
		// The full path runs home grid, guest shop, cart, delivery form, upload and receipt.
		Shop shopChoice = openFromHome(0, "Shop", Shop.class);
		tap(shopChoice, R.id.btnNewUser);
		ShopNewUser shop = next(shopChoice, ShopNewUser.class);
		addToCart(shop, "Amoxicillin", "3");
		PersonalInfo details = checkout(shop);

		enterPhone(details, "9811100006");
		fill(details, R.id.et_first_name, "Omar");
		fill(details, R.id.et_last_name, "Khan");
		fill(details, R.id.et_address, "4 Lake View");
		fill(details, R.id.et_city, "Nagpur");
		fill(details, R.id.et_pincode, "440001");
		fill(details, R.id.et_email, "omar@mail.example");
		pickDate(details, 1);
		pickTime(details, 11);
		((CheckBox) details.findViewById(R.id.cbxiagree)).setChecked(true);
		tap(details, R.id.btn_save);
		UploadPrescription upload = next(details, UploadPrescription.class);
		GlobalClass app = (GlobalClass) upload.getApplication();
		// After saving, the order rows can already be read back from the history service, with 3
		// as the quantity ordered.
		JSONObject rows = call("http://www.medstore.example/webservice/historymed_new.php", "GET", "page", "0", "phn", "9811100006")
				.getJSONObject("root");
		assertEquals("Amoxicillin 250mg", rows.getJSONArray("details").getJSONObject(0).getString("Medicine"));
		assertEquals("3", rows.getJSONArray("details").getJSONObject(0).getString("qty"));

		tap(upload, R.id.btn_upload_prescription);
		Intent pickImage = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pickImage.getAction());
		assertEquals("image/*", pickImage.getType());
		// The picked image is served by Robolectric's content resolver under a made-up content
		// URI. receiveResult then calls onActivityResult as the picker would.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/aboutuss.png"));
		shadowOf(upload.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png));
		shadowOf(upload).receiveResult(pickImage, Activity.RESULT_OK, new Intent().setData(picked));
		assertTrue(((ImageView) upload.findViewById(R.id.iv_upload_prescription)).getDrawable() != null);
		tap(upload, R.id.btn_confirm_order);
		receipt receipt = next(upload, receipt.class);
		// The image name returned by the upload service appears in the customer's prescription
		// history.
		assertTrue(call("http://www.medstore.example/webservice/historyPrescription.php", "GET", "page", "0", "phn", "9811100006")
				.toString().contains(app.getimgName()));

		assertEquals(app.getOrderId(), text(receipt, R.id.tv_orderno));
		// The receipt shows the order's grand total "174.0" and today's date as dd/MM/yyyy. The
		// order mail is the last one the server recorded.
		assertEquals("174.0", text(receipt, R.id.tv_gtotal));
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(receipt, R.id.tv_orderdt));
		assertEquals("Omar Khan", text(receipt, R.id.tv_firstname));
		assertTrue(server.mails.get(server.mails.size() - 1).startsWith("Order " + app.getOrderId() + " for Omar Khan"));

		// Confirming exit returns to the home screen and clears the customer held in GlobalClass.
		tap(receipt, R.id.btnConfirmExit);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent home2 = shadowOf(receipt).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home2.getComponent().getClassName());
		assertEquals("", app.getFirstName());
	}
}
