/*
 * Serves pager pages from a public list that callers fill before the pager reads it. A position
 * indexes straight into the list, and the count is its size.
 */
package ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager's pages, in the order MainActivity adds them to fragments.
 */
public class FragmentsAdapter extends FragmentPagerAdapter {
	public final List<Fragment> fragments = new ArrayList<>();

	public FragmentsAdapter(FragmentManager fragmentManager) {
		// Only the page on screen is resumed; the other pages are held at most in the started
		// state.
		super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
