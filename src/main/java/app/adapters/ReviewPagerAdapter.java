/*
 * Feeds a ViewPager one fragment per list item, chosen by the type string. "review" gives a
 * ReviewFragment at 95% page width so the next page peeks in, "info" gives an InfoFragment at full
 * width, and any other type gives a blank Fragment.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import bot.touchkin.adapter.InfoFragment;
import bot.touchkin.adapter.ReviewFragment;

import java.io.Serializable;
import java.util.List;

public class ReviewPagerAdapter extends FragmentStatePagerAdapter {

    List items;
    String type;


    public ReviewPagerAdapter(FragmentManager fm, String type, List items) {
        super(fm);
        this.type = type;
        this.items = items;

    }


    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public float getPageWidth(int position) {
        if (type.equals("review"))
            return 0.95f;
        else
            return 1f;
    }

    @Override
    public Fragment getItem(int position) {

        if (type.equals("review")) {
            ReviewFragment fragment = new ReviewFragment();
            Bundle args = new Bundle();
            // Each item must be Serializable or this cast fails. Both fragment kinds receive it
            // under ReviewFragment.ARGS_KEY.
            args.putSerializable(ReviewFragment.ARGS_KEY, (Serializable) items.get(position));
            fragment.setArguments(args);
            return fragment;
        } else if (type.equals("info")) {
            InfoFragment fragment = new InfoFragment();
            Bundle args = new Bundle();
            args.putSerializable(ReviewFragment.ARGS_KEY, (Serializable) items.get(position));
            fragment.setArguments(args);
            return fragment;
        }
        return new Fragment();
    }
}
