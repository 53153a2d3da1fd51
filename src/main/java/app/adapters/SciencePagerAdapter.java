/*
 * Builds a ScienceFragment page for each ScienceContent entry shown. Each page gets its title,
 * message, an n/total counter, the content URL and a banner address chosen by position. getCount
 * is one less than the entry count, so the final entry never gets a page. The page at index count
 * minus two, which is the last page shown, gets showReadMore.
 */
package app.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bot.touchkin.model.ScienceContent;
import bot.touchkin.ui.dialogs.ScienceDialog;

public class SciencePagerAdapter extends FragmentStatePagerAdapter {

    ScienceContent content;

    public SciencePagerAdapter(FragmentManager manager, ScienceContent content) {
        super(manager);
        this.content = content;
    }

    @Override
    public int getCount() {
        return content.getContents().size() - 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        ScienceDialog.ScienceFragment fragment = (ScienceDialog.ScienceFragment) item;
        return item;
    }

    @Override
    public Fragment getItem(int position) {
        ScienceContent.Content contentItem = content.getContents().get(position);
        // The counter's total is the full entry count; with 5 entries the four pages read 1/5 to
        // 4/5.
        ScienceDialog.ScienceFragment scienceFragment = ScienceDialog.ScienceFragment.newInstance(
                contentItem.getTitle(),
                contentItem.getMessage(),
                (position + 1) + "/" + content.getContents().size(),
                content.getUrl(),
                getBannerUrl(position)
        );
        // With 5 entries, this is true only at position 3.
        scienceFragment.showReadMore = content.getContents().size() + -2 == position;
        return scienceFragment;
    }

    /**
     * Positions 0, 1 and 2 each get their own banner, and every later position gets a fourth one.
     */
    String getBannerUrl(int position) {
        switch (position) {
            case 0:
                return "https://cdn.example/gifs/banner1.jpg";
            case 1:
                return "https://cdn.example/gifs/banner2.jpg";
            case 2:
                return "https://cdn.example/gifs/banner3.jpg";
            default:
                return "https://cdn.example/gifs/banner1.jpeg";
        }
    }
}
