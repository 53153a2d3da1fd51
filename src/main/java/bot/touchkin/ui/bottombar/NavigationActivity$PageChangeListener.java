package bot.touchkin.ui.bottombar;

import androidx.viewpager.widget.ViewPager;

/**
 * Logs a tab event each time the pager settles on a page. Scroll progress and scroll state changes
 * are ignored.
 */
class NavigationActivity$PageChangeListener implements ViewPager.OnPageChangeListener {
        final NavigationActivity navigationActivity;

        NavigationActivity$PageChangeListener(NavigationActivity activity) {
            navigationActivity = activity;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
        @Override
        public void onPageSelected(int position) {
            navigationActivity.logTabEvent(position, NavigationActivity.getTabSource(navigationActivity));
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
}
