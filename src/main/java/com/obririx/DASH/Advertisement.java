/*
 * Shows two kinds of advertising over an Android activity: an AdWhirl banner pinned to the top,
 * and a full-screen Millennial Media interstitial layered over the content. setupInterstitial
 * builds the interstitial layout once and adds it hidden, and launchInterstitialAD then requests
 * an ad and shows that layout, revealing a close button seven seconds later. The close button and
 * destroyInterstitialAd hide the layout again. The ad view reports back through the listener
 * callbacks, which mostly log, and a successful ad sets a readiness flag.
 */
package com.obririx.DASH;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.millennialmedia.android.MMAdView;

public class Advertisement implements MMAdView.MMAdListener
{
	/**
	 * Created by launchAdWhirl; null until then, which setVisibility tolerates only when hiding.
	 */
	protected AdWhirlLayout _adWhirlLayout;
	public LinearLayout _interstitialLayout;
	private boolean isInterstitialReadyToShow;
	private Button _closeView;
	protected LinearLayout _containerlayout;
	private ProgressBar  _progress;
	
	protected String _adWhirlAPIID = "YOUR_ADWHIRL_API_ID";
	protected String _mmFullScreenAPIID = "YOUR_MM_APID";
	protected Activity _activity = Frogger.me;
	
	/**
	 * Both handlers bind to the looper of the thread that constructs this object, so posted
	 * runnables run there.
	 */
	private Handler mHandler = new Handler();  // for interstitial
	private Handler closeButtonHandler = new Handler();  // for close button
	
	/**
	 * Static, so the ad view is shared by every instance and replaced whenever another instance
	 * builds its layout.
	 */
	protected static MMAdView _mmAdView = null;
	
	
	public Advertisement()
	{
	
	}
	
