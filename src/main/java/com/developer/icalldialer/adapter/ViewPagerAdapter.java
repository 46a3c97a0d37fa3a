/*
 * Builds each page fragment on demand for ViewPager2, which calls createFragment only for
 * positions below getItemCount when it has no fragment for that page.
 */
package com.developer.icalldialer.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.developer.icalldialer.settings.fragment.Fragment_after_call_view;
import com.developer.icalldialer.settings.fragment.Fragment_message_view;
import com.developer.icalldialer.settings.fragment.Fragment_more_option_view;

/**
 * The three pages of the call end screen: the calls with the number, the quick messages, and the
 * more options page.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Any position above 1 falls to the default branch and yields the more options page.
        switch (position) {
            case 0:
                return new Fragment_after_call_view();
            case 1:
                return new Fragment_message_view();
            default:
                return new Fragment_more_option_view();
        }
    }

    @Override
    public int getItemCount() {
        // This count must match the cases above, because a larger count would show extra more
        // options pages.
        return 3;
    }
}
