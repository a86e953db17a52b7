package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Google's banner ad view, which no registry here serves and whose ad service is not
 * rebuilt: loading a request shows a plain placeholder banner.
 */
public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * This stub fetches nothing and shows a gray "Ad" banner at once, unlike Google's AdView,
	 * which requests an ad over the network.
	 */
	public void loadAd(AdRequest adRequest) {
		TextView banner = new TextView(getContext());
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		removeAllViews();
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
