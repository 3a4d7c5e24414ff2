/*
 * Shows five order lists in a pager with a matching row of tab labels and underlines, and confirms
 * orders by scanning QR codes. Tapping a label or selecting a page moves the pager and restyles
 * the labels, and records the current page in num2. getImage(id) stores the id in ids, requests
 * permissions and opens CaptureActivity. onActivityResult posts the scanned string to the
 * presenter. setData then sends a socket message carrying ids and refreshes the fragment at num2.
 * The tab arrays must exist before setFragmentShow runs, so initData calls initTab and
 * initFragment first.
 */
package com.zaltetia.yx.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.utils.Log
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.CustomFragmentPagerAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.PmdBean2
import com.zaltetia.yx.mvp.contract.HireOrder2Contract
import com.zaltetia.yx.mvp.presenter.HireOrder2Presenter
import com.zaltetia.yx.ui.fragment.HireOrderOFragment
import com.zaltetia.yx.util.JWebSocketClient
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.eventBus.Event
import com.zaltetia.yx.widget.ScrollViewPager

import kotlinx.android.synthetic.main.activity_hire_order3.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

/**
 * Each page index is shared by mFragments, mTvList and mLineList, so the three lists must stay in
 * the same order.
 */
class HireOrder3Activity : BaseActivity(), HireOrder2Contract.View {

    var client: JWebSocketClient? = null

    var gson = Gson()

    private  var mFragments: MutableList<Fragment>? = null

    private var mTvList: Array<TextView>? = null
    private var mLineList: Array<View>? = null
    private var adapter: CustomFragmentPagerAdapter? = null

    var num2=0
    /**
     * Contract View callback. If the shared socket is open, it sends a scan_order message with the
     * id saved by getImage rather than the scanned string, then refreshes the visible page. A
     * missing user token throws at the !! below.
     */
    override fun setData(info: String) {
        toast(info)
        if (client!=null&&client?.isOpen!!) {
            val bean = PmdBean2("scan_order", ids, LoginUtils.getUser()?.token!!)
            client?.send(gson.toJson(bean))
        }

        (mFragments?.get(num2) as HireOrderOFragment).updata()


    }

    /**
     * Created on first use, which happens in the init block while the activity is being
     * constructed.
     */
    private val mPresenter by lazy { HireOrder2Presenter(this) }

