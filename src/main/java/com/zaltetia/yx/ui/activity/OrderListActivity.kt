/*
 * Shows a rider's delivery orders in three tabbed pages and runs a cancel-order dialog over them.
 * initData requests the cancel reasons into list, which the adapter shows as a single-choice list.
 * A page calls qxdd to open the dialog with an order id and its tab index. The confirm button
 * sends that id and the chosen reason, and setData2 then hides the dialog and reloads the page the
 * order came from. Selecting a tab or returning via onRestart reloads the current page through
 * num1.
 */
package com.zaltetia.yx.ui.activity

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.WorkAdapter2
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.PsOrderBean
import com.zaltetia.yx.bean.QXBean
import com.zaltetia.yx.mvp.contract.OrderListContract
import com.zaltetia.yx.mvp.presenter.OrderListPresenter
import com.zaltetia.yx.ui.fragment.Order2Fragment
import com.zaltetia.yx.ui.fragment.Order3Fragment
import com.zaltetia.yx.ui.fragment.OrderFragment
import com.zaltetia.yx.util.LoginUtils

import kotlinx.android.synthetic.main.activity_order_list.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class OrderListActivity : BaseActivity(), OrderListContract.View {

    private val mPresenter by lazy { OrderListPresenter(this) }

    /**
     * The adapter is given the same list object, so the click handler can read through the
     * adapter's data yet change list[i] and still touch the same items.
     */
    override fun setData(info: ArrayList<QXBean>) {
        list = info
        adapter.setNewData(list)
    }

    /**
     * Result of the cancel request; stete is the tab index stored by qxdd, so stete 1 reloads the
     * Order2Fragment page.
     */
    override fun setData2(info: String) {
        toast(info)
        dialog.visibility = View.GONE
        when (stete) {
            0 -> {
                fragment1?.update()
            }
            1 -> {
                fragment2?.update()
            }
            2 -> {
                fragment3?.update()
            }
        }
    }

    /**
     * Runs at construction, before any lifecycle callback; the matching detachView is in
     * onDestroy.
     */
    init {
        mPresenter.attachView(this)
    }

    lateinit var adapter: WorkAdapter2
    override fun layoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "我的配送订单"
    }

    private var fragment1: OrderFragment? = null
    private var fragment2: Order2Fragment? = null
    private var fragment3: Order3Fragment? = null
    override fun initData() {
        val application = applicationContext as App
        application.startLocation()
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("Api/Order/rider_cancell_type", params)
        rv.layoutManager = LinearLayoutManager(this)
        adapter = WorkAdapter2(list)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            run {
                val t = baseQuickAdapter.data[i] as QXBean
                // Single choice: selecting one reason clears the others, tapping again deselects it
                if (t.state == 0) {
                    for (bean in list) {
                        bean.state = 0
                    }
                    list[i].state = 1
                    cancell_type = list[i].id
                } else {
                    list[i].state = 0
                    cancell_type = ""
                }
                adapter.notifyDataSetChanged()
            }
        }
        // FragmentPagerAdapter tags the fragments it adds as "android:switcher:<pager
        // id>:<position>". Looking them up reuses instances restored after recreation, so
        // fragment1–3 point at the fragments actually shown; a new instance is made only when none
        // exists.
        fragment1 = supportFragmentManager.findFragmentByTag("android:switcher:${viewpager.id}:0") as? OrderFragment ?: OrderFragment()
        fragment2 = supportFragmentManager.findFragmentByTag("android:switcher:${viewpager.id}:1") as? Order2Fragment ?: Order2Fragment()
        fragment3 = supportFragmentManager.findFragmentByTag("android:switcher:${viewpager.id}:2") as? Order3Fragment ?: Order3Fragment()
        // The order of adds must match the tag positions above, since MyPagerAdapter serves pages
        // by index into this list.
        fragments?.add(fragment1!!)
        fragments?.add(fragment2!!)
        fragments?.add(fragment3!!)
        val adapter2 = MyPagerAdapter(this@OrderListActivity.supportFragmentManager)
        viewpager.adapter = adapter2
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        tabLayout.addTab(tabLayout.newTab())
        // setupWithViewPager rebuilds the tabs from the pager's pages, so the texts are set only
        // after it.
        tabLayout.setupWithViewPager(viewpager)
        tabLayout.getTabAt(0)?.setText("待接单")
        tabLayout.getTabAt(1)?.setText("待取货")
        tabLayout.getTabAt(2)?.setText("待送达")
        // Keeps every page loaded, so update() calls reach created fragments even for tabs not on
        // screen.
        viewpager.offscreenPageLimit = 3
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {}
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabSelected(tab: TabLayout.Tab) {
                num1 = tab.position
                setNewData()
            }
        })

    }

    /**
     * Index of the selected tab. It changes only in onTabSelected, so it stays 0 until the user
     * picks another tab.
     */
    var num1 = 0

    private fun setNewData() {
        when (num1) {
            0 -> {
                fragment1?.update()
            }
            1 -> {
                fragment2?.update()
            }
            2 -> {
                fragment3?.update()
            }
        }
    }

    /**
     * Serves pages straight from fragments; its count is that list's size, three here.
     */
    inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments!![position]
        }

        override fun getCount(): Int {
            return fragments!!.size
        }

    }

    override fun onRestart() {
        super.onRestart()
        setNewData()
    }

    val fragments: MutableList<Fragment>? = ArrayList()

    var list = ArrayList<QXBean>()


    /**
     * Wires the cancel dialog. Cancel only hides it, while confirm keeps it open until setData2
     * reports the result.
     */
    override fun start() {
        // Swallow clicks on the dialog overlay so they don't reach the views behind it
        dialog.onClick { }
        canale.onClick {
            dialog.visibility = View.GONE
        }
        qd.onClick {
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            // ids and cancell_type come from the last qxdd call and reason tap; cancell_type is
            // reset whenever the selected reason is tapped again.
            params.put("record_id", ids)
            params.put("cancell_type", cancell_type)
            mPresenter.getData2("Api/Order/cancell_delivery_order", params)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    var ids = ""
    var stete = 0
    /**
     * Called with the order and its tab index; stores both for the confirm click and for
     * setData2's reload.
     */
    fun qxdd(bean: PsOrderBean, i: Int) {
        stete = i
        dialog.visibility = View.VISIBLE
        ids = bean.id
    }

    var cancell_type = ""
    /**
     * Reloads only the first page, whatever tab is selected.
     */
    fun updata() {
        fragment1?.update()
    }

}
