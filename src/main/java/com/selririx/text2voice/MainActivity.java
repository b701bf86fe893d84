/*
 * Hosts two ViewPager pages, a FragmentInfo at index 0 and an InfoFragment at index 1, switched by
 * a bottom navigation bar, and starts on the second. onCreate also runs the ads setup under the
 * locks adsManager.a and adsManager.e, then builds the view held in adView and sizes it from the
 * screen measured in dp. The first page is looked up again by its fragment tag in two places:
 * onDestroy calls endTTS on it, and onKeyDown calls saveText on every back press. Back presses are
 * counted in SharedPreferences, and on certain counts a RatingHolder is created instead of running
 * the default back handling.
 */
package com.selririx.text2voice;

import app.rating.RatingHolder;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewpager.widget.ViewPager;

import c4.z_2;

import com.google.android.gms.internal.ads.be0;
import com.google.android.gms.internal.ads.bq;
import com.google.android.gms.internal.ads.qj;
import com.google.android.gms.internal.ads.sk;
import com.google.android.gms.internal.ads.xu0;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener;

import e3.h2_2;
import e3.i2_2;
import e3.j2_2;
import e3.s_2;

import i3.b_2;
import i3.d;

import ui.AdsInitListener;
import ui.FragmentsAdapter;
import ui.InfoFragment;
import ui.PageChangeListener;
import ui.Strings;

import y2.e_2;
import y2.h;

public class MainActivity extends AppCompatActivity {
	
	public FrameLayout adContainer;
	public h adView;
	public ViewPager viewPager;
	public MenuItem menuItem;
	public BottomNavigationView bottomNavigation;


	/**
	 * Builds the fragment tag for a page index of the pager with id viewId, from the given prefix
	 * and separator. onDestroy and onKeyDown call it with index 0 to reach the FragmentInfo page.
	 */
	public static String makeFragmentName(int viewId, int index) {
		return Strings.join(viewId, index, "android:switcher:", ":");
	}

	public MainActivity() {
	}
    
    
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		viewPager = (ViewPager) findViewById(R.id.viewpager);

		bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation);
		// Set before setSelectedItemId below, so that call passes through this listener and moves
		// the pager.
		bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);

		viewPager.addOnPageChangeListener(new PageChangeListener(this));
		FragmentsAdapter adapter =  new FragmentsAdapter(getSupportFragmentManager());

		FragmentInfo speechFragment = new FragmentInfo();
		// The order of adding fixes the page indices: 0 is the FragmentInfo and 1 the
		// InfoFragment, matching the navigation cases.
		adapter.fragments.add(speechFragment);

		InfoFragment infoFragment = new InfoFragment();
		adapter.fragments.add(infoFragment);
		viewPager.setAdapter(adapter);
		// Runs after setAdapter so that setCurrentItem(1) has a page to move to, and the screen
		// opens on the info page.
		bottomNavigation.setSelectedItemId(R.id.navigation_info);
		
		
        getSupportActionBar().hide();
		
		Window window = getWindow();
		View decorView = getWindow().getDecorView();
		new WindowInsetsControllerCompat(window, decorView).setAppearanceLightStatusBars(true);
		
		// Mobile Ads initialization
		AdsInitListener listener = new AdsInitListener();
        j2_2 adsManager = j2_2.d();
        // Each break initialize skips everything after it in this labelled block, including the
        // setup under adsManager.e. If flag c is already set, the listener is only queued. If d is
        // set, the status from f goes to j2_2.a. Otherwise c is set, the listener is queued and
        // the setup below runs.
        initialize: {
            synchronized (adsManager.a) {
                if (adsManager.c) {
                    adsManager.b.add(listener);
                    break initialize;
                }
                if (adsManager.d) {
                    synchronized (adsManager.e) {
                    	z_2.k("MobileAds.initialize() must be called prior to getting initialization status.", adsManager.f != null);
                        try {
							j2_2.a(adsManager.f.m());
						} catch (RemoteException e) {
							i3.i_2.e("Unable to get Initialization status.");
						}
                    }
                    break initialize;
                }
                adsManager.c = true;
                adsManager.b.add(listener);
            }
            synchronized (adsManager.e) {
                try {
                    adsManager.b(this);
                    adsManager.f.B1(new be0(1, adsManager));
                    adsManager.f.A1(new bq());
                    adsManager.g.getClass();
                    adsManager.g.getClass();
                }
                catch (RemoteException ex2) {
                    i3.i_2.i("MobileAdsSettingManager initialization failed", ex2);
                }
                qj.a(this);
                // Two flag checks choose where the work runs: an i2_2 task on b_2.a, one on b_2.b,
                // or adsManager.c() on this thread, as the log messages say.
                if (((Boolean)sk.a.q()).booleanValue() && ((Boolean)s_2.e.c.a(qj.Vb)).booleanValue()) {
                    i3.i_2.c("Initializing on bg thread");
                    b_2.a.execute(new i2_2(adsManager, 1));
                }
                else if (((Boolean)sk.b.q()).booleanValue() && ((Boolean)s_2.e.c.a(qj.Vb)).booleanValue()) {
                    b_2.b.execute(new i2_2(adsManager, 0));
                }
                else {
                    i3.i_2.c("Initializing on calling thread");
                    adsManager.c();
                }
                new h2_2(this);

                new h2_2(this);
                
                new h2_2(this);
            }
        }
		

		
		// Get the Ad container
        adContainer = (FrameLayout) findViewById(R.id.adView_container);
        
        adView = new h(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainer.addView(adView);
        
        e_2 requestBuilder = new e_2(5);
        y2.f_2 adRequest = new y2.f_2(requestBuilder);
  
        y2.g adSize;
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Screen width in dp, e.g. 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);
        
        
        adSize = y2.g.i;
        xu0 clientUtil = d.b;
        Context context = getApplicationContext();
        if (context == null) {
            context = this;
        }
        int heightPixels;
        Resources resources = context.getResources();
        // When resources, metrics or configuration are missing, the height is marked -1 and the
        // fixed size y2.g.k is used.
        if (resources == null || resources.getDisplayMetrics() == null || resources.getConfiguration() == null) {
            heightPixels = -1;
        }else{
        	outMetrics = resources.getDisplayMetrics();
        	heightPixels = Math.round(outMetrics.heightPixels / outMetrics.density);
        }
        if(heightPixels == -1){
        	adSize = y2.g.k;
        } else {
            // The height is capped at 15% of the screen height in dp and at 90, then floored at
            // 50. The floor wins if the cap is lower.
            int maxHeight = Math.round(((float) heightPixels) * 0.15f);
            
            int adHeight;
            int heightForWidth;
            // Height by width band: above 655 dp it scales 90 per 728, 633 to 655 gives 81, 527 to
            // 632 scales 60 per 468, 433 to 526 gives 68, and narrower widths scale 50 per 320.
            // Example: width 411 on a screen 891 dp high gives round(64.2)=64, the cap is min(90,
            // 134)=90, so the size is 411 by 64.
            if (adWidth > 655) {
                heightForWidth = Math.round(((float) adWidth) / 728.0f * 90.0f);
            } else if (adWidth > 632) {
                heightForWidth = 81;
            } else if (adWidth > 526) {
                heightForWidth = Math.round(((float) adWidth) / 468.0f * 60.0f);
            } else {
                heightForWidth = adWidth > 432 ? 68 : Math.round(((float) adWidth) / 320.0f * 50.0f);
            }
            maxHeight = Math.min(90, maxHeight);
            heightForWidth = Math.min(heightForWidth, maxHeight);
            adHeight = Math.max(heightForWidth, 50);
            adSize = new y2.g(adWidth, adHeight);
        }
        
        adSize.d = true;
        this.adView.setAdSize(adSize);

        this.adView.a(adRequest);

	}
	
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
        	
            super.onSaveInstanceState(outState);
            // The bundle is emptied after super fills it, so no view or fragment state is kept for
            // recreation. An OutOfMemoryError while saving is dropped after a garbage collection
            // is requested.
            outState.clear();
        } catch (OutOfMemoryError ignored) {
        	System.gc();
        }
    }
    
    @Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	public final OnNavigationItemSelectedListener navigationListener = new OnNavigationItemSelectedListener() {

		@Override
		public boolean onNavigationItemSelected(@NonNull MenuItem navitem) {
		    switch (navitem.getItemId()) {
		        case R.id.navigation_convert:
		        	MainActivity.this.viewPager.setCurrentItem(0);
		        	break;
		        case R.id.navigation_info:
		        	MainActivity.this.viewPager.setCurrentItem(1);
		            break;
			default:
				break;
		    }
		    
			// Returning false means the bar does not mark the tapped item as selected itself; only
			// the pager page changes here.
			return false;
		}
	};

	@Override
    public final void onDestroy() {
		
		
		// Index 0 is the FragmentInfo page, and the lookup gives null if that fragment was never
		// created.
		String tag = makeFragmentName(viewPager.getId(), 0);
		FragmentInfo fragment = (FragmentInfo) getSupportFragmentManager().findFragmentByTag(tag);
		if(fragment != null){
			// Stop and shut down the speech engine before the activity is destroyed so its
			// resources are released.
			fragment.endTTS();
		}
        super.onDestroy();
    }
	
	private static final int FIRST_PROMPT_COUNT = 3;
	private static final int SECOND_PROMPT_COUNT = 7;
	private static final int PROMPT_EVERY_COUNT = 12;
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		String tag = makeFragmentName(viewPager.getId(), 0);
    		
    		FragmentInfo fragment = (FragmentInfo) getSupportFragmentManager().findFragmentByTag(tag);
    		if(fragment != null){
    			fragment.saveText();
    		}
    		


    		// The count under runcount rises on every back press, even when blacklisted, and
    		// commit writes it before continuing.
    		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    		long backPressCount = prefs.getInt("runcount", 0) + 1;
    		boolean blacklisted = prefs.getBoolean("blacklist", false);
    		
    		SharedPreferences.Editor editor = prefs.edit();
    		editor.putInt("runcount", (int) backPressCount).commit();
    		if(!blacklisted){
    			// Prompts on the 3rd and 7th press and on every 12th (12, 24, ...), but only while
    			// the blacklist flag is false.
    			if (backPressCount == FIRST_PROMPT_COUNT || backPressCount == SECOND_PROMPT_COUNT || backPressCount % PROMPT_EVERY_COUNT == 0 ) {
        			new RatingHolder(this);
        			// Returning false without calling super keeps this press from the default back
        			// handling.
        			return false;
        		}
    		}
    		
    	}
    		
 
        return super.onKeyDown(keyCode, event);
    }
    
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
	    item.getItemId();

	    return super.onOptionsItemSelected(item);
	}
	
}