    init {
        mPresenter.attachView(this)
    }


    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="待完成雇佣订单"
    }

    /**
     * Reuses the socket held by App. If it is closed, connectBlocking waits for the handshake. Any
     * exception is only printed and setup continues with the socket still closed.
     */
    override fun initData() {
        client = App.client
        if (!client?.isOpen!!) {
            try {
                client?.connectBlocking()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        initTab()
        initFragment()
        tv_qb.onClick {
            setFragmentShow(0)
        }
        tv_wcj.onClick {
            setFragmentShow(1)
        }
        tv_kbj.onClick {
            setFragmentShow(2)
        }
        tv_kck.onClick {
            setFragmentShow(3)
        }
        tv_kck2.onClick {
            setFragmentShow(4)
        }

        // Starts on the first tab. This needs initTab and initFragment to have filled the arrays
        // and the adapter.
        setFragmentShow(0)
    }

    /**
     * 切换fragment
     */
    fun setFragmentShow(position: Int) {
        sp_main.setCurrentItem(position)
        for (i in mTvList!!.indices) {
            mTvList!![i].setTextColor(Color.parseColor("#ff858a9d"))
            mTvList!![i].setTextSize(14f)
            mLineList!![i].setBackgroundColor(Color.parseColor("#ffffff"))
        }
        mTvList!![position].setTextColor(Color.parseColor("#004CBC"))
        mTvList!![position].setTextSize(16f)
        mLineList!![position].setBackgroundDrawable(this.resources.getDrawable(R.drawable.bg_004cbc))


    }

    fun  initTab(  )
    {
        // The order here fixes the index each label and line uses for its pager page.
        mTvList = arrayOf(tv_qb, tv_wcj, tv_kbj, tv_kck,tv_kck2)
        mLineList = arrayOf(line_qb, line_wcj, line_kbj, line_kck,line_kck2)
        for (i in mTvList!!.indices) {
            mTvList!![i].setTextColor(Color.parseColor("#ff858a9d"))
            mTvList!![i].setTextSize(14f)
            mLineList!![i].setBackgroundColor(Color.parseColor("#ffffff"))
        }

    }

    override fun useEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        // Any other event code is ignored.
        if (messageEvent.code == 109090) {
            finish()
        }
    }
    fun  initFragment()
    {
        mFragments = ArrayList()
        // 0..4 is inclusive, so five fragments are built, each with order_status equal to its tab
        // index.
        for (i in 0..4) {

            val fragment = HireOrderOFragment()
            // 为fragment创建bundle并传递数据
            val bundle = Bundle()
            bundle.putInt("order_status",i)
            fragment.arguments = bundle
            mFragments!!.add(fragment)
        }


        adapter = CustomFragmentPagerAdapter(mFragments,this.supportFragmentManager)
        sp_main.adapter = adapter



        // With a limit of 5, no page is ever out of range of the current one, so the fragment
        // manager keeps all five pages alive.
        sp_main.offscreenPageLimit = 5
        sp_main.setScroll(false)
        sp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Stored so that setData and onRestart refresh whichever page is showing.
                num2=position
                // A failing refresh is swallowed so that the tab styling below still runs.
                try {
                    (mFragments?.get(num2) as HireOrderOFragment).updata()
                }catch (e:Exception){

                }
                for (i in mTvList!!.indices) {
                    mTvList!![i].setTextColor(Color.parseColor("#ff858a9d"))
                    mTvList!![i].setTextSize(14f)
                    mLineList!![i].setBackgroundColor(Color.parseColor("#ffffff"))
                }
                mTvList!![position].setTextColor(Color.parseColor("#004CBC"))
                mTvList!![position].setTextSize(16f)
                mLineList!![position].setBackgroundDrawable(resources.getDrawable(R.drawable.bg_004cbc))

            }


        })
    }

    override fun start() {

    }
    override fun layoutId(): Int {
        return R.layout.activity_hire_order3
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 596: 扫码页面的请求码
        if (requestCode == 596) {
            //处理扫描结果
            if (null != data) {
                val bundle = data.extras
                if (bundle == null) {
                    return
                }
                // Type 1 carries the decoded text and type 2 means decoding failed. Any other
                // value does nothing.
                if (bundle.getInt("result_type") == 1) {
                    val result = bundle.getString("result_string")
                    Log.e("Main", "解析结果:$result")
                    val params = HttpParams()
                    params.put("token", LoginUtils.getUser()?.token)
                    // The scanned text is sent as the order id together with the user's token.
                    params.put("id", result)
                    mPresenter.getData("/Api/TaskOrder/confirm_task_order", params)

                } else if (bundle.getInt("result_type") == 2) {
                    toast("解析二维码失败")
                }
            }
        }

    }
    /**
     * Spread as varargs into a single RxPermissions request. The callback gets true only if all
     * three are granted.
     */
    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    var ids:String=""
    fun getImage(id:String) {
        // Kept so setData can name this id in its socket message after the scan is confirmed.
        ids=id
        val permissions = RxPermissions(this)
        permissions.request(*permission)
                .subscribe {
                    if (it) {
                        //已经允许相应权限

                        val intent = Intent(this, CaptureActivity::class.java)
                        // The request code must match the check in onActivityResult, or the scan
                        // result is dropped.
                        startActivityForResult(intent, 596)
                    } else {
                        toast("请开启权限")

                    }
                }
    }

    /**
     * Refreshes the current page when the activity comes back into view, for example after the
     * scanner closes.
     */
    override fun onRestart() {
        super.onRestart()
        (mFragments?.get(num2) as HireOrderOFragment).updata()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view that was attached in the init block.
        mPresenter.detachView()

    }

}