	public void setupInterstitial()
	{
		// The layout is built only once per instance; later calls do nothing, because hiding the
		// overlay leaves it attached.
		if (null == _interstitialLayout)
		{
		// MILLENIAL FULLSCREEN AD 
			_interstitialLayout = new LinearLayout(_activity);
			_interstitialLayout.setGravity(Gravity.CENTER);
			_interstitialLayout.setBackgroundColor(0xFF000000);
			_interstitialLayout.setLayoutParams( new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			_interstitialLayout.setOrientation(LinearLayout.VERTICAL);
			_interstitialLayout.layout(0,0,DashResourceProvider.getScreenWidth(),DashResourceProvider.getScreenHeight());
			
			_progress = new ProgressBar(_activity);  
			_progress.setIndeterminate(true);
			_progress.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));		
			
			_mmAdView = null;
			if (null == _mmAdView)
	        {
	        	_mmAdView = new MMAdView(_activity, _mmFullScreenAPIID, "MMFullScreenAdTransition", -1);
	        }
			TextView txtAdText = new TextView(_activity);
			txtAdText.setWidth(150);
			txtAdText.setHeight(50);
			txtAdText.setText("Loading Advertisement");
			txtAdText.setTextColor(0xFFFFFFFF);
			txtAdText.setGravity(Gravity.CENTER);
			txtAdText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
				_closeView = new Button(_activity);
				_closeView.setBackgroundColor(0xFFFF0000);
				_closeView.setText("CLOSE AD");
				_closeView.setTextColor(0xFFFFFFFF);
				_closeView.setGravity(Gravity.CENTER);
				_closeView.setWidth(150);
				_closeView.setHeight(50);
				_closeView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				
				_closeView.setOnClickListener(new OnClickListener()  
				{							   
					public void onClick(View v)							   
					{
						destroyInterstitialAd();
					}
				});
			// The close button stays hidden until the delayed runnable shows it, so the user
			// cannot dismiss a still-loading ad at once.
			_closeView.setVisibility(View.GONE);
			
			_mmAdView.setListener(this);
			
			_interstitialLayout.addView(_progress);
			_interstitialLayout.addView(txtAdText);
			_interstitialLayout.addView(_closeView);
			_interstitialLayout.addView(_mmAdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));		
			// The overlay is attached over the activity's content and then hidden until
			// launchInterstitialAD shows it.
			_activity.addContentView(_interstitialLayout, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT) );		
			_interstitialLayout.setVisibility(View.GONE);
			isInterstitialReadyToShow = false;
		}
	
	}
	
	public void launchAdWhirl()
	{
		try
		{ 	
        	_containerlayout  = new LinearLayout(_activity);
        	_containerlayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        	LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        	
        	// Base banner size in density-independent units, converted to physical pixels; at
        	// density 1.5 this gives 480 by 78.
        	int width = 320;
        	int height = 52;
        	
           // Grab the screen resolution
			DisplayMetrics metrics = _activity.getResources().getDisplayMetrics();
			float screenDensity = metrics.density;
			
			// Smarphone Does scale/scaled screen - AdWhirl needs to reflect the full screen pixels. otherwise it scales up the small screen.
			width = (int)(width * screenDensity);
			height = (int)(height * screenDensity);
			
        	_adWhirlLayout = new AdWhirlLayout(_activity, _adWhirlAPIID );	
        	_adWhirlLayout.setMaxWidth(width);
        	_adWhirlLayout.setMaxHeight(height);
        	LayoutParams adWhirlLayoutParams = new LinearLayout.LayoutParams(width,height);
        	
        	// A display whose longer side is at least 1000 pixels is treated as a tablet and gets
        	// a 20-pixel top margin.
        	int maxscreendim = Math.max ( _activity.getWindowManager().getDefaultDisplay().getWidth(), _activity.getWindowManager().getDefaultDisplay().getHeight());
        	
			if ( maxscreendim >= 1000 )
			{	//Tablet
				adWhirlLayoutParams.setMargins(0, 20, 0, 0);// push down a touch mmore
			}
				
			_containerlayout.addView(_adWhirlLayout, adWhirlLayoutParams);
			// Each call adds another container to the activity, so this is meant to run once.
			_activity.addContentView( _containerlayout, containerLayoutParams);
			_adWhirlLayout.invalidate();
        }
		catch ( Exception e )
		{
			// Any failure is printed and swallowed, leaving the banner absent or partly built.
			System.out.print( e.toString() );
		}
	}
	
	public void refreshAdWhirlView()
	{
		// postInvalidate can be called off the UI thread; launchAdWhirl must have run first or
		// this throws.
		_containerlayout.postInvalidate();
	}
	
	/**
	 * setupInterstitial must run first, since the posted runnables use the views it creates.
	 */
	public void launchInterstitialAD()
	{
		System.out.println("MILLENNIAL LAUNCH INTERSTITIAL");
		try
		{
			// A failed request is only logged; the overlay is still shown below, with its progress
			// indicator and loading text.
			_mmAdView.callForAd();
			isInterstitialReadyToShow = false;
		}
		catch ( Exception e)
		{
			System.out.println ("MILLENIAL EXCEPTION ON CALLFORAD: "+e);
			
		}
	    mHandler.post(interstitialAdRunnable); 
	    // Shows the close button 7000 ms after launch.
	    closeButtonHandler.postDelayed(closeInterstitialAdRunnable, 7000);
	    
	}
	
	public boolean isAdLaunchable()
	{
		boolean isLaunchable = false;
		
		// True only when an active network exists and reports itself connected; no network gives
		// false.
		ConnectivityManager conMan = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
		
		if (null != activeNetwork  )
		{
			if ( activeNetwork.isConnected())
			{
				isLaunchable = true;
			}
		}
		
		return isLaunchable;
	}
	
	public boolean setVisibility( boolean isVisible)
	{
		boolean isSuccess = true;
		// Hiding silently skips a missing banner, while showing reports failure by returning
		// false, for example when the banner was never created.
		if ( false == isVisible)
		{
			if (_adWhirlLayout != null)
				_adWhirlLayout.setVisibility( ViewGroup.INVISIBLE);
		}
		else
		{
			try
			{
				_adWhirlLayout.setVisibility( ViewGroup.VISIBLE);
			}
			catch ( Exception e )
			{
				isSuccess = false;
			}
		}
		
		return isSuccess;
	}  
	
	 public Runnable interstitialAdRunnable = new Runnable() {
		    public void run() {
		    	// Each launch starts with the close button hidden again before the overlay
		    	// appears.
		    	_closeView.setVisibility(View.GONE);
		    	_interstitialLayout.setVisibility(View.VISIBLE);
		    	
		    }
		};
	
	public Runnable closeInterstitialAdRunnable = new Runnable() 
	{
		    public void run() 
		    {
		    	_closeView.setVisibility(View.VISIBLE);
		    }
	};
		
	public void destroyInterstitialAd()
	{
		System.out.println ("MILLENNIAL DESTROYED VIEW");
		// Only hides the overlay; the ad view and layout stay attached, ready for the next launch.
		_interstitialLayout.setVisibility(View.GONE);
	}
	
	
	/********** MILLENNIAL MEDIA AD CALLBACK VIRTUAL **********/
	@Override
	public void MMAdClickedToNewBrowser(MMAdView adView) 
	{
		// These callbacks, apart from MMAdReturned, only log the event.
		System.out.println ("MILLENNIAL AD CLICKED AND BROWSER LAUNCHED");
		
	}

	@Override
	public void MMAdClickedToOverlay(MMAdView adView)
	{
		System.out.println ("MILLENNIAL AD CLICKED TO OVERLAY");
	}

	@Override
	public void MMAdFailed(MMAdView adView) 
	{
		System.out.println ("MILLENNIAL AD FAILED");
	}

	@Override
	public void MMAdOverlayLaunched(MMAdView adView) 
	{
		System.out.println("MILLENNIAL AD OVERLAY LAUNCHED");
	}

	@Override
	public void MMAdReturned(MMAdView adView) 
	{
		System.out.println("MILLENNIAL AD VIEW SUCCESS");
		// Marks that an ad has arrived; launchInterstitialAD clears this flag each time it
		// requests a new ad.
		isInterstitialReadyToShow = true;
	}

	public void MMAdRequestIsCaching(MMAdView adView) 
	{
		System.out.println ("MILLENNIAL AD CACHING");
	}
}
