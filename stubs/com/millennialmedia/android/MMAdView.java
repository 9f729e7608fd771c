package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for Millennial Media's ad view (the ad service cannot be reached here):
 * a plain, empty view; every call for an ad fails.
 */
public class MMAdView extends FrameLayout {

	public interface MMAdListener {
		void MMAdClickedToNewBrowser(MMAdView adView);
		void MMAdClickedToOverlay(MMAdView adView);
		void MMAdFailed(MMAdView adView);
		void MMAdOverlayLaunched(MMAdView adView);
		void MMAdReturned(MMAdView adView);
	}

	private MMAdListener m_listener;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval) {
		super(activity);
	}

	public void setListener(MMAdListener listener) {
		m_listener = listener;
	}

	public void callForAd() {
		if (m_listener != null)
			m_listener.MMAdFailed(this);
	}
}
