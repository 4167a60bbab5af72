/*
 * Opens the about, help and other-apps screens and checks three things: images sized to a fraction
 * of the screen width, close and back paths that finish the screen, and store links started for a
 * result. assertFitted recomputes the expected size from the drawable's own pixel bounds. The
 * other-apps checks cover each way out: the yes button, the no button, back, a result coming back,
 * and a device where no activity can open the link.
 */
package com.veltano.znaczeniaimion.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import com.veltano.znaczeniaimion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10, 11 and 12: about, help and other apps. */
@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

	/**
	 * Expects width equal to share times screen width, and height scaled by the same factor
	 * against the image. For example, a 480 px screen at 0.7 with a 200×100 image gives 336 and
	 * (336 / 200) × 100 = 168, each truncated to int.
	 */
	private static void assertFitted(Activity activity, int viewId, int drawable, double share) {
		View view = activity.findViewById(viewId);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With only the bounds decoded, outWidth and outHeight are filled in but no bitmap is
		// allocated.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(activity.getResources(), drawable, opt);
		assertEquals((int) (screenWidth * share), view.getLayoutParams().width);
		assertEquals((int) ((screenWidth * share / opt.outWidth) * opt.outHeight), view.getLayoutParams().height);
	}

	@Test
	public void aboutShowsTheLogoAt70PercentAndCloses() {
		AboutUsActivity about = Robolectric.setupActivity(AboutUsActivity.class);
		assertFitted(about, R.id.about_us_image_wallp, R.drawable.logo, 0.7);
		about.findViewById(R.id.about_us_email_link).performClick();
		// The email link leaves the screen open.
		assertFalse(about.isFinishing());
		about.findViewById(R.id.about_us_close_button).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void helpShowsTheImageAt80PercentAndCloses() {
		HelpActivity help = Robolectric.setupActivity(HelpActivity.class);
		assertFitted(help, R.id.help_image, R.drawable.help_pl, 0.8);
		help.findViewById(R.id.help_close_button).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void otherAppsOpensTheStoreAndReportsHowItClosed() {
		OtherAppsActivity apps = Robolectric.setupActivity(OtherAppsActivity.class);
		ShadowActivity shadow = shadowOf(apps);
		apps.findViewById(R.id.apps_tie_rec_descr).performClick();
		// The description link is started for a result with request code 0, as an ACTION_VIEW on
		// the store details link.
		ShadowActivity.IntentForResult store = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
		assertEquals("market://details?id=com.example.valentinelovecalculator", store.intent.getDataString());
		assertEquals(0, store.requestCode);
		apps.findViewById(R.id.apps_dialog_yes_button).performClick();
		assertTrue(shadow.getNextStartedActivityForResult().intent.getDataString().startsWith("market://search?q=pub:"));
		// A cancelled result for that request finishes the screen and sets result code 2.
		shadow.receiveResult(store.intent, Activity.RESULT_CANCELED, null);
		assertTrue(apps.isFinishing());
		assertEquals(2, shadow.getResultCode());

		ActivityController<OtherAppsActivity> no = Robolectric.buildActivity(OtherAppsActivity.class).setup();
		no.get().findViewById(R.id.apps_dialog_no_button).performClick();
		// The no button sets the same result code, 2, and also finishes the screen.
		assertEquals(2, shadowOf(no.get()).getResultCode());
		assertTrue(no.get().isFinishing());

		ActivityController<OtherAppsActivity> back = Robolectric.buildActivity(OtherAppsActivity.class).setup();
		back.get().onBackPressed();
		// Back sets a different result code, 5.
		assertEquals(5, shadowOf(back.get()).getResultCode());
		assertTrue(back.get().isFinishing());

		// A device with no store app: a link leaves the screen open and says so.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		OtherAppsActivity noStore = Robolectric.setupActivity(OtherAppsActivity.class);
		noStore.findViewById(R.id.apps_dialog_jokes_icon).performClick();
		assertEquals("Wystąpił błąd", ShadowToast.getTextOfLatestToast());
		assertFalse(noStore.isFinishing());
	}
}
