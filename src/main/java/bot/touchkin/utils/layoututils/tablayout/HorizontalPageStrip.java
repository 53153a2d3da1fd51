/*
 * Scrollable row of tabs that either follows a ViewPager or shows a fixed list of PageItems. All
 * tabs live in the single SlidingTabStrip child. setViewPager and setItems each empty it and
 * rebuild it, from the adapter's page titles or from the items, so whichever runs last decides the
 * mode. In pager mode, PageChangeListener moves the indicator, keeps the current tab in view,
 * recolours titles and forwards callbacks to the listener from setOnPageChangeListener, while
 * TabClickListener logs an analytics event and switches pages. In item mode, a tap goes through
 * onItemTabClicked to refreshTab, scrollToTab and the OnItemClickListener.
 */
package bot.touchkin.utils.layoututils.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bot.touchkin.application.AnalyticsUtils.AnalyticsEvent;
import bot.touchkin.application.ChatApplication;
import bot.touchkin.utils.ThemeManager;
import bot.touchkin.utils.ViewTinter;
import bot.touchkin.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalPageStrip extends HorizontalScrollView {
    public interface TabColorizer {

        int getIndicatorColor(int position);

    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    /**
     * One tab shown without a pager: its title, an icon above the title, and the background
     * drawn behind the icon.
     */
    public static class PageItem {

        private final String title;
        private final int iconRes;
        private final int backgroundRes;

        public PageItem(String title, int iconRes, int backgroundRes) {
            this.title = title;
            this.iconRes = iconRes;
            this.backgroundRes = backgroundRes;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }
    }

    private final SlidingTabStrip tabStrip;
    /**
     * 45 dp in pixels (90 px at density 2); scrollToTab leaves this gap to the left of the
     * selected tab, so it does not sit flush with the edge.
     */
    private int scrollInset;
    private boolean distributeEvenly;
    private int tabLayoutRes;
    private int tabTitleId;
    private ViewPager viewPager;
    /**
     * Content descriptions keyed by tab position, applied while populateTabs builds pager tabs;
     * positions without an entry get none.
     */
    private SparseArray<String> tabDescriptions = new SparseArray<>();
    private ViewPager.OnPageChangeListener pageListener;
    private OnItemClickListener itemClickListener;


     public HorizontalPageStrip(Context context, AttributeSet attrs, int defStyle) {
         super(context, attrs, defStyle);

         setHorizontalScrollBarEnabled(false);

         // Lets the strip stretch to the scroll view's width when the tabs are narrower, which the
         // weights set for distributeEvenly need in order to spread the tabs.
         setFillViewport(true);

         scrollInset = (int) (getResources().getDisplayMetrics().density * 45.0f);

         tabStrip = new SlidingTabStrip(context);

        // The strip is the only child, as a HorizontalScrollView holds just one; all tabs are
        // added to it.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    }

     public HorizontalPageStrip(Context context) {

        this(context, null);

    }

     public HorizontalPageStrip(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

     public void setCustomTabColorizer(TabColorizer tabColorizer) {

         tabStrip.setCustomTabColorizer(tabColorizer);

    }

     /**
      * Read only while tabs are built, so it must be set before setViewPager or setItems to take
      * effect.
      */
     public void setDistributeEvenly(boolean distributeEvenly) {

         this.distributeEvenly = distributeEvenly;

    }

     public void setSelectedIndicatorColors(int... colors) {

        tabStrip.setSelectedIndicatorColors(colors);

    }

     public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

         this.pageListener = listener;

    }

     /**
      * Replaces any listener already set on the pager with PageChangeListener, so other code
      * should listen through setOnPageChangeListener. The pager needs its adapter first, since
      * populateTabs reads it; passing null leaves the strip empty.
      */
     public void setViewPager(ViewPager viewPager) {

        tabStrip.removeAllViews();

        this.viewPager = viewPager;

        if (viewPager != null) {

            viewPager.setOnPageChangeListener(new PageChangeListener());

            populateTabs();

        }

    }

     public void setOnItemClickListener(OnItemClickListener listener) {

         this.itemClickListener = listener;

    }

    /**
     * Shows the items as tabs without a pager, the first one selected. Tapping a tab selects it
     * and tells the OnItemClickListener.
     */
    public void setItems(List<PageItem> items) {

        tabStrip.removeAllViews();

        // With no pager, onAttachedToWindow no longer scrolls to a page.
        this.viewPager = null;

        if (items == null) {
            return;
        }

        int padding = (int) (10 * getResources().getDisplayMetrics().density);

        for (int i = 0; i < items.size(); i++) {

            PageItem item = items.get(i);

            TextView tabView = new TextView(getContext());

            tabView.setGravity(Gravity.CENTER);

            tabView.setTextSize(14);

            tabView.setPadding(padding, padding, padding, padding);

            tabView.setText(item.getTitle());

            // The icon sits above the title; an iconRes of 0 leaves the tab without one.
            tabView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);

            // Unlike pager tabs from createTabView, item tabs get no selectableItemBackground;
            // only a non-zero backgroundRes is applied.
            if (item.getBackgroundRes() != 0) {
                tabView.setBackgroundResource(item.getBackgroundRes());
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Gives every tab weight 1 and no fixed width, for equal shares of the row in a
            // LinearLayout parent.
            if (distributeEvenly) {
                lp.width = 0;
                lp.weight = 1;
            }

            tabView.setLayoutParams(lp);

            final int position = i;

            tabView.setOnClickListener(v -> onItemTabClicked(v, position));

            tabStrip.addView(tabView);
        }

        refreshTab(0);

    }

    /**
     * Selection and scrolling are updated before the listener runs, so it sees the tab already
     * selected.
     */
    private void onItemTabClicked(View view, int position) {

        refreshTab(position);

        scrollToTab(position, 0);

        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }

    }

    /**
     * Marks the tab at index as selected and recolours the text of every TextView tab.
     */
    public void refreshTab(int index) {

        // Moves the strip's indicator straight to index, with no swipe offset.
        tabStrip.onPageScrolled(index, 0f);

        for (int i = 0; i < tabStrip.getChildCount(); i++) {

            View tab = tabStrip.getChildAt(i);

            tab.setSelected(i == index);

            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(ContextCompat.getColor(getContext(),
                        i == index ? ThemeManager.getInstance().activeColor : ThemeManager.getInstance().inactiveTextColor));
            }
        }

    }

     /**
      * Default tab for populateTabs when no custom tab layout is set: centred 14 sp text, 10 dp
      * padding, the theme's selectable background and the active colour. populateTabs then resets
      * that colour to inactive for all but the current page.
      */
     protected TextView createTabView(Context context) {

        final TextView textView = new TextView(context);

        textView.setGravity(Gravity.CENTER);

        textView.setTextSize(14);

        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");

        textView.setTypeface(tf);

        final TypedValue value = new TypedValue();

        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);

        textView.setBackgroundResource(value.resourceId);

        int padding = (int) (10 * getResources().getDisplayMetrics().density);

        textView.setPadding(padding, padding, padding, padding);

        ViewUtils.applyTitleFontToViews(textView);

        textView.setTextColor(ContextCompat.getColor(getContext(), ThemeManager.getInstance().activeColor));

        return textView;
    }

    /**
     * Tints each tab through ViewTinter, active for index and inactive for the rest; it uses the
     * inactiveColor resource, not inactiveTextColor, and leaves the selected state alone.
     */
    public void highlightTab(int index){

         int active_color = ContextCompat.getColor(getContext(), ThemeManager.getInstance().activeColor);

         int inactive_color = ContextCompat.getColor(getContext(), ThemeManager.getInstance().inactiveColor);

        for(int i=0;i<tabStrip.getChildCount();i++){

            if(i == index){

                ViewTinter.tint(tabStrip.getChildAt(i), active_color);

            }else{

                ViewTinter.tint(tabStrip.getChildAt(i), inactive_color);
            }

        }

    }

    /**
     * Builds one tab per adapter page, from tabLayoutRes when it is non-zero and otherwise from
     * createTabView. It sets each title from getPageTitle and marks the pager's current page as
     * selected in the active colour.
     */
    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();

        final TabClickListener clickListener = new TabClickListener();

        for (int i = 0; i <adapter.getCount(); i++) {

            View tabView = null;

            TextView tabTitleView = null;

            if (tabLayoutRes != 0) {

                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutRes, tabStrip, false);

                // tabTitleId locates the title inside the custom layout; if it finds nothing, the
                // check below falls back to the tab itself when that is a TextView.
                tabTitleView = (TextView) tabView.findViewById(tabTitleId);

            }

            if (tabView == null) {

                tabView = createTabView(getContext());

            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {

                tabTitleView = (TextView) tabView;

            }

            if (distributeEvenly) {

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();

                lp.width = 0;

                lp.weight = 1;

            }

            // tabTitleView must be non-null here: a custom layout whose root is not a TextView
            // needs a title view at tabTitleId, or this throws NullPointerException.
            tabTitleView.setText(adapter.getPageTitle(i));

            tabTitleView.setTextColor(ContextCompat.getColor(getContext(), ThemeManager.getInstance().inactiveTextColor));

            // One listener serves every tab and finds the tab's position by identity.
            tabView.setOnClickListener(clickListener);

             String desc = tabDescriptions.get(i, null);

            if (desc != null) {

                tabView.setContentDescription(desc);

            }

            tabStrip.addView(tabView);

            if (i == viewPager.getCurrentItem()) {

                tabView.setSelected(true);

                tabTitleView.setTextColor(ContextCompat.getColor(getContext(), ThemeManager.getInstance().activeColor));

            }
        }



    }

     /**
      * Returns a new list of the current tab views; tabs added or removed later do not show up in
      * it.
      */
     public List<View>  getTabStrip(){

        List<View> tabs = new ArrayList<>();

        final int tabCount = tabStrip.getChildCount();

        for(int i=0;i < tabCount;i++){

             tabs.add(tabStrip.getChildAt(i));

        }

        return tabs;

    }

    @Override

     protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        // Only in pager mode: brings the current page's tab into view when the strip is attached.
        if (viewPager != null) {

            scrollToTab(viewPager.getCurrentItem(), 0);

        }

    }

    /**
     * Scrolls so the tab at tabIndex, moved right by positionOffset pixels, starts scrollInset
     * from the left edge. For example, left 300, offset 0, index 2 and inset 90 give
     * scrollTo(210), while the first tab with no offset gets no inset. Out-of-range indexes are
     * ignored.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {

        final int tabStripChildCount = tabStrip.getChildCount();

        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {

            return;

        }

        View selectedChild = tabStrip.getChildAt(tabIndex);

        if (selectedChild != null) {

            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {

                // If we're not at the first child and are mid-scroll, make sure we obey the offset

                targetScrollX -= scrollInset;

            }

            scrollTo(targetScrollX, 0);
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

         /**
          * Latest drag state, kept so onPageSelected can tell whether a swipe is still moving the
          * indicator.
          */
         private int scrollState;

        @Override

         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            int tabStripChildCount = tabStrip.getChildCount();

            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {

                return;

            }

            tabStrip.onPageScrolled(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);

            // Fraction of the swipe times the tab's width: offset 0.5 on a 200 px tab scrolls 100
            // px further, so the strip follows the finger.
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;

            scrollToTab(position, extraOffset);

            if (pageListener != null) {

                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }



        }

        @Override

         public void onPageScrollStateChanged(int state) {

            scrollState = state;

            if (pageListener != null) {

                pageListener.onPageScrollStateChanged(state);

            }

        }

        @Override

         public void onPageSelected(int position) {

            // While dragging or settling, onPageScrolled already moves the indicator and scroll
            // position, so only a change that arrives while idle is applied here at once.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {

                tabStrip.onPageScrolled(position, 0f);

                scrollToTab(position, 0);

            }



            // Unlike the indicator step, selection and text colours are updated on every
            // selection, whatever the scroll state.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {

                tabStrip.getChildAt(i).setSelected(position == i);

                if(TextView.class.isInstance(tabStrip.getChildAt(i)) && position == i){

                    ((TextView)tabStrip.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                            ThemeManager.getInstance().activeColor));

                }else if(TextView.class.isInstance(tabStrip.getChildAt(i))) {

                    ((TextView)tabStrip.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                            ThemeManager.getInstance().inactiveTextColor));

                }

            }

            if(pageListener != null){

                pageListener.onPageSelected(position);

            }

        }

    }

    private class TabClickListener implements OnClickListener {

        @Override

         public void onClick(View v) {

            for (int i = 0; i < tabStrip.getChildCount(); i++) {

                if (v == tabStrip.getChildAt(i)) {

                    // Requires the clicked tab itself to be a TextView, since its text becomes the
                    // analytics source; a custom layout with another root type throws here.
                    Bundle data = AnalyticsEvent.buildSourceBundle(((TextView)tabStrip.getChildAt(i)).getText().toString());

                    ChatApplication.logEvent(new AnalyticsEvent("DRAWER_VIEWED", data));

                    // Changing the page makes the pager call PageChangeListener, which updates the
                    // indicator, scroll and colours.
                    viewPager.setCurrentItem(i);

                    return;

                }

            }

        }

    }

}
