package com.adwhirl;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Stand-in for AdWhirl's banner layout (the ad service cannot be reached here):
 * a plain, empty layout that shows no ad.
 */
public class AdWhirlLayout extends FrameLayout {

	public AdWhirlLayout(Activity activity, String apiKey) {
		super(activity);
	}

	public void setMaxWidth(int width) {
	}

	public void setMaxHeight(int height) {
	}
}
