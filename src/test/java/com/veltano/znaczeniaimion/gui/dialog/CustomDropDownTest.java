/*
 * Builds CustomDropDown with both of its constructors and checks that each inflates the same
 * layout as a direct child, with the name-day button, title, value and date views exposed by their
 * getters.
 */
package com.veltano.znaczeniaimion.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.veltano.znaczeniaimion.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the drop-down control, built in code and from layout attributes. */
@RunWith(RobolectricTestRunner.class)
public class CustomDropDownTest {

	@Test
	public void inflatesCustomLayoutAndGivesItsNameDayViews() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// One instance is built from the context alone and one from an empty attribute set. Every
		// check must hold for both.
		for (CustomDropDown dropDown : new CustomDropDown[] {new CustomDropDown(activity),
				new CustomDropDown(activity, Robolectric.buildAttributeSet().build())}) {
			// The static layout's parent is the drop-down itself, so the layout was inflated into
			// it rather than left detached.
			assertSame(dropDown, dropDown.getStaticLayout().getParent());
			assertEquals(R.id.custom_layout_static, dropDown.getStaticLayout().getId());
			assertEquals(R.id.custom_name_day_button, dropDown.getStaticButton().getId());
			// The button's text comes from the layout, with no attributes supplied.
			assertEquals("Imieniny", dropDown.getStaticButton().getText().toString());
			assertEquals(R.id.custom_name_day_title, dropDown.getStaticTitle().getId());
			assertEquals(R.id.custom_name_day_value, dropDown.getStaticValue().getId());
			assertEquals(R.id.custom_name_day_date, dropDown.getStaticNameDayDate().getId());
		}
	}
}
