/*
 * Checks that What's New loads its banner ad, and that the read-more label opens WebViewActivity
 * on the bundled whats_new page, which must exist in the assets.
 */
package com.ixvifen.callrecorder.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ixvifen.callrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewActivityTest {

	@Test
	public void showsTheAdAndReadMoreOpensTheWhatsNewPage() throws Exception {
		WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();
		// One child means loadAd ran and put its banner in the ad view.
		assertEquals(1, ((AdView) activity.findViewById(R.id.whatsNewAdView)).getChildCount());
		TextView lblWhatsNewReadMore = activity.findViewById(R.id.lblWhatsNewReadMore);
		assertEquals(activity.getString(R.string.read_more), lblWhatsNewReadMore.getText().toString());

		lblWhatsNewReadMore.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("file:///android_asset/whats_new.html", intent.getStringExtra("url"));
		// Throws if the asset is missing.
		activity.getAssets().open("whats_new.html").close();
	}
}
