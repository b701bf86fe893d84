/*
 * Checks the host activity: its start-up layout, the two-way link between the bottom navigation
 * and the view pager, and that destroying it shuts the speech engine down. page0 finds the speech
 * page by the tag the pager gives its first fragment, and the speech page tests use it too.
 */
package com.selririx.text2voice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The tag is built from the pager's view id and position 0, so this yields null if that page
     * has not been created.
     */
    static FragmentInfo page0(MainActivity activity) {
        return (FragmentInfo) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.makeFragmentName(activity.viewPager.getId(), 0));
    }

    @Test
    public void startShowsInfoPageWithBannerAndHiddenActionBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idle runs any work posted during start-up before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(2, activity.bottomNavigation.getMenu().size());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(R.id.navigation_info, activity.bottomNavigation.getSelectedItemId());
        assertTrue(activity.bottomNavigation.getMenu().getItem(1).isChecked());
        // Page 0 has a view although page 1 is current, so the pager builds the neighbouring page
        // as well.
        assertNotNull(page0(activity).getView().findViewById(R.id.edit1));
        assertEquals(1, activity.adContainer.getChildCount());
        assertSame(activity.adView, activity.adContainer.getChildAt(0));
        // 320x470 dp default screen: width 320 gives 50, the cap is min(90, 15% of the height)
        assertEquals(320, activity.adView.adSize.a);
        assertEquals(50, activity.adView.adSize.b);
        assertTrue(activity.adView.adSize.d);
    }

    @Test
    public void navigationItemsAndPagerFollowEachOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_convert).performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(activity.bottomNavigation.getMenu().getItem(0).isChecked());
        activity.findViewById(R.id.navigation_info).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        // Moving the pager directly updates the navigation selection in turn, so the link runs
        // both ways.
        activity.viewPager.setCurrentItem(0);
        assertTrue(activity.menuItem.isChecked());
        assertEquals(R.id.navigation_convert, activity.bottomNavigation.getSelectedItemId());
    }

    @Test
    public void savedStateIsEmptyAndDestroyShutsDownSpeech() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        assertTrue(state.isEmpty());
        // The last created engine is the one the activity made during setup, and it is taken
        // before destroy so it can be checked afterwards.
        TextToSpeech tts = org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance();
        controller.pause().stop().destroy();
        assertTrue(shadowOf(tts).isShutdown());
        assertTrue(shadowOf(tts).isStopped());
    }
}
