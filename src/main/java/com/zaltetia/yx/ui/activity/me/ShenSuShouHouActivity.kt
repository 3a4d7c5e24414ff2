/*
 * Shows three appeal lists in a pager, one fragment per refund_state 0 to 2, switched by three tab
 * labels with underline views. initView must build the tab arrays before the fragments, because
 * the page listener and setFragmentShow index mTvList and mLineList with !!. num1 tracks the
 * selected page and is read by onRestart to refresh that page's fragment through updata. The
 * selected tab is drawn at 16sp in dark text with a drawable underline, and the others at 14sp
 * grey with a white line.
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
import com.zaltetia.yx.ui.fragment.ShenSuShouHouBaseListFragment

import kotlinx.android.synthetic.main.activity_shensushouhou.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class ShenSuShouHouActivity : BaseActivity() {

    private var mFragments: MutableList<Fragment>? = null
    private var adapter: CustomFragmentPagerAdapter? = null
    private var mTvList: Array<TextView>? = null
    private var mLineList: Array<View>? = null
    /**
     * Index of the selected page. The page listener writes it, and onRestart reads it.
     */
    private var num1 = 0

    override fun start() {

    }

    fun getNum1(): Int {
        return num1
    }

    fun setNum1(num1: Int) {
        this.num1 = num1
    }

    override fun initView() {
        iv_back.onClick {
            finish()
        }

        // This order matters: initFragment and setFragmentShow dereference the arrays built here.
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
        // setFragmentShow also restyles the tabs itself, so the first tab is highlighted even if
        // no page-change event fires.
        setFragmentShow(0)
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_shensushouhou
    }

    override fun onRestart() {
        super.onRestart()
        // Refresh the list on the currently selected tab
        try {
            // If the list is null or the cast fails, the exception is swallowed and the restart
            // continues without a refresh.
            val fragment = mFragments?.get(getNum1()) as ShenSuShouHouBaseListFragment
            fragment.updata()
        } catch (exception: Exception) {

        }
    }

    fun initTab() {
        mTvList = arrayOf<TextView>(tv_wcj, tv_kbj, tv_kck)
        mLineList = arrayOf<View>(line_wcj, line_kbj, line_kck)
        val len = mTvList!!.size
        for (i in 0 until len) {
            mTvList!![i].setTextColor(Color.parseColor("#ff858a9d"))
            mLineList!![i].setBackgroundColor(Color.parseColor("#ffffff"))
            mTvList!![i].textSize=14f
        }
    }

    fun initFragment() {
        mFragments = ArrayList<Fragment>()
        // The loop index becomes the fragment's refund_state, so tab i lists state i. For example,
        // tv_kbj (index 1) shows state 1.
        for (i in 0..2) {
            val shenSuShouHouBaseListFragment = ShenSuShouHouBaseListFragment()
            val bundle = Bundle()
            bundle.putInt("refund_state", i)
            shenSuShouHouBaseListFragment.arguments = bundle
            mFragments!!.add(shenSuShouHouBaseListFragment)
        }
        adapter = CustomFragmentPagerAdapter(mFragments, supportFragmentManager)
        sp_main.adapter = adapter
        // The limit exceeds the two other pages, so every fragment stays alive and mFragments
        // keeps referring to the shown instances.
        sp_main.offscreenPageLimit = 3
        sp_main.setScroll(false)
        sp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                setNum1(position)
                for (textView in mTvList!!) {
                    textView.setTextColor(Color.parseColor("#ff858a9d"))
                    textView.textSize=14f
                }
                for (view in mLineList!!) {
                    view.setBackgroundColor(Color.parseColor("#ffffff"))
                }
                mTvList!![position].textSize=16f
                mTvList!![position].setTextColor(Color.parseColor("#ff121735"))
                mLineList!![position].setBackgroundDrawable(resources.getDrawable(R.drawable.bg_004cbc))
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * position must be 0 to 2, or the array indexing throws.
     */
    fun setFragmentShow(position: Int) {
        sp_main.currentItem = position
        for (textView in mTvList!!) {
            textView.setTextColor(Color.parseColor("#ff858a9d"))
            textView.textSize=14f
        }
        for (view in mLineList!!) {
            view.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        mTvList!![position].textSize=16f
        mTvList!![position].setTextColor(Color.parseColor("#ff121735"))
        mLineList!![position].setBackgroundDrawable(resources.getDrawable(R.drawable.bg_004cbc))
    }

}
