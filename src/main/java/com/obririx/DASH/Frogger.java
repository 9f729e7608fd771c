/*
 * Hosts the game's DashEngine view as a fullscreen, untitled activity and passes Android
 * lifecycle, key and configuration events on to that engine. The engine sits in the static field
 * ash and the activity in me, both set in onCreate, so the other handlers rely on onCreate having
 * run first. When a hardware keyboard is exposed, swivelBlock is set and hideNotify is called;
 * when the keyboard is hidden again, showNotify is called. A banner ad and an interstitial ad are
 * also managed here, and applyAdDelay with adTimeVal tells the engine when to show the banner
 * again.
 */
package com.obririx.DASH;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class Frogger extends Activity {

	/**
	 * Shared engine, created in onCreate and cleared by destroyApp; onPause, onResume and
	 * onDestroy use it without a null check.
	 */
	protected static DashEngine ash = null;
	public static Frogger me = null;
	/**
	 * Guard so that one instance calls loadFeintData at most once; onCreate resets it to false.
	 */
	public boolean openFeint_created = false;

	public static Advertisement bannerAd, interstitialAd;
	private Configuration Config;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("oncreate");
		openFeint_created = false;

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		me = this;
		ash = new DashEngine(this);
		System.out.println("oncreate 2");
		// Reads the system-wide configuration, so a keyboard already slid open at launch blocks
		// the engine in the same way as onConfigurationChanged does.
		Configuration keyboard = (Resources.getSystem().getConfiguration());
		if (keyboard.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			ash.swivelBlock = true;
			ash.hideNotify();
		}
		// Kept so that onResume can reset this same object on one device model.
		Config = keyboard;
		DashEngine.setDemo(false);

		initOpenFeint();
		setContentView(ash);
		// The flag is set just before the test, so the two ad objects are always created here.
		DashEngine.setAdSupported(true);
		if (DashEngine.isAdSupported()) {
			bannerAd = new Advertisement();
			bannerAd.launchAdWhirl();
			interstitialAd = new Advertisement();
			interstitialAd.setupInterstitial();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// interstitial ad closed
			if (resultCode == 0)
				if (interstitialAd != null) {
					interstitialAd.destroyInterstitialAd();
				}
			break;
		default:
			break;
		}
	}

	public void initOpenFeint() {
		if (!openFeint_created) {
			openFeint_created = true;
			System.out.println("XXXXXXXXXXXXXXXXXX load feint data");
			DashResourceProvider.loadFeintData();
			System.out.println("load feint data finish");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	public void destroyApp(boolean unconditional) {
		// The null check and the reset to null make a second call do nothing.
		if (ash != null) {
			ash.terminate();
			ash = null;
		}
	}

	// home key
	@Override
	public void onUserLeaveHint() {
		DashEngine.isHomeKey = true;
		if (DashEngine.isAdSupported()) {
			// -1 tells onResume to restart the ad delay timer when the user comes back.
			ash.applyAdDelay = -1;
			bannerAd.setVisibility(false);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// On the Motorola A955, keyboard configuration changes are ignored entirely.
		if (DashResourceProvider.getDeviceManufacturer().compareToIgnoreCase(
				"motorola") == 0
				&& DashResourceProvider.getDeviceModel().compareToIgnoreCase(
						"A955") == 0) {
			// ignore this event
			System.out.println("Ignore this event");
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			ash.swivelBlock = true;
			DashEngine.isHomeKey = true;
			ash.hideNotify();
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			// On the Motorola MB511 the unblock and showNotify are skipped unless swivelBlock is
			// already set, so they run only after a keyboard open was seen.
			if (!(DashResourceProvider.getDeviceManufacturer()
					.compareToIgnoreCase("motorola") == 0
					&& DashResourceProvider.getDeviceModel()
							.compareToIgnoreCase("MB511") == 0 && ash.swivelBlock == false)) {
				ash.swivelBlock = false;
				ash.showNotify();
			}
		}
	}

	public void setAdVisible() {
		// If the banner can't be shown now, applyAdDelay is set to 1 with the current time, so the
		// engine can try again later.
		if (!bannerAd.setVisibility(true)) {
			ash.applyAdDelay = 1;
			ash.adTimeVal = System.currentTimeMillis();
		}
	}

	@Override
	public void onBackPressed() {
		System.out.println("press back key");

		if (DashEngine.isAdSupported()) {
			if (interstitialAd != null) {
				interstitialAd.destroyInterstitialAd();
			}
		}

		// While the keyboard block is active, back only removes the interstitial and does not
		// reach the engine.
		if (!ash.swivelBlock)
			ash.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first press of a held key is handled and returns true; repeats go to the
			// default handling.
			if (event.getRepeatCount() == 0) {
				onBackPressed();
			} else {
				retVal = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			retVal = super.onKeyDown(keyCode, event);
			break;
		}

		return retVal;
	}

	protected void onPause() {
		super.onPause();

		ash.getThread().pause();
	}

	protected void onResume() {
		super.onResume();

		// Turns the -1 mark set by onUserLeaveHint into a fresh delay that starts at this resume.
		if (ash.applyAdDelay == -1) {
			ash.applyAdDelay = 1;
			ash.adTimeVal = System.currentTimeMillis();
		}
		if (DashResourceProvider.getDeviceManufacturer().compareToIgnoreCase(
				"motorola") == 0
				&& DashResourceProvider.getDeviceModel().compareToIgnoreCase(
						"MB511") == 0) {
			Config.setToDefaults();
		}
	}

	protected void onDestroy() {
		super.onDestroy();

		// Stops the engine directly, without the null check that destroyApp uses.
		ash.terminate();
		finish();
	}

	/**
	 * Lets other code close the activity; onDestroy then terminates the engine.
	 */
	public void RequestDestroy() {
		finish();
	}

}
