/*
 * Shows a banner ad from one of two networks, chosen by the adLayoutStyle preference. Style 1
 * inflates fragment_ad and loads an AdMob banner, style 2 inflates fragment_ad2 and loads a
 * Facebook banner, and style 3 switches between them using the adState preference. The load
 * callbacks write adState and adFailCount back to preferences, so one load's outcome picks the
 * network and retry budget for the next fragment. Both networks share the single adFailCount
 * counter. The lifecycle overrides pass pause, resume and destroy to the AdMob view and tear down
 * the Facebook view on detach.
 */
package com.daldero.photos.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.daldero.photos.R;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdsFragment extends Fragment {
	/**
	 * Set only by loadAdMobBanner. It stays null when the Facebook path or no load runs, which is
	 * why the lifecycle methods null-check it.
	 */
	private com.google.android.gms.ads.AdView googleAdView = null;
	/**
	 * Set only by loadFacebookBanner and read by onDetach for teardown.
	 */
	com.facebook.ads.AdView bannerAd = null;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		// A style other than 1, 2 or 3 keeps fragment_ad, and the second switch then loads
		// nothing.
		final int layoutStyle = AppUtils.getIntPref(AppConstants.PrefKeys.adLayoutStyle, 1);
		int layoutResId = R.layout.fragment_ad;
		
		switch (layoutStyle) {
		case 1:
			layoutResId = R.layout.fragment_ad;
			break;
		case 2:
			layoutResId = R.layout.fragment_ad2;
			break;
		// The callbacks below write adState: every Facebook result stores 2 and every AdMob result
		// stores 1. With style 3 a Facebook attempt is therefore followed next time by an AdMob
		// one, and the reverse. Any other stored value gives fragment_ad and no ad at all.
		case 3:
			if (AppUtils.getIntPref(AppConstants.PrefKeys.adState, 1) == 1) {
				layoutResId = R.layout.fragment_ad2;
			} else if (AppUtils.getIntPref(AppConstants.PrefKeys.adState, 1) == 2) {
				layoutResId = R.layout.fragment_ad;
			} else {
				layoutResId = R.layout.fragment_ad;
			}
			break;
			default:
				break;
		}
		
		view = inflater.inflate(layoutResId, container, false);
		
		// When isExpired reports false for the adEnabled key, the fragment returns a hidden view
		// and skips loading, so neither ad field is set.
		if (!AppUtils.isExpired(AppConstants.PrefKeys.adEnabled)) {
			view.setVisibility(View.GONE);
			return view;
		}
		
		// Each case must load the network that matches the layout inflated above, because each
		// loader looks up its own view id in that layout: adPanel for Facebook, adView for AdMob.
		switch (layoutStyle) {
		case 1:
			// A failure while loading, such as a missing or mistyped container view, is printed
			// and the fragment still returns its view.
			try {
				loadAdMobBanner(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				loadFacebookBanner(view);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				if (AppUtils.getIntPref(AppConstants.PrefKeys.adState, 1) == 1) {
					loadFacebookBanner(view);
				} else if (AppUtils.getIntPref(AppConstants.PrefKeys.adState, 1) == 2) {
					loadAdMobBanner(view);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		

		
		return view;
	}
	
	/**
	 * Builds a 50-pixel-high Facebook banner from the fb_banner string preference, adds it to the
	 * adPanel RelativeLayout and requests an ad. Any retries come from the error callback.
	 */
	private void loadFacebookBanner(final View view) {
		com.facebook.ads.AdSettings.addTestDevice("5d4c34cb4931acd7ea1e14fa406272c9");
		// Instantiate an AdView view
		bannerAd = new com.facebook.ads.AdView(view.getContext(), AppUtils.getStringPref("fb_banner", "YOUR_PLACEMENT_ID"), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		 
		// Find the Ad Container
		RelativeLayout adContainer = (RelativeLayout) view.findViewById(R.id.adPanel);
		 
		// Add the ad view to the layout
		adContainer.addView(bannerAd);
		 
		bannerAd.setAdListener(new com.facebook.ads.AdListener() {
		    @Override
		    public void onError(com.facebook.ads.AdError adError) {
		        // Ad error callback
		    	try {
		    	String errMessage = adError.getErrorMessage();
		    	
		    	AppUtils.logString("FB AD ERROR", errMessage);
		    	
		    	// Storing 2 even on failure sends the next style-3 fragment to AdMob.
		    	AppUtils.setIntPref(AppConstants.PrefKeys.adState, 2);
				
				// Example: starting from 0, the first two errors raise the count to 1 and 2 and
				// reload each time; the third error reaches 3 and stops, so at most three requests
				// are made. The count persists, so a later fragment that starts at 3 gets no
				// retries until a success or loadAdMobBanner resets it.
				int adFailCount = AppUtils.getIntPref(AppConstants.PrefKeys.adFailCount, 0);
				adFailCount++;
				AppUtils.setIntPref(AppConstants.PrefKeys.adFailCount, adFailCount);
				
				if (AppUtils.getIntPref(AppConstants.PrefKeys.adFailCount, 0) < 3) {
					bannerAd.loadAd();
				}
				
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		        
		    }
		 
		    @Override
		    public void onAdLoaded() {
		    	AppUtils.setIntPref(AppConstants.PrefKeys.adState, 2);
		    	AppUtils.setIntPref(AppConstants.PrefKeys.adFailCount, 0);
		    }
		});
		// Request an ad
		bannerAd.loadAd();
		
		
	}

	/**
	 * Binds the layout's adView, sends a request and resets adFailCount. It then attaches a
	 * listener that shows the view on success, and on failure hides it and retries.
	 */
	private void loadAdMobBanner(final View view) {
		googleAdView = (AdView) view.findViewById(R.id.adView);
		// With no network the view is hidden, but the request is still sent; a later onAdLoaded
		// makes the view visible again.
		if (!AppUtils.isNetworkAvailable() ) {
			view.setVisibility(View.GONE);
		}
		
		// The AdMob SDK serves test ads to devices listed with addTestDevice.
		AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
	    .addTestDevice("DFEB4413C20892F39D50DED2FD074A2A")
	    .addTestDevice("AC3BFA4AFFDB1ADE87C4BE28B4233A50")
	    .addTestDevice("CDF94602EFB864144FC4111E0F2E84DA")
	    .addTestDevice("126AC01AADA7A7D10DFCED308D98B67D")
	    .addTestDevice("AD1264A9C80ECA8D5E2831A4E5AACC36")
	    .addTestDevice("F94622236669086E1735D27CEE7DA230")
	    .addTestDevice("6F20C9AC0ECD591969501BEE4DBFC762")
	    .addTestDevice("BC371E5BD3ECDCF0A613E1BA3BC53143")
	    .addTestDevice("124D6185174E309CFAD052BD00D23FEC")
	    .addTestDevice("779516AAAE37919F804E92E022D11D40")
	    .addTestDevice("A06C937F192C0519F7118979C0B0CC7A")
	    .addTestDevice("71281F17709D01143DDB8D8AEE18845E")
	    .addTestDevice("8FE8692C00FC946481F56745ED8D433F")
	    .build();
	    
		googleAdView.loadAd(adRequest);
		
		// Each AdMob load starts a fresh retry budget, which also clears any count left by
		// Facebook errors.
		AppUtils.setIntPref(AppConstants.PrefKeys.adFailCount, 0);
		
	    
		googleAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Code to be executed when an ad finishes loading.
				AppUtils.setIntPref(AppConstants.PrefKeys.adState, 1);
				AppUtils.setIntPref(AppConstants.PrefKeys.adFailCount, 0);
				try {
					view.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Code to be executed when an ad request fails.
				
				final int adFailCount = AppUtils.getIntPref(AppConstants.PrefKeys.adFailCount, 0);
				
				try {
					view.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				AppUtils.setIntPref(AppConstants.PrefKeys.adState, 1);
				
				// With the count reset to 0, failures at counts 0 to 4 each store count + 1 and
				// resend. Without a success in between, one fragment therefore makes at most six
				// requests; the sixth failure sees 5 and stops with the view hidden.
				if (adFailCount < 5) {
					AppUtils.setIntPref(AppConstants.PrefKeys.adFailCount, adFailCount + 1);
					
					AdRequest adRequestTemp = new AdRequest.Builder()
				    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
				    .addTestDevice("DFEB4413C20892F39D50DED2FD074A2A")
				    .addTestDevice("AC3BFA4AFFDB1ADE87C4BE28B4233A50")
				    .addTestDevice("CDF94602EFB864144FC4111E0F2E84DA")
				    .addTestDevice("AD1264A9C80ECA8D5E2831A4E5AACC36")
				    .addTestDevice("779516AAAE37919F804E92E022D11D40")
				    .addTestDevice("F94622236669086E1735D27CEE7DA230")
				    .addTestDevice("124D6185174E309CFAD052BD00D23FEC")
				    .addTestDevice("126AC01AADA7A7D10DFCED308D98B67D")
				    .addTestDevice("71281F17709D01143DDB8D8AEE18845E")
				    .addTestDevice("6F20C9AC0ECD591969501BEE4DBFC762")
				    .addTestDevice("A06C937F192C0519F7118979C0B0CC7A")
				    .addTestDevice("8FE8692C00FC946481F56745ED8D433F")
				    .build();
					googleAdView.loadAd(adRequestTemp);
				}
				
				
			}

			@Override
			public void onAdOpened() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdClicked() {
			}
		});
	    
	    
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		// The whole Facebook teardown sits in this try, so an exception skips the remaining steps
		// and is only printed.
		try {
			if (bannerAd != null) {
				// Release the banner's controller, debug overlay and child views
				com.facebook.ads.AdView adView = bannerAd;
				if (adView.a != null) {
					com.facebook.ads.internal.a_2 controller = adView.a;
					if (controller.h) {
						try {
							controller.b_3.unregisterReceiver(controller.g_3);
							controller.h = false;
						} catch (Exception e) {
							com.facebook.ads.internal.k.b.a(com.facebook.ads.internal.k.a_2.a(e,
									"Error unregistering screen state receiever"));
						}
					}
					controller.e();
					com.facebook.ads.internal.a_2.a(controller.e_3);
					controller.c_3.a();
					controller.f_3 = null;
					controller.d_3 = false;
					adView.a = null;
				}
				if (adView.d_3 != null && com.facebook.ads.internal.m.a_2.b(adView.getContext())) {
					adView.d_3.a();
					adView.c.getOverlay().remove(adView.d_3);
				}
				adView.removeAllViews();
				adView.c = null;
				adView.b_3 = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Null when the AdMob path did not run, as in style 2 or with ads disabled.
		if (googleAdView != null) {
			googleAdView.resume();
		}
	}

	@Override
	public void onPause() {
		if (googleAdView != null) {
			googleAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		try {
			// Destroys the AdMob view before the fragment's own teardown; an error here is printed
			// and does not stop super.onDestroy.
			if (googleAdView != null) {
				googleAdView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
