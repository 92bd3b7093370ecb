/*
 * Covers shop features that need a customer or the search service: sign-in, search and the "Shop
 * Now" dialog, adding an unknown medicine, reorder from history, prescription viewing, logout and
 * offline behaviour. Tests that need a known customer create one first with orderAs under their
 * own phone number. withBackendDown and a null active network give the two failure paths.
 */
package com.brariren.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6-11: sign-in, search, add by hand, history, prescriptions and sign-out. */
public class ShopTest extends AppTest {

	@Test
	public void returningCustomerSignsInByPhoneOrEmail() {
		orderAs("9811100001", "asha@mail.example", "Asha", "Cetirizine 10mg");
		ShopExistingUser signIn = signInScreen();
		// The empty form, an unknown number and the reset button are checked before a valid email
		// sign-in. A valid phone number is tried afterwards through signIn.
		tap(signIn, R.id.btn_submit);
		assertEquals("Please fill Phone No. or Email ID", ShadowToast.getTextOfLatestToast());
		((EditText) signIn.findViewById(R.id.et_phoneno)).setText("9000000000");
		tap(signIn, R.id.btn_submit);
		assertEquals("Please input valid login credential.", ShadowToast.getTextOfLatestToast());
		tap(signIn, R.id.btn_reset);
		assertEquals("", text(signIn, R.id.et_phoneno));

		((EditText) signIn.findViewById(R.id.et_email)).setText("asha@mail.example");
		tap(signIn, R.id.btn_submit);
		ShopNewUser shop = next(signIn, ShopNewUser.class);
		assertEquals("Welcome Asha", text(shop, R.id.tv_userName));
		// Signing in stores the customer's phone number in GlobalClass, even when the sign-in was
		// done by email.
		assertEquals("9811100001", ((GlobalClass) shop.getApplication()).getPhnNo());
		assertEquals("Welcome Asha", text(signIn("9811100001"), R.id.tv_userName));
	}

	@Test
	public void searchedMedicineGoesToTheCart() throws Exception {
		ShopNewUser shop = guest();
		AutoCompleteTextView searchField = (AutoCompleteTextView) shop.findViewById(R.id.tv_actv);
		// A single letter gets no suggestions. A backend that can't be reached leaves the adapter
		// null too, so only the final "para" fills it.
		search(shop, "p");
		assertEquals(null, searchField.getAdapter());
		withBackendDown(() -> search(shop, "para"));
		assertEquals(null, searchField.getAdapter());
		search(shop, "para");
		assertEquals(2, searchField.getAdapter().getCount());
		Dialog dialog = pick(shop, 0);
		assertEquals("Shop Now", shadowOf(dialog).getTitle());
		assertEquals("Paracetamol 500mg", dialogText(dialog, R.id.tv_mnme));
		assertEquals("12.50", dialogText(dialog, R.id.tv_mprice));
		assertEquals("240", dialogText(dialog, R.id.tv_mqty));
		// Two taps raise the quantity from 1 to 3, so 3 × 12.50 gives "37.5". Typing 4 updates the
		// total to "50.0" without any tap.
		tap(dialog.findViewById(R.id.btn_enter_mqtyplus));
		tap(dialog.findViewById(R.id.btn_enter_mqtyplus));
		assertEquals("37.5", dialogText(dialog, R.id.tv_total_price));
		((EditText) dialog.findViewById(R.id.et_enter_mqty)).setText("4");
		assertEquals("50.0", dialogText(dialog, R.id.tv_total_price));
		tap(dialog.findViewById(R.id.btn1));
		// Adding closes the dialog, counts one item in the cart and shows the checkout button.
		assertFalse(dialog.isShowing());
		assertEquals("1", text(shop, R.id.tv_mycart_numbr));
		assertEquals(View.VISIBLE, shop.findViewById(R.id.btnCheckout).getVisibility());
	}

