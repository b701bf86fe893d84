package ui;

import androidx.viewpager.widget.ViewPager;

import com.selririx.text2voice.MainActivity;

/**
 * Marks the bottom-navigation item of the page the pager shows. The navigation listener returns
 * false, so this is what marks an item checked.
 */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final MainActivity activity;

	public PageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.menuItem = activity.bottomNavigation.getMenu().getItem(position);
		activity.menuItem.setChecked(true);
	}
}
