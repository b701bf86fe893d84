package com.selririx.text2voice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static FragmentInfo page0(MainActivity activity) {
        return (FragmentInfo) activity.getSupportFragmentManager()
                .findFragmentByTag(MainActivity.makeFragmentName(activity.viewPager.getId(), 0));
    }

    @Test
    public void startShowsInfoPageWithBannerAndHiddenActionBar() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(2, activity.bottomNavigation.getMenu().size());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(R.id.navigation_info, activity.bottomNavigation.getSelectedItemId());
        assertTrue(activity.bottomNavigation.getMenu().getItem(1).isChecked());
        assertNotNull(page0(activity).getView().findViewById(R.id.edit1));
        assertEquals(1, activity.adContainer.getChildCount());
        assertSame(activity.adView, activity.adContainer.getChildAt(0));
        // 320x470 dp default screen: width 320 gives 50, the cap is min(90, 15% of the height)
        assertEquals(320, activity.adView.adSize.a);
        assertEquals(50, activity.adView.adSize.b);
        assertTrue(activity.adView.adSize.d);
    }
}
