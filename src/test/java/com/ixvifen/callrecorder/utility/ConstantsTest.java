/*
 * Checks getContactName against TestContacts: its one number yields its name, and any other number
 * yields null.
 */
package com.ixvifen.callrecorder.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.ixvifen.callrecorder.TestContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

	@Test
	public void contactNameForAContactAndNoneForANumberThatIsNot() {
		// Registered first, so the contacts queries reach this provider.
		TestContacts.install();
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(TestContacts.NAME, Constants.getContactName(context, TestContacts.NUMBER));
		assertNull(Constants.getContactName(context, "5550000"));
	}

}
