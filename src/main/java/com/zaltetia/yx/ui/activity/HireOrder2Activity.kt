/*
 * Shows four tabs of hire orders, each a HireOrderfFragment given its index 0 to 3 as the
 * order_status argument, inside a pager whose current page and tab highlight are kept in step by
 * setFragmentShow and the page-change listener. The selected index is kept in num2 so that page
 * changes and onRestart call updata on the visible fragment. In start, the shared websocket client
 * from App is reconnected if it reports closed. Events with code 1092 are parsed as PSBean2. jz
 * shows an overlay with an image and keeps ids until the overlay is dismissed by a tap or by an
 * event whose order_status is "1".
 */
package com.zaltetia.yx.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.CustomFragmentPagerAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.PSBean2
import com.zaltetia.yx.mvp.contract.HireOrder2Contract
import com.zaltetia.yx.mvp.presenter.HireOrder2Presenter
import com.zaltetia.yx.ui.fragment.HireOrderfFragment
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.JWebSocketClient
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.Event
import com.zaltetia.yx.widget.ScrollViewPager
import kotlinx.android.synthetic.main.activity_hire_order2.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick

class HireOrder2Activity : BaseActivity(), HireOrder2Contract.View {
    private var adapter: CustomFragmentPagerAdapter? = null
    var client: JWebSocketClient? = null
    private var mTvList: Array<TextView>? = null

    private var mLineList: Array<View>? = null
    private var mFragments: MutableList<Fragment>? = null
    var num2 = 0
    /**
     * The presenter is created and attached during construction, before any lifecycle callback
     * runs, and detached in onDestroy.
     */
    private val mPresenter by lazy { HireOrder2Presenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_hire_order2
    override fun setData(info: String) {}
    override fun useEventBus(): Boolean = true
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "雇佣订单"
        tv_title.onClick {
            DialogGetData(this@HireOrder2Activity).get_help_info("21")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        if (messageEvent.code == 1092) {
            // The payload is turned back into a string and parsed as PSBean2. Only order_status
            // "1" acts: it hides the overlay opened by jz, clears ids and refreshes the first
            // tab's fragment, and any exception from the cast or the refresh is ignored.
            var data: PSBean2 = gson.fromJson(messageEvent.t.toString(), PSBean2::class.java)
            if (data.order_status.equals("1")) {
                dialog.visibility = View.GONE
                ids = ""
                try {
                    var s: HireOrderfFragment = mFragments!![0] as HireOrderfFragment
                    s.updata()
                } catch (e: Exception) {
                }
            }
        }

    }

    override fun initData() {
        client = App.client

        // initTab and initFragment must run before setFragmentShow, because it indexes mTvList and
        // mLineList and moves sp_main, which needs its adapter set first.
        initTab()
        initFragment()
        tv_wcj.onClick {
            setFragmentShow(0)
        }
        tv_kbj.onClick {
            setFragmentShow(1)
        }

        tv_kck.onClick{
            setFragmentShow(2)
        }

        tv_kck2.onClick{
            setFragmentShow(3)
        }

        setFragmentShow(0)
    }

    /**
     * 初始化切换布局
     */
    fun initTab() {
        // Tabs and underlines are paired by index, so index i of each array and page i of the
        // pager describe the same tab. All four start in the unselected grey style.
        mTvList = arrayOf(tv_wcj, tv_kbj, tv_kck,tv_kck2)
        mLineList = arrayOf(line_wcj, line_kbj, line_kck,line_kck2)
        for (i in mTvList!!.indices) {

            mTvList!![i].setTextColor(Color.parseColor("#ff858a9d"))
            mTvList!![i].setTextSize(14f)
            mLineList!![i].setBackgroundColor(Color.parseColor("#ffffff"))
        }
    }

    /**
     * 初始化四个fragment
     */
    fun initFragment() {
        mFragments = ArrayList<Fragment>()
        for (position in 0..3) {
            val fragment: Fragment
            fragment = HireOrderfFragment()
            var bundle: Bundle = Bundle()
            // Each fragment receives its own index as order_status, so the fragment on page 2
            // holds order_status 2.
            bundle.putInt("order_status", position)
            fragment.arguments = bundle
            mFragments!!.add(fragment)
        }
        adapter = CustomFragmentPagerAdapter(mFragments, supportFragmentManager)
        sp_main.adapter = adapter
        // A limit of 4 with four pages keeps every fragment alive instead of recreating it when
        // tabs switch.
        sp_main.setOffscreenPageLimit(4)//viewpager的缓存
        sp_main.setScroll(false)
        sp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                 // num2 records the visible page, so onRestart refreshes the same fragment the
                 // user left.
                 num2 = position
                try {
                    var s: HireOrderfFragment = mFragments!![num2] as HireOrderfFragment
                    s.updata()
                }catch (e: Exception)
                {

                }
                //viewpager滑动时切换的tab
                for (textView in mTvList!!) {
                    textView.setTextColor(Color.parseColor("#ff858a9d"))
                    textView.setTextSize(14f)
                }
                for (textView in mLineList!!) {
                    textView.setBackgroundColor(Color.parseColor("#ffffff"))
                }
                // Only the selected tab gets blue 16sp text and the drawable underline; the loops
                // above have just reset every tab to grey 14sp text and a white line.
                mTvList!![position].setTextColor(Color.parseColor("#004CBC"))
                mTvList!![position].setTextSize(16f)

                mLineList!![position].setBackgroundDrawable(resources.getDrawable(R.drawable.bg_004cbc))
            }})
    }

    /**
     * 切换Fragment list
     */
    fun setFragmentShow(position: Int) {
        // The highlight is applied here as well, so the first call setFragmentShow(0) in initData
        // styles tab 0 without depending on the page-change listener.
        sp_main.setCurrentItem(position)
        for (textView in mTvList!!) {
            textView.setTextColor(Color.parseColor("#ff858a9d"))
            textView.setTextSize(14f)
        }
        for (textView in mLineList!!) {
            textView.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        mTvList!![position].setTextColor(Color.parseColor("#004CBC"))
        mTvList!![position].setTextSize(16f)
        mLineList!![position].setBackgroundDrawable(resources.getDrawable(R.drawable.bg_004cbc))
    }

    override fun onRestart() {
        super.onRestart()
        // This relies on initFragment having filled mFragments; num2 stays 0 until a page change
        // is reported.
        var s1: HireOrderfFragment = mFragments!![num2] as HireOrderfFragment
        s1.updata()
    }

    var gson: Gson = Gson()


    override fun start() {
        // If the shared client reports closed, connectBlocking is tried on this thread, and any
        // exception is only printed.
        val b = client?.isOpen
        if (!b!!) {
            //如果websocket链接关闭，则重新连接
            try {
                client?.connectBlocking()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Tapping the overlay dismisses it and forgets the ids stored by jz.
        dialog.onClick {
            dialog.visibility=View.GONE
            ids=""
        }
    }
    override fun onDestroy() {
        super.onDestroy()


        mPresenter.detachView()
    }

        var ids= ""
        /**
         * Stores ids2, loads the image from qrCode into iamge990 and shows the overlay; ids stays
         * set until the overlay is hidden again.
         */
        fun jz(qrCode:String,ids2:String) {
        ids=ids2
        XImage.loadImage(iamge990, qrCode, 1)
        dialog.visibility= View.VISIBLE
    }


}
