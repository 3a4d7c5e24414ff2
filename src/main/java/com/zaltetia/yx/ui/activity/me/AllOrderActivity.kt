/*
 * Shows four order lists, one OrderBaseListFragment per tab with "order_type" 0 to 3, in a pager.
 * initView reads the starting tab from the "type" extra and builds the tab views before the
 * fragments, then makes each label tap call setFragmentShow. Both a tap and the pager's
 * page-selected callback reset every label to grey 14sp with a white underline, then enlarge the
 * chosen label to 18sp and give it the drawable underline. num2 holds the selected page so
 * onRestart can refresh that list.
 */
package com.zaltetia.yx.ui.activity.me

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.CustomFragmentPagerAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.ui.fragment.OrderBaseListFragment
import com.zaltetia.yx.widget.ScrollViewPager

import kotlinx.android.synthetic.main.activity_allorder.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class AllOrderActivity : BaseActivity() {

    private var mFragments: MutableList<Fragment>? = null
    private lateinit var adapter: CustomFragmentPagerAdapter
    private var mLineList: Array<View>? = null
    private var mTvList: Array<TextView>? = null
    /**
     * Starting tab; a value outside 0 to 3 makes the array indexing in setFragmentShow throw.
     */
    var index = 0
    /**
     * Page last reported by onPageSelected; it stays 0 until a different page is selected, which
     * matches a start on tab 0.
     */
    var num2 = 0
    override fun layoutId(): Int {
        return R.layout.activity_allorder
    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun initView() {
        iv_back.onClick {
            finish()
        }
        index = intent.getIntExtra("type", 0)

        // initTab must run first, because setFragmentShow and the page listener read mTvList and
        // mLineList with !!.
        initTab()
        initFragment()

        tv_wcj.onClick {
            setFragmentShow(0)
        }
        tv_kbj.onClick {
            setFragmentShow(1)
        }
        tv_kck.onClick {
            setFragmentShow(2)
        }
        tv_kck2.onClick {
            setFragmentShow(3)
        }
        setFragmentShow(index)
    }

    fun initTab() {
        // Labels, underlines and fragments are paired by position, so index i means the same tab
        // in all three.
        mTvList = arrayOf(tv_wcj, tv_kbj, tv_kck, tv_kck2)
        mLineList = arrayOf(line_wcj, line_kbj, line_kck, line_kck2)
        val tvs = mTvList!!
        val lines = mLineList!!
        for (i in tvs.indices) {
            tvs[i].setTextColor(Color.parseColor("#ff858a9d"))
            tvs[i].textSize = 14f
            lines[i].setBackgroundColor(Color.parseColor("#ffffff"))
        }
    }

    fun initFragment() {
        mFragments = ArrayList()
        for (i in 0..3) {
            val fragment = OrderBaseListFragment()
            val bundle = Bundle()
            bundle.putInt("order_type", i)
            fragment.arguments = bundle
            mFragments!!.add(fragment)
        }
        adapter = CustomFragmentPagerAdapter(mFragments, supportFragmentManager)
        sp_main.adapter = adapter
        // With four pages, a limit of 4 keeps every fragment alive rather than recreating it on
        // switch.
        sp_main.offscreenPageLimit = 4
        sp_main.setScroll(false)
        sp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(i: Int) {
                num2 = i
                // Any exception from the cast or the refresh is swallowed, so the tab styling
                // below still runs.
                try {
                    (mFragments?.get(num2) as OrderBaseListFragment).updata()
                } catch (e: Exception) {

                }

                val tvs = mTvList!!
                for (textView in tvs) {
                    textView.setTextColor(Color.parseColor("#ff858a9d"))
                    textView.textSize = 14f
                }
                val lines = mLineList!!
                for (view in lines) {
                    view.setBackgroundColor(Color.parseColor("#ffffff"))
                }
                mTvList!![i].setTextColor(Color.parseColor("#ff121735"))
                mTvList!![i].textSize = 18f
                mLineList!![i].setBackgroundDrawable(resources.getDrawable(R.drawable.bg_004cbc))

            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
    }

    fun setFragmentShow(position: Int) {
        // Moving to a different page also fires onPageSelected, so the styling runs twice.
        // Reselecting the current page styles it only here.
        sp_main.currentItem = position
        val tvs = mTvList!!
        for (textView in tvs) {
            textView.setTextColor(Color.parseColor("#ff858a9d"))
            textView.textSize = 14f
        }
        val lines = mLineList!!
        for (view in lines) {
            view.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        mTvList!![position].setTextColor(Color.parseColor("#ff121735"))
        mTvList!![position].textSize = 18f
        mLineList!![position].setBackgroundDrawable(resources.getDrawable(R.drawable.bg_004cbc))
    }

    override fun onRestart() {
        super.onRestart()
        // Refresh the currently shown order list when returning to this screen
        (mFragments?.get(num2) as OrderBaseListFragment).updata()
    }
}