	@Test
	public void unknownMedicineIsAddedByHand() {
		ShopNewUser shop = guest();
		search(shop, "Zinc drops");
		assertEquals("Record Not Found. Please Add Medicine", text(shop, R.id.tv_error_response));
		tap(shop, R.id.btn_add_medicine);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The manual-add dialog starts with the text that was searched for.
		assertEquals("Zinc drops", dialogText(dialog, R.id.et_mnme));
		((EditText) dialog.findViewById(R.id.et_mdesc)).setText("Bottle of 15ml");
		((EditText) dialog.findViewById(R.id.et_enter_mqty)).setText("");
		// An empty quantity is refused, and plus on an empty field gives 1.
		tap(dialog.findViewById(R.id.btn1));
		assertEquals("Please Specify Quantity.", ShadowToast.getTextOfLatestToast());
		tap(dialog.findViewById(R.id.btn_enter_mqtyplus));
		assertEquals("1", dialogText(dialog, R.id.et_enter_mqty));
		((EditText) dialog.findViewById(R.id.et_enter_mqty)).setText("2");
		tap(dialog.findViewById(R.id.btn1));
		assertEquals("1", text(shop, R.id.tv_mycart_numbr));

		tap(shop, R.id.btn_add_medicine);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn1));
		// A dialog without a name is refused, and the cart count stays at 1.
		assertEquals("Medicine Name should be Required ", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(shop, R.id.tv_mycart_numbr));
	}

	@Test
	public void historyReordersAnEarlierMedicine() {
		orderAs("9811100002", "ravi@mail.example", "Ravi", "Omeprazole 20mg");
		ShopNewUser shop = signIn("9811100002");
		tap(shop, R.id.btn_getHistory);
		ListView history = shop.getListView();
		// The history list starts with a heading row dated today, whose "Medicine" entry reads
		// "Order Date: " plus the date. The medicine itself is in the next row.
		assertEquals("Order Date: " + new SimpleDateFormat("MMMM dd, yyyy").format(new Date()),
				((Map<?, ?>) history.getAdapter().getItem(0)).get("Medicine"));
		View row = history.getAdapter().getView(1, null, history);
		assertEquals("Omeprazole 20mg", ((TextView) row.findViewById(R.id.tvHospitalName)).getText().toString());
		history.performItemClick(row, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Omeprazole 20mg", dialogText(dialog, R.id.tv_mnme));
		((EditText) dialog.findViewById(R.id.et_enter_mqty)).setText("");
		tap(dialog.findViewById(R.id.btn_enter_mqtyplus));
		assertEquals("1", dialogText(dialog, R.id.et_enter_mqty));
		tap(dialog.findViewById(R.id.btn1));
		assertEquals("1", text(shop, R.id.tv_mycart_numbr));

		orderAs("9811100002", "ravi@mail.example", "Ravi", "Cetirizine 10mg");
		shop.findViewById(R.id.btn_getHistory).performClick();
		// runAll performs the reload request, but its result is only applied when the main looper
		// runs. The list keeps its 2 rows until settle(), then shows 3: the heading and both
		// medicines.
		background.runAll(); // the reload runs while the list still shows the first one
		assertEquals(2, history.getAdapter().getCount());
		settle();
		assertEquals(3, history.getAdapter().getCount());
	}

	@Test
	public void uploadedPrescriptionOpensAsAnImage() throws Exception {
		orderAs("9811100003", "meera@mail.example", "Meera", "Amoxicillin 250mg");
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/shops.png"));
		// Uploads a picture for this customer directly through JSONParser, so the prescription
		// history has an entry.
		call("http://www.orders-api.example/rxwebservice/upload_prescription.php", "POST", "order_id", "1",
				"phn_no", "9811100003", "image", Base64.encodeToString(png, Base64.NO_WRAP));
		ShopNewUser shop = signIn("9811100003");
		// When the history can't be fetched, no screen is started.
		withBackendDown(() -> tap(shop, R.id.btn_getHistoryPrescriptions));
		assertEquals(null, shadowOf(shop).getNextStartedActivity());
		tap(shop, R.id.btn_getHistoryPrescriptions);
		ViewImage image = next(shop, ViewImage.class);
		BitmapDrawable shown = (BitmapDrawable) ((ImageView) image.findViewById(R.id.iv_prescription)).getDrawable();
		// The 64-pixel width shows a real bitmap was decoded from the fetched image.
		assertEquals(64, shown.getBitmap().getWidth());
		tap(image, R.id.btn_prescription);
		assertTrue(image.isFinishing());
	}

	@Test
	public void logoutAsksThenClearsTheCustomer() {
		orderAs("9811100004", "john@mail.example", "John", "Ibuprofen 400mg");
		ShopNewUser shop = signIn("9811100004");
		tap(shop, R.id.btnLogout);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to logout?", shadowOf(ask).getMessage());
		// Confirming logout finishes the shop and blanks the customer's name and phone in
		// GlobalClass.
		tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(shop.isFinishing());
		GlobalClass customer = (GlobalClass) shop.getApplication();
		assertEquals("", customer.getFirstName());
		assertEquals("", customer.getPhnNo());

		ShopNewUser guest = guest();
		guest.onBackPressed();
		assertTrue(guest.isFinishing());
	}

	@Test
	public void withoutNetworkScreensSayInternetUnreachable() {
		ShopExistingUser signIn = signInScreen();
		ShopNewUser shop = guest();
		// Clearing the active network makes every screen's network check fail. The sign-in screen,
		// search and receipt each show the toast and make no request.
		shadowOf((ConnectivityManager) shop.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) signIn.findViewById(R.id.et_phoneno)).setText("9811100001");
		tap(signIn, R.id.btn_submit);
		assertEquals("Internet Unreachable", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(signIn).getNextStartedActivity());
		ShadowToast.reset();
		search(shop, "para");
		assertEquals("Internet Unreachable", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((AutoCompleteTextView) shop.findViewById(R.id.tv_actv)).getAdapter());
		ShadowToast.reset();
		receipt receipt = launch(receipt.class);
		assertEquals("Internet Unreachable", ShadowToast.getTextOfLatestToast());
		// Without a network, the receipt leaves the order number empty.
		assertEquals("", text(receipt, R.id.tv_orderno));
	}
}
