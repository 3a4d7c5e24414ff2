/*
 * Shows four card fragments in a ViewPager, with a row of four tab labels and four underline views
 * above it. Tapping a tab or selecting a page calls the same styling routine: every tab is greyed
 * and set to normal weight, then the chosen tab is darkened, bolded and underlined. The tab
 * arrays, the fragment list and the pager pages share the same index from 0 to 3. The presenter is
 * attached when the activity is constructed and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.CustomFragmentPagerAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.CardBagContract
import com.zaltetia.yx.mvp.presenter.CardBagPresenter
import com.zaltetia.yx.ui.fragment.Card1Fragment
import com.zaltetia.yx.ui.fragment.Card2Fragment
import com.zaltetia.yx.ui.fragment.Card3Fragment
import com.zaltetia.yx.ui.fragment.Card4Fragment
import com.zaltetia.yx.ui.fragment.OrderBaseListFragment

import kotlinx.android.synthetic.main.activity_card_bag.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class CardBagActivity : BaseActivity(), CardBagContract.View {
    /**
     * Lazy, but the init block below forces it to be created as soon as the activity is
     * constructed.
     */
    private val mPresenter by lazy { CardBagPresenter(this) }
    private var mFragments: MutableList<Fragment>? = null
    private var adapter: CustomFragmentPagerAdapter? = null
    /**
     * Parallel to mLineList and mFragments: entry i is the label for page i.
     */
    private var mTvList: Array<TextView>? = null
    private var mLineList: Array<View>? = null

    init {
        //注入V
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_card_bag
    }

    override fun initData() {
    }

    override fun setData(info: String) {
    }

    @SuppressLint("ResourceAsColor")
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "卡包"
        // Order matters: initTab fills the arrays and initFragment installs the adapter before
        // setFragmentShow reads them, otherwise the !! accesses would throw.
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
        // Opens on the first tab.
        setFragmentShow(0)
    }

    /**
     * Index of the last page reported by onPageSelected.
     */
    var num2 = 0
    /**
     * num must be 0 to 3; any other value is out of range for the tab arrays.
     */
    @SuppressLint("ResourceType")
    fun setFragmentShow(num: Int) {
        //        设置ViewPager显示那一页
        sp_main.currentItem = num
//        设置全部都是未选中样式
        for (tv in mTvList!!) {
            tv.setTextColor(Color.parseColor("#ff858a9d"))
            tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
//        设置全部都是未选中样式
        for (li in mLineList!!) {
            li.setBackgroundColor(Color.parseColor("#ffffff"))
        }
//        设置选中的
        mTvList!![num].setTextColor(Color.parseColor("#ff121735"))
        mTvList!![num].typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // The selected underline uses a drawable, while unselected ones get a plain white colour.
        mLineList!![num].setBackgroundDrawable(resources.getDrawable(R.drawable.bg_004cbc))

    }

    fun initTab() {
        // The order of this array fixes which label belongs to which page index.
        val arr1 = arrayOf<TextView>(tv_wcj, tv_kbj, tv_kck, tv_kck2)
        mTvList = arr1
        val arr2 = arrayOf<View>(line_wcj, line_kbj, line_kck, line_kck2)
        mLineList = arr2
//        设置全部都是未选中样式
        for (i in mTvList!!.indices) {
            mTvList!![i].setTextColor(Color.parseColor("#ff858a9d"))
            mTvList!![i].typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            mLineList!![i].setBackgroundColor(Color.parseColor("#ffffff"))
        }
    }

    fun initFragment() {
        mFragments = mutableListOf()
        val fragment1 = Card1Fragment()
        val fragment2 = Card2Fragment()
        val fragment3 = Card3Fragment()
        val fragment4 = Card4Fragment()
        mFragments!!.add(fragment1)
        mFragments!!.add(fragment2)
        mFragments!!.add(fragment3)
        mFragments!!.add(fragment4)
        adapter = CustomFragmentPagerAdapter(mFragments, supportFragmentManager)
        sp_main.adapter = adapter
        // With only four pages, a limit of 4 keeps every fragment alive instead of recreating it
        // when it goes off screen.
        sp_main.offscreenPageLimit = 4
        sp_main.setScroll(false)

        sp_main.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {

            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {

            }

            override fun onPageSelected(p0: Int) {
                num2 = p0
                // If the fragment at this index is not an OrderBaseListFragment, the failed cast
                // is caught and ignored, so the tab styling below still runs.
                try {
                    (mFragments?.get(num2) as OrderBaseListFragment).updata()
                    } catch (e: Exception) {
                    }
//        设置全部都是未选中样式
                for (tv in mTvList!!) {
                    tv.setTextColor(Color.parseColor("#ff858a9d"))
                    tv.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
//        设置全部都是未选中样式
                for (li in mLineList!!) {
                    li.setBackgroundColor(Color.parseColor("#ffffff"))
                }
//        设置选中的
                mTvList!![p0].setTextColor(Color.parseColor("#ff121735"))
                mTvList!![p0].typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                mLineList!![p0].setBackgroundDrawable(resources.getDrawable(R.drawable.bg_004cbc))

            }

        })
    }

    override fun start() {
    }


    override fun onDestroy() {
        // The presenter is detached after the base class teardown.
        super.onDestroy()
        //        销毁V
        mPresenter.detachView()
    }
}
