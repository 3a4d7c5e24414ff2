/*
 * Serves a bound list of fragments to a view pager by position.
 */
package com.zaltetia.yx.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentlist;

    public MyViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces the list and tells the pager to refresh its page count.
     */
    public void bind(List<Fragment> fragmentlist) {
        this.fragmentlist=fragmentlist;
        notifyDataSetChanged();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        return fragmentlist.get(position);
    }

    @Override
    public int getCount() {

        return fragmentlist==null?0:fragmentlist.size();
    }

    /**
     * Reads the list directly, so calling it before bind throws, unlike getCount, which treats a
     * null list as zero pages.
     */
    public Fragment getFragment(int i) {
        return fragmentlist.get(i);
    }
}
