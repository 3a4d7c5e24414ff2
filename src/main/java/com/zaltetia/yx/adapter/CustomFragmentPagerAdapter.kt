/*
 * Pages through the given fragment list: position indexes mFragments directly, and the count is
 * its size. Both calls throw if mFragments is null.
 */
package com.zaltetia.yx.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CustomFragmentPagerAdapter(var mFragments: List<Fragment>? , var fragmentManager: FragmentManager )
    : FragmentPagerAdapter(fragmentManager)  {

    override fun getItem(position: Int): Fragment {
        return mFragments!![position]
    }

    override fun getCount(): Int {
        return mFragments!!.size
    }
}
