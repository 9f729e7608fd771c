/*
 * Sets up OpenFeint once for the whole process when the application starts, with fixed settings
 * and no user login.
 */
package com.obririx.DASH;

import android.app.Application;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

public class FroggerApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		OpenFeintSettings settings = new OpenFeintSettings(
				"Frogger",
				"YOUR_PRODUCT_KEY",
				"YOUR_PRODUCT_SECRET",
				"YOUR_APP_ID");
		OpenFeint.initializeWithoutLoggingIn(this, settings, new OpenFeintDelegate() {});
	}
	
}
