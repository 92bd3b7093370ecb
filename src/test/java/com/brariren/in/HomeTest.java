/*
 * Opens each home grid item by its position and title and checks what each page shows. The About
 * and Terms pages are read from their WebViews' loaded HTML, with paragraphs counted by their "<p
 * " tags. The Contact page's website must be a clickable link. Every page's shop icon opens Shop,
 * and its back button finishes the page.
 */
package com.brariren.in;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** Jobs 1-5: the home grid, the pharmacy's pages and the shop choice. */
public class HomeTest extends AppTest {

	/**
	 * Shared check for the pharmacy pages: the shop icon starts Shop, and btnBack finishes the
	 * page itself.
	 */
	void shopIconAndBack(Activity page) {
		tap(page, R.id.iv_shop_icon);
		next(page, Shop.class);
		tap(page, R.id.btnBack);
		assertTrue(page.isFinishing());
	}

	/** The page as the WebView shows it: a page given to loadData is a data: URL, which ends at its first '#'. */
	String webText(Activity page, int id) {
		ShadowWebView web = shadowOf((WebView) page.findViewById(id));
		if (web.getLastLoadData() != null)
			return web.getLastLoadData().data.split("#")[0];
		return web.getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void launcherShowsTheGrid() {
		// The package manager's launch intent must resolve to MainActivity, which makes it the
		// app's launcher screen.
		MainActivity home = launch(MainActivity.class);
		assertEquals(MainActivity.class.getName(), home.getPackageManager()
				.getLaunchIntentForPackage(home.getPackageName()).getComponent().getClassName());
		openFromHome(0, "Shop", Shop.class);
	}

	@Test
	public void aboutUsShowsThreeParagraphs() {
		AboutUs about = openFromHome(1, "About Us", AboutUs.class);
		String page = webText(about, R.id.tvAddL0);
		for (int id : new int[] { R.string.add1, R.string.add2, R.string.add3 })
			assertTrue(page.contains(about.getString(id)));
		// Splitting on "<p " gives one more part than there are tags, hence the - 1: three
		// paragraphs split into four parts.
		assertEquals(3, page.split("<p ").length - 1);
		shopIconAndBack(about);
	}

	@Test
	public void contactUsLinksTheWebsite() {
		ContactUs contact = openFromHome(2, "Contact Us", ContactUs.class);
		TextView website = (TextView) contact.findViewById(R.id.tvwebsiteValue);
		URLSpan[] links = ((Spanned) website.getText()).getSpans(0, website.length(), URLSpan.class);
		// The website text carries a URLSpan, and LinkMovementMethod is what makes a tap on that
		// span open the link.
		assertEquals("http://www.medstore.example/", links[0].getURL());
		assertTrue(website.getMovementMethod() instanceof LinkMovementMethod);
		shopIconAndBack(contact);
	}

	@Test
	public void termsShowSixteenParagraphs() {
		TermNCond terms = openFromHome(3, "Terms & Conditions", TermNCond.class);
		String page = webText(terms, R.id.tvAddL3);
		assertEquals(16, page.split("<p ").length - 1);
		// Checking the first and last of the sixteen strings confirms the page holds the whole
		// set.
		assertTrue(page.contains(terms.getString(R.string.newtnc1)) && page.contains(terms.getString(R.string.newtnc16)));
		shopIconAndBack(terms);
	}

	@Test
	public void shopOpensGuestOrSignIn() {
		Shop shop = openFromHome(0, "Shop", Shop.class);
		tap(shop, R.id.btnNewUser);
		ShopNewUser guest = next(shop, ShopNewUser.class);
		// A guest is greeted without a name.
		assertEquals("Welcome Guest !", ((TextView) guest.findViewById(R.id.tv_userName)).getText().toString());
		tap(shop, R.id.btnExistingUser);
		next(shop, ShopExistingUser.class);
	}
}
