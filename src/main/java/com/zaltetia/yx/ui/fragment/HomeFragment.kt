/*
 * Builds the home screen: a carousel, a goods/shops mode toggle, a row of category tabs and a
 * two-column grid of results that loads page by page. initView sets up the grid and attaches the
 * header from initHeadView, which wires the carousel and toggle and calls get_category_list.
 * get_category_list rebuilds two matching tab rows, one inside the header and one in the pinned
 * overlay ll_top22, then loads the list through index_datas. fieldType, pos/pos2, cate_id and the
 * page counter p are shared by all these paths, so a mode or tab change resets p to 1 before
 * index_datas runs. A scroll listener shows the pinned overlay once the header has scrolled far
 * enough and copies the current selection onto it. index_data fetches is_shop, which decides what
 * the settle-in buttons do.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.DrawableIndicator
import com.youth.banner.listener.OnBannerListener
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.HomeAdapter
import com.zaltetia.yx.banner.ImageAdapter
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.WSBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.home.CateListBean
import com.zaltetia.yx.ui.activity.home.GoodsDetailActivity
import com.zaltetia.yx.ui.activity.home.HomeDataBean
import com.zaltetia.yx.ui.activity.home.IndexDataBean
import com.zaltetia.yx.ui.activity.home.RuZhuActivity
import com.zaltetia.yx.ui.activity.home.MessagesActivity
import com.zaltetia.yx.ui.activity.home.SearchActivity
import com.zaltetia.yx.ui.activity.home.ShopDetailActivity
import com.zaltetia.yx.ui.activity.login.LoginActivity
import com.zaltetia.yx.ui.activity.login.LunBoBean
import com.zaltetia.yx.ui.activity.login.WebActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.eventBus.Event
import com.zaltetia.yx.util.utilcode.SizeUtils
import com.zaltetia.yx.widget.GridSpacingItemDecoration2
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.smalltabbar10.view.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

/** 首页 */
class HomeFragment : BaseFragment() {
    /**
     * Remembered tab index for goods mode (fieldType 0); pos2 holds the one for shop mode, so
     * switching modes brings back the tab last chosen in that mode.
     */
    private var pos = 0//记录下导航位置
    private var pos2 = 0//记录下导航位置

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun useEventBus(): Boolean {
        return true
    }

    /** 初始化 */
    override fun initView() {
        // Two columns, vertical; the span lookup below lets the header take both.
        gridLayoutManager = GridLayoutManager(requireActivity(), 2, GridLayoutManager.VERTICAL, false)
        // 头布局占满一行
        val spanSizeLookup1 = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Position 0 is the header added through addHeaderView, so it gets both spans;
                // every other position, for example 3, gets 1 span and so half the width.
                return if (position == 0) 2 else 1
            }
        }
        gridLayoutManager.spanSizeLookup = spanSizeLookup1

        // The adapter holds the same mmsgList instance that index_datas clears and fills, so the
        // list must be changed in place rather than replaced.
        adapter = HomeAdapter(mmsgList)
        recyclerView.adapter = adapter
        // Building the header also starts the carousel request and the category request, which in
        // turn loads the first page of results.
        adapter?.addHeaderView(initHeadView())
        adapter?.bindToRecyclerView(recyclerView)
        recyclerView.layoutManager = gridLayoutManager
        // Spacing of 10dp is converted to pixels here before it is passed to the two-column
        // decoration.
        recyclerView.addItemDecoration(GridSpacingItemDecoration2(2, SizeUtils.dp2px(10f), true, 1))
        adapter?.setOnItemChildClickListener { _, _, _ -> }
        // The mode at click time decides the target: goods mode opens the goods detail with the
        // item's goods_id, shop mode opens the shop detail with its shop_id.
        adapter?.setOnItemClickListener { adapter, view, position ->
            if (fieldType == 0) {
                startActivity<GoodsDetailActivity>("goods_id" to mmsgList[position].goods_id)
            } else if (fieldType == 1) {
                startActivity<ShopDetailActivity>("shop_id" to mmsgList[position].shop_id)
            }
        }
        //刷新
        refreshLayout90.setOnRefreshListener {
            // Resetting p to 1 makes index_datas clear the list and replace it instead of
            // appending to it.
            p = 1
            index_data()
            index_datas(cate_id)
            initBanner()
            // The refresh indicator closes after a fixed 2000 ms, whether or not the requests have
            // finished.
            refreshLayout90.finishRefresh(2000)
            // A previous load-more may have turned loading off when the list looked complete, so a
            // refresh turns it back on.
            refreshLayout90.setEnableLoadMore(true)//支持加载
        }
        //加载更多
        refreshLayout90.setOnLoadMoreListener {
            // Fewer than 10 loaded items is taken to mean there is nothing more to fetch; for
            // example, 7 items turns load-more off, while 10 items moves p from 1 to 2 and appends
            // the next page.
            if (mmsgList.size < 10) {
                refreshLayout90.setEnableLoadMore(false)
            } else {
                // p is raised before the request; index_datas lowers it again if that page comes
                // back empty.
                p++
                index_datas(cate_id)
            }
            //设置加载时间
            refreshLayout90.finishLoadMore(2000)
        }
        //监听滚动
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast works because GridLayoutManager extends LinearLayoutManager.
                val lm = recyclerView.layoutManager as LinearLayoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1) {
                    if (!isSlidingToLeft) return
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // pos9 is the remembered tab for the current mode, so the row being restyled
                // highlights the same tab the user picked.
                var pos9 = 0
                if (fieldType == 0) {
                    pos9 = pos
                } else {
                    pos9 = pos2
                }

                // True while the list moves toward later items (dy > 0), false for upward or zero
                // movement.
                isSlidingToLeft = dy > 0
                val layoutManager: GridLayoutManager = gridLayoutManager

                // The distance can only be measured while the header, position 0, is still the
                // first visible child; its negative top is how far it has scrolled out, for
                // example a top of -800 gives 800.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    val view = recyclerView.getChildAt(0)
                    mDistanceY = -view.top.toFloat()

                    Log.d("lcx", "----------------mDistanceY--" + mDistanceY)
                    // At or past 741 px of header scroll the pinned copy is shown and restyled;
                    // below that it is hidden and the in-header controls are restyled instead, so
                    // both copies stay in sync with fieldType.
                    if (mDistanceY >= 741) {
                        ll_top22.visibility = View.VISIBLE
                        //修改选中
                        if (fieldType == 0) {
                            iv_yxzb22.setImageResource(R.mipmap.home_icon_yx1)
                            tv_yxzb22.setTextColor(Color.parseColor("#ff004cbc"))
                            tv_yxzb22.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                            iv_dphh22.setImageResource(R.mipmap.home_icon_dp1)
                            tv_dphh22.setTextColor(Color.parseColor("#ff858a9d"))
                            tv_dphh22.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                            ll_line122.visibility = View.VISIBLE
                            ll_line222.visibility = View.INVISIBLE
                        } else {
                            iv_yxzb22.setImageResource(R.mipmap.home_icon_yx)
                            tv_yxzb22.setTextColor(Color.parseColor("#ff858a9d"))
                            tv_yxzb22.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                            iv_dphh22.setImageResource(R.mipmap.home_icon_dp)
                            tv_dphh22.setTextColor(Color.parseColor("#ff004cbc"))
                            tv_dphh22.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                            ll_line122.visibility = View.INVISIBLE
                            ll_line222.visibility = View.VISIBLE
                        }

                        // 循环判断所有的tab item
                        for (i in 0 until ll_title22.childCount) {
                            val tab = ll_title22.getChildAt(i) as LinearLayout
                            if (i == pos9) {
                                tab.find<TextView>(R.id.add_title).setTextSize(18f)
                                tab.find<TextView>(R.id.add_title).setTextColor(Color.parseColor("#ff004cbc"))
                                tab.find<TextView>(R.id.add_title).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                                tab.find<TextView>(R.id.add_line).visibility = View.VISIBLE
                            } else {
                                tab.find<TextView>(R.id.add_title).setTextSize(14f)
                                tab.find<TextView>(R.id.add_title).setTextColor(Color.parseColor("#858A9D"))
                                tab.find<TextView>(R.id.add_title).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                                tab.find<TextView>(R.id.add_line).visibility = View.INVISIBLE
                            }
                        }
                    } else {
                        // The restyle below is done on every scroll event while the header is in
                        // view, not only when the overlay changes state.
                        ll_top22.visibility = View.GONE
                        if (fieldType == 0) {
                            iv_yxzb.setImageResource(R.mipmap.home_icon_yx1)
                            tv_yxzb.setTextColor(Color.parseColor("#ff004cbc"))
                            tv_yxzb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                            iv_dphh.setImageResource(R.mipmap.home_icon_dp1)
                            tv_dphh.setTextColor(Color.parseColor("#ff858a9d"))
                            tv_dphh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                            ll_line1.visibility = View.VISIBLE
                            ll_line2.visibility = View.INVISIBLE
                        } else {
                            iv_yxzb.setImageResource(R.mipmap.home_icon_yx)
                            tv_yxzb.setTextColor(Color.parseColor("#ff858a9d"))
                            tv_yxzb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                            iv_dphh.setImageResource(R.mipmap.home_icon_dp)
                            tv_dphh.setTextColor(Color.parseColor("#ff004cbc"))
                            tv_dphh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                            ll_line1.visibility = View.INVISIBLE
                            ll_line2.visibility = View.VISIBLE
                        }

                        // 循环判断所有的tab item
                        for (i in 0 until ll_title.childCount) {
                            val tab = ll_title.getChildAt(i) as LinearLayout
                            if (i == pos9) {
                                tab.find<TextView>(R.id.add_title).setTextColor(Color.parseColor("#ff004cbc"))
                                tab.find<TextView>(R.id.add_title).setTextSize(18f)
                                tab.find<TextView>(R.id.add_title).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                                tab.find<TextView>(R.id.add_line).visibility = View.VISIBLE
                            } else {
                                tab.find<TextView>(R.id.add_title).setTextColor(Color.parseColor("#858A9D"))
                                tab.find<TextView>(R.id.add_title).setTextSize(14f)
                                tab.find<TextView>(R.id.add_title).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                                tab.find<TextView>(R.id.add_line).visibility = View.INVISIBLE
                            }
                        }
                    }
                } else {
                    // Once the header has left the screen entirely, the pinned overlay stays
                    // visible without being restyled.
                    if (ll_top22.visibility != View.VISIBLE) ll_top22.visibility =
                        View.VISIBLE
                }
            }
        })
        //搜索
        tv_search.onClick { startActivity<SearchActivity>() }
        //消息
        if (PreferenceUtils.getIntDefault("message", 0) == 0) {
            message.visibility = View.VISIBLE
        } else {
            message.visibility = View.GONE
        }
        // Both message entries behave the same way: logged-in users clear the badge and open
        // messages, everyone else is sent to login.
        tv_ms.onClick {
            if (LoginUtils.isLogin()) {
                message.visibility = View.GONE
                PreferenceUtils.putInt("message", 1)
                startActivity<MessagesActivity>()
            } else startActivity<LoginActivity>()

        }
        iv_ms.onClick {
            if (LoginUtils.isLogin()) {
                message.visibility = View.GONE
                PreferenceUtils.putInt("message", 1)
                startActivity<MessagesActivity>()
            } else startActivity<LoginActivity>()
        }
        // The settle-in badge shows until help_info_iv_rz has been written, which both paths of
        // the click handlers below do.
        if (PreferenceUtils.getString("help_info_iv_rz").equals("")) {
            tv_rz_count.visibility = View.VISIBLE
        } else {
            tv_rz_count.visibility = View.GONE
        }
        // Decision order: not logged in goes to login; logged in with an empty token also goes to
        // login; is_shop "1" or "2" shows the notice dialog, whose confirm only clears the badge
        // and reports help info "0" without opening anything; any other is_shop clears the badge,
        // reports and opens RuZhuActivity.
        iv_rz.onClick {
            if (LoginUtils.isLogin()){
                if (LoginUtils.getUser()!!.token!!.isEmpty() || LoginUtils.getUser()!!.token.equals(""))
                {
                    startActivity<LoginActivity>()
                }else{
                    // is_shop starts as "3" and is only updated when index_data succeeds, so
                    // before that response every tap takes the RuZhuActivity branch.
                    if (is_shop.equals("1") || is_shop.equals("2")){
                        showDialogsRzshz(object : DialogCallBack {
                            override fun DialogCallBack() {
                                PreferenceUtils.putString("help_info_iv_rz","0")
                                tv_rz_count.visibility = View.GONE
                                DialogGetData(requireContext()).get_help_info("0")
                            }
                        })
                    }else{
                        PreferenceUtils.putString("help_info_iv_rz","0")
                        tv_rz_count.visibility = View.GONE
                        DialogGetData(requireContext()).get_help_info("0")
                        startActivity<RuZhuActivity>()
                    }
                }
            }else{
                startActivity<LoginActivity>()
            }
        }
        // Same flow as the icon handler above, wired to the text label.
        tv_rz.onClick {
            if (LoginUtils.isLogin()){
                if (LoginUtils.getUser()!!.token!!.isEmpty() || LoginUtils.getUser()!!.token.equals(""))
                {
                    startActivity<LoginActivity>()
                }else{
                    if (is_shop.equals("1") || is_shop.equals("2")){
                        showDialogsRzshz(object : DialogCallBack {
                            override fun DialogCallBack() {
                                PreferenceUtils.putString("help_info_iv_rz","0")
                                tv_rz_count.visibility = View.GONE
                                DialogGetData(requireContext()).get_help_info("0")
                            }
                        })
                    }else{
                        PreferenceUtils.putString("help_info_iv_rz","0")
                        tv_rz_count.visibility = View.GONE
                        DialogGetData(requireContext()).get_help_info("0")
                        startActivity<RuZhuActivity>()
                    }
                }
            }else{
                startActivity<LoginActivity>()
            }
        }


    }

    //提示弹框
    fun showDialogsRzshz(callBack: DialogCallBack) {
        // 填充
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_viewsrzshz7, null)
        // The confirm control of the notice layout; it is the only thing that closes the dialog
        // through code.
        val tv: TextView = view.findViewById(R.id.wtdfd)
        // dialog
        val dialog2: AlertDialog = AlertDialog.Builder(context).create()
        // A transparent window background lets the inflated layout's own shape and margins show
        // instead of the default dialog panel.
        dialog2.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog2.setView(view)
        //确定按钮点击
        tv.onClick {
            // The dialog is dismissed before the callback runs, so the callback's work happens
            // with the dialog already closed.
            dialog2.dismiss()
            callBack.DialogCallBack()
        }
        dialog2.show()
    }

    fun initEmptyView(): View {
        // Inflates a fresh empty-state view with no parent on each call.
        return View.inflate(requireActivity(), R.layout.fragment_home_emptyview, null)
    }

    /**
     * Set up in initHeadView; initBanner touches bannerImgAdapter, so it must not run before the
     * header is built.
     */
    lateinit var banner: Banner<LunBoBean, BannerAdapter<LunBoBean, RecyclerView.ViewHolder>>
    lateinit var indicator: DrawableIndicator
    lateinit var bannerImgAdapter: BannerAdapter<LunBoBean, RecyclerView.ViewHolder>//banner 数据配置
    /**
     * Category sent to the list endpoint; it stays empty until get_category_list succeeds or a tab
     * is clicked.
     */
    var cate_id: String = ""
    /**
     * Data behind the carousel; initBanner points it at each non-empty response.
     */
    var images: ArrayList<LunBoBean> = arrayListOf()
    /**
     * ll1 and ll2 are the in-header mode toggle; the pinned overlay has its own copies, ll122 and
     * ll222.
     */
    lateinit var ll1: LinearLayout//商品
    lateinit var ll2: LinearLayout//店铺
    lateinit var iv_yxzb: ImageView//商品
    lateinit var iv_dphh: ImageView//店铺
    lateinit var tv_yxzb: TextView//商品
    lateinit var tv_dphh: TextView//店铺
    lateinit var ll_line1: LinearLayout
    lateinit var ll_line2: LinearLayout
    lateinit var tv11: TextView
    lateinit var tv12: TextView
    lateinit var iv21: ImageView
    lateinit var iv22: ImageView
    /**
     * Tab row inside the header; ll_title22 in the overlay always gets the same number of tabs in
     * the same order.
     */
    lateinit var ll_title: LinearLayout//分类tab
    /**
     * Empty-state view inside the header, shown by index_datas when the first page has no items.
     */
    lateinit var cl: ConstraintLayout

    /** 获取 */
    fun getFieldType(): Int {
        return fieldType
    }

    //0是商品 1是店铺
    private var fieldType = 0

    /** 设置 */
    fun setFieldType(fieldType: Int) {
        this.fieldType = fieldType
    }

    /**
     * Kept as a field because the scroll listener reads the first visible position from it.
     */
    lateinit var gridLayoutManager: GridLayoutManager
    /**
     * Last measured number of pixels the header's top sits above the list's top; only updated
     * while the header is the first visible child.
     */
    var mDistanceY = 0f
    /**
     * Records whether the last scroll moved with dy > 0.
     */
    private var isSlidingToLeft = false
    private var mmsgList = arrayListOf<HomeDataBean>()//列表数据
    private var adapter: HomeAdapter? = null//列表适配器

    /**
     * Supplies lat and lng to index_datas; null until lazyLoad or setApp2 sets it, and null values
     * are passed through as request parameters.
     */
    private var app2: App? = null

    /** 获取 */
    fun getApp2(): App? {
        return app2
    }

    /** 设置 */
    fun setApp2(app2: App?) {
        this.app2 = app2
    }

    override fun lazyLoad() {
        // The application context is cast to App before the first index_data request.
        app2 = activity?.getApplicationContext() as App
        index_data()
    }

    /** 初始化HeadView */
    fun initHeadView(): View {
        //引入头布局
        val view = View.inflate(requireActivity(), R.layout.fragment_home_headview, null)
        banner = view.findViewById(R.id.banner)
        indicator = view.findViewById(R.id.indicator)
        ll1 = view.findViewById(R.id.ll1)
        ll2 = view.findViewById(R.id.ll2)
        ll_line1 = view.findViewById(R.id.ll_line1)
        ll_line2 = view.findViewById(R.id.ll_line2)
        tv_yxzb = view.findViewById(R.id.tv_yxzb)
        tv_dphh = view.findViewById(R.id.tv_dphh)
        iv_yxzb = view.findViewById(R.id.iv_yxzb)
        iv_dphh = view.findViewById(R.id.iv_dphh)
        tv11 = view.findViewById(R.id.tv11)
        tv12 = view.findViewById(R.id.tv12)
        iv21 = view.findViewById(R.id.iv21)
        iv22 = view.findViewById(R.id.iv22)
        ll_title = view.findViewById(R.id.ll_title)
        cl = view.findViewById(R.id.cl)
        //图片展示
        bannerImgAdapter = ImageAdapter(images) as BannerAdapter<LunBoBean, RecyclerView.ViewHolder>
        banner.setAdapter(bannerImgAdapter)
            .addBannerLifecycleObserver(this)//添加生命周期观察者
        // false keeps the indicator in its own spot in the header layout instead of placing it
        // inside the banner.
        banner.setIndicator(indicator, false)
        // Gallery layout with 40 for the left and right item widths and 10 for the page margin,
        // which lets neighbouring slides show at the edges.
        banner.setBannerGalleryEffect(40, 40, 10)
        bannerImgAdapter.setOnBannerListener(object : OnBannerListener<LunBoBean> {
            override fun OnBannerClick(bean: LunBoBean?, position: Int) {
                // Slide type "1" opens its link_url in WebActivity, "2" opens the goods detail for
                // item_id, "3" opens a fixed article page; other types and a null bean do nothing.
                when (bean?.type) {
                    "1" -> startActivity<WebActivity>("title" to "文章详情", "url" to bean?.link_url)
                    "2" -> startActivity<GoodsDetailActivity>("goods_id" to bean?.item_id)
                    "3" -> startActivity<WebActivity>("title" to "文章详情", "url" to "http://shop.example/index.php/Api/Public/get_banner_info")
                }
            }
        })
        initBanner()
        // The tip shows in both the header (tv11) and the overlay (tv1122) until help_info_1 has
        // been written.
        if (PreferenceUtils.getString("help_info_1").equals("")) {
            tv11.visibility = View.VISIBLE
            tv1122.visibility = View.VISIBLE
        } else {
            tv11.visibility = View.GONE
            tv1122.visibility = View.GONE
        }
        //关闭弹框
        iv21.onClick {
            PreferenceUtils.putString("help_info_1", "1")
            DialogGetData(requireActivity()).get_help_info("1")
            tv11.visibility = View.GONE
        }
        iv2122.onClick {
            PreferenceUtils.putString("help_info_1", "1")
            DialogGetData(requireActivity()).get_help_info("1")
            tv1122.visibility = View.GONE
        }
        // Goods mode: restyles the in-header toggle, then rebuilds the tabs and reloads the list
        // with the tab remembered in pos.
        ll1.onClick {
            iv_yxzb.setImageResource(R.mipmap.home_icon_yx1)
            tv_yxzb.setTextColor(Color.parseColor("#ff004cbc"))
            tv_yxzb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            iv_dphh.setImageResource(R.mipmap.home_icon_dp1)
            tv_dphh.setTextColor(Color.parseColor("#ff858a9d"))
            tv_dphh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            ll_line1.visibility = View.VISIBLE
            ll_line2.visibility = View.INVISIBLE
            setFieldType(0)
            get_category_list(getFieldType())
        }
        // Shop mode: same steps as goods, with the highlight on the shop control and the tab
        // remembered in pos2.
        ll2.onClick {
            iv_yxzb.setImageResource(R.mipmap.home_icon_yx)
            tv_yxzb.setTextColor(Color.parseColor("#ff858a9d"))
            tv_yxzb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            iv_dphh.setImageResource(R.mipmap.home_icon_dp)
            tv_dphh.setTextColor(Color.parseColor("#ff004cbc"))
            tv_dphh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            ll_line1.visibility = View.INVISIBLE
            ll_line2.visibility = View.VISIBLE
            setFieldType(1)
            get_category_list(getFieldType())
        }
        // Overlay copy of the goods toggle; it sets only the icon, color and underline, and the
        // next scroll event reapplies the full style including typeface.
        ll122.onClick {
            iv_yxzb22.setImageResource(R.mipmap.home_icon_yx1)
            tv_yxzb22.setTextColor(Color.parseColor("#ff004cbc"))
            iv_dphh22.setImageResource(R.mipmap.home_icon_dp1)
            tv_dphh22.setTextColor(Color.parseColor("#ff858a9d"))
            ll_line122.visibility = View.VISIBLE
            ll_line222.visibility = View.INVISIBLE
            setFieldType(0)
            get_category_list(getFieldType())
        }
        ll222.onClick {
            iv_yxzb22.setImageResource(R.mipmap.home_icon_yx)
            tv_yxzb22.setTextColor(Color.parseColor("#ff858a9d"))
            iv_dphh22.setImageResource(R.mipmap.home_icon_dp)
            tv_dphh22.setTextColor(Color.parseColor("#ff004cbc"))
            ll_line122.visibility = View.INVISIBLE
            ll_line222.visibility = View.VISIBLE
            setFieldType(1)
            get_category_list(getFieldType())
        }
        //分类
        get_category_list(fieldType)
        return view
    }

    /** 轮播图 */
    fun initBanner() {
        val params = HttpParams()
        // Type "2" is the carousel variant this screen asks for.
        params.put("type", "2")
        OkGo.post<BaseResponse<List<LunBoBean>>>("http://shop.example/index.php//Api/Index/get_ad_list")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<LunBoBean>>>(requireActivity()) {
                override fun onSuccess(response: BaseResponse<List<LunBoBean>>?) {
                    // Only a successful, non-empty list replaces the slides; a failed or empty
                    // response leaves the current slides in place.
                    if (response?.status == 1 && response.data != null) {
                        if (response.data!!.size > 0) {
                            images.clear()
                            // The field is pointed at the response list, which setDatas then
                            // passes to the adapter.
                            images = response.data as ArrayList<LunBoBean>
                            // 设置数据
                            bannerImgAdapter.setDatas(images)
                            // 更新数据
                            bannerImgAdapter.notifyDataSetChanged()//刷新
                        }
                    }
                }
            })
    }


    /** 获取 */
    fun getPos(): Int {
        return pos
    }

    /** 设置 */
    fun setPos(pos: Int) {
        // Only stores the index; the highlight and cate_id change on the next get_category_list.
        this.pos = pos
    }

    /** 获取 */
    fun getPos2(): Int {
        return pos2
    }

    /** 设置 */
    fun setPos2(pos2: Int) {
        this.pos2 = pos2
    }

    //分类列表 0商品 1店铺
    fun get_category_list(fieldType: Int) {
        // The request type mirrors the mode: "0" for goods, "1" for anything else.
        var type = "0"
        var posn = 0
        if (fieldType == 0) {
            type = "0"
        } else {
            type = "1"
        }
        // posn is the remembered tab for this mode; it picks the category loaded first and which
        // tab ends up highlighted.
        if (fieldType == 0) {
            posn = pos
        } else {
            posn = pos2
        }
        // Reset here so the list load that follows replaces the current items.
        p = 1
        val params = HttpParams()
        params.put("type", type)
        OkGo.post<BaseResponse<MutableList<CateListBean>>>("http://shop.example/index.php//Api/Index/get_category_list")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MutableList<CateListBean>>>(requireActivity()) {
                override fun onSuccess(response: BaseResponse<MutableList<CateListBean>>?) {
                    if (response?.status == 1 && response.data != null) {
                        if (response.data!!.size > 0) {
                            var cateBeans: ArrayList<CateListBean> =
                                response.data as ArrayList<CateListBean>
                            // Both rows are emptied before rebuilding, so each child index equals
                            // its index in cateBeans; that index is also stored as the view tag
                            // and read back by the click handlers.
                            ll_title?.removeAllViews()
                            ll_title22?.removeAllViews()
                            for (i in cateBeans.indices) {//循环加载布局
                                //动态布局
                                var view: View = View.inflate(requireActivity(), R.layout.smalltabbar10, null)
                                var view22: View = View.inflate(requireActivity(), R.layout.smalltabbar10, null)
                                view.tag = i
                                view22.tag = i
                                // The first category list is requested once, during the first
                                // pass, for cateBeans[posn] and not for index 0; the list must
                                // have more than posn entries. Goods use cate_id and shops use
                                // large_id, so with pos = 2 in goods mode cateBeans[2].cate_id is
                                // loaded.
                                if (i == 0) {
                                    if (fieldType == 0) {
                                        cate_id = cateBeans[posn].cate_id.toString()
                                        index_datas(cate_id)
                                    } else if (fieldType == 1) {
                                        cate_id = cateBeans[posn].large_id.toString()
                                        index_datas(cate_id)
                                    }
                                    // Index 0 is styled as selected for now; the pass after the
                                    // loop moves the highlight when posn is not 0.
                                    view.add_title.setTextColor(resources.getColor(R.color.mainColor))
                                    view.add_title.text = cateBeans[i].cate_name
                                    view.add_title.setTextSize(18f)
                                    view.add_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                                    view.add_line.visibility = View.VISIBLE

                                    view22.add_title.setTextColor(resources.getColor(R.color.mainColor))
                                    view22.add_title.text = cateBeans[i].cate_name
                                    view22.add_title.setTextSize(18f)
                                    view22.add_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                                    view22.add_line.visibility = View.VISIBLE
                                } else {
                                    view.add_title.text = cateBeans[i].cate_name
                                    view.add_title.setTextSize(14f)
                                    view.add_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                                    view.add_line.visibility = View.INVISIBLE

                                    view22.add_title.text = cateBeans[i].cate_name
                                    view22.add_title.setTextSize(14f)
                                    view22.add_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                                    view22.add_line.visibility = View.INVISIBLE
                                }
                                // A header tab click stores the category id and the index for the
                                // current mode, resets p, restyles only the header row and reloads
                                // the list; the overlay row is restyled by the scroll listener.
                                view.onClick {
                                    var poss = view.tag as Int
                                    if (fieldType == 0) {
                                        cate_id = cateBeans[poss].cate_id.toString()
                                        pos = poss
                                    } else if (fieldType == 1) {
                                        cate_id = cateBeans[poss].large_id.toString()
                                        pos2 = poss
                                    }
                                    p = 1
                                    // 循环判断所有的tab item
                                    for (i in 0 until ll_title.childCount) {
                                        val tab = ll_title.getChildAt(i) as LinearLayout
                                        // textViewNotShow takes color before size,
                                        // textViewNotShow2 takes size before color; the arguments
                                        // here follow those orders.
                                        if (i == poss) textViewNotShow(
                                            tab.add_title,
                                            Color.parseColor("#ff004cbc"),
                                            18f,
                                            Typeface.defaultFromStyle(Typeface.BOLD),
                                            tab.add_line,
                                            View.VISIBLE
                                        )
                                        else textViewNotShow(
                                            tab.add_title,
                                            Color.parseColor("#858A9D"),
                                            14f,
                                            Typeface.defaultFromStyle(Typeface.NORMAL),
                                            tab.add_line,
                                            View.INVISIBLE
                                        )
                                    }
                                    index_datas(cate_id)
                                }
                                // Overlay tab click: same state changes as a header tab, but only
                                // the overlay row is restyled.
                                view22.onClick {
                                    var poss = view22.tag as Int
                                    if (fieldType == 0) {
                                        cate_id = cateBeans[poss].cate_id.toString()
                                        pos = poss
                                    } else if (fieldType == 1) {
                                        cate_id = cateBeans[poss].large_id.toString()
                                        pos2 = poss
                                    }
                                    p = 1
                                    // 循环判断所有的tab item
                                    for (i in 0 until ll_title22.childCount) {
                                        val tab = ll_title22.getChildAt(i) as LinearLayout
                                        if (i == poss) textViewNotShow2(
                                            tab.add_title,
                                            18f,
                                            Color.parseColor("#ff004cbc"),
                                            Typeface.defaultFromStyle(Typeface.BOLD),
                                            tab.add_line,
                                            View.VISIBLE
                                        )
                                        else textViewNotShow2(
                                            tab.add_title,
                                            14f,
                                            Color.parseColor("#858A9D"),
                                            Typeface.defaultFromStyle(Typeface.NORMAL),
                                            tab.add_line,
                                            View.INVISIBLE
                                        )
                                    }
                                    index_datas(cate_id)
                                }
                                ll_title.addView(view)
                                ll_title22.addView(view22)
                            }
                            // The build loop highlighted index 0, so when the remembered tab is
                            // another one both rows are restyled to put the highlight on posn.
                            if (posn != 0) {
                                for (i in 0 until ll_title.childCount) {
                                    val tab = ll_title.getChildAt(i) as LinearLayout
                                    if (i == posn) textViewNotShow(
                                        tab.add_title,
                                        Color.parseColor("#ff004cbc"),
                                        18f,
                                        Typeface.defaultFromStyle(Typeface.BOLD),
                                        tab.add_line,
                                        View.VISIBLE
                                    )
                                    else textViewNotShow(
                                        tab.add_title,
                                        Color.parseColor("#858A9D"),
                                        14f,
                                        Typeface.defaultFromStyle(Typeface.NORMAL),
                                        tab.add_line,
                                        View.INVISIBLE
                                    )
                                }
                                for (i in 0 until ll_title22.childCount) {
                                    val tab = ll_title22.getChildAt(i) as LinearLayout
                                    if (i == posn) textViewNotShow2(
                                        tab.add_title,
                                        18f,
                                        Color.parseColor("#ff004cbc"),
                                        Typeface.defaultFromStyle(Typeface.BOLD),
                                        tab.add_line,
                                        View.VISIBLE
                                    )
                                    else textViewNotShow2(
                                        tab.add_title,
                                        14f,
                                        Color.parseColor("#858A9D"),
                                        Typeface.defaultFromStyle(Typeface.NORMAL),
                                        tab.add_line,
                                        View.INVISIBLE
                                    )
                                }
                            }
                        }
                    }
                }
            })

    }

    /** 判断是否加载更多 */
    private var type90 = 0

    /** 获取 */
    fun getType90(): Int {
        return type90
    }

    /** 设置 */
    fun setType90(type90: Int) {
        this.type90 = type90
    }

    /** 商品/店铺列表 */
    fun index_datas(cate_id: String) {
        // Every list request sends the category, the page p and the stored location.
        val params = HttpParams()
        params.put("cate_id", cate_id)
        params.put("p", p)
        params.put("lat", app2?.lat)
        params.put("lng", app2?.lng)
        var posturl: String = ""
        // Goods mode uses the goods endpoint; any other mode uses the shop endpoint.
        if (fieldType == 0) {
            posturl = "http://shop.example/index.php//Api/Index/index_goods"
        } else {
            posturl = "http://shop.example/index.php//Api/Index/index_shop"
        }
        OkGo.post<BaseResponse<List<HomeDataBean>>>(posturl)
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<HomeDataBean>>>(requireActivity()) {
                override fun onSuccess(response: BaseResponse<List<HomeDataBean>>?) {
                    // Only status 1 changes the list; other statuses leave both the list and p as
                    // they were.
                    if (response?.status == 1) {
                        var list = response.data!!
                        // On page 1 the list is cleared first; each item is stamped with the
                        // current mode before being added, and an empty first page shows the
                        // empty-state view instead.
                        if (p == 1) {//如果当前是第一页
                            mmsgList.clear()
                            if (list.size > 0) {
                                for (index in list.indices) {
                                    list[index].fieldType = fieldType
                                }
                                cl.visibility = View.GONE
                                mmsgList.addAll(list)
                            } else {
                                cl.visibility = View.VISIBLE
                            }
                        } else {//如果当前不是第一页，正常处理数据
                            // A later page is appended; an empty one lowers p again so the next
                            // load-more asks for the same page, for example p 3 empty goes back to
                            // 2.
                            if (list.size > 0) {//判断是否还有下一页
                                for (index in list.indices) {
                                    list[index].fieldType = fieldType
                                }
                                mmsgList.addAll(list)
                            } else {
                                p--
                                type90 = 1//加载更多设为失败
                            }
                        }
                        // The adapter is given the same list instance again, which redraws it with
                        // the updated contents.
                        adapter?.setNewData(mmsgList)
                    }
                }
            })

    }

    /**
     * Used by onEvent to turn event payloads into WSBean.
     */
    private var gson2 = Gson() //解析用

    /** 获取 */
    fun getGson2(): Gson {
        return gson2
    }

    /** 设置 */
    fun setGson2(gson2: Gson) {
        this.gson2 = gson2
    }

    /** 首页数据 */
    fun index_data() {
        val params = HttpParams()
        // The token is null when no user is stored, and it is sent as is.
        params.put("token", LoginUtils.getUser()?.token)
        OkGo.post<BaseResponse<IndexDataBean>>("http://shop.example/index.php//Api/Index/index_data")
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<IndexDataBean>>(requireActivity()) {
                override fun onSuccess(response: BaseResponse<IndexDataBean>?) {
                    if (response?.status == 1) {
                        if (response.data != null) {
                            val bean = response.data as IndexDataBean
                            // Stores the shop status that the settle-in handlers check.
                            set_shop(bean.is_shop!!)
                        }
                    }
                }

            })
    }

    //店铺状态
    private var is_shop = "3"

    /** 获取 */
    fun is_shop(): String {
        return is_shop
    }

    /** 设置 */
    fun set_shop(is_shop: String) {
        this.is_shop = is_shop
    }

    /**
     * Runs on the main thread. Code 1090 parses the payload's string form into a WSBean; code 9110
     * fetches the home data again, which updates is_shop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(messageEvent: Event) {
        if (messageEvent.code == 1090) {
            var beean = messageEvent.t.toString()
            val actor = gson2.fromJson(beean, WSBean::class.java)
        }
        if (messageEvent.code == 9110) {
            index_data()
        }
    }

    /**
     * Fills the floating banner with the user name, goods name and minutes from the bean,
     * highlighted through HTML font tags, then shows it and slides it up.
     */
    fun setPmd(beean: WSBean) {
        tv.text =
            Html.fromHtml("用户 <font color='#FFB944'>${beean.user_name}</font> 购买了货品<font color='#FFB944'>${beean.goods_name}</font>用时<font color='#FFB944'>${beean.use_time}分钟</font>收到了货品")
        ll_float.visibility = View.VISIBLE
        //消息滚动
        val set = AnimationSet(true)
        // Moves from its own position to 4.5 times its own height upward; all other deltas are
        // zero.
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -4.5f
        )
        //设置动画时间
        translateAnimation.duration = 3000
        //设置动画速度
        translateAnimation.interpolator = DecelerateInterpolator()
        //设置是否动画完成后保存动画状态
        set.fillAfter = false
        //设置动画监听
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Hiding the banner when the slide ends keeps it from reappearing at its starting
                // spot.
                ll_float.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })
        //添加动画
        set.addAnimation(translateAnimation)
        ll_float.startAnimation(set)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Full reload used from outside: resets the page, refreshes the home data, turns load-more
     * back on, reloads the list for the current cate_id and reloads the carousel.
     */
    fun update() {
        p = 1
        index_data()
        p = 1
        refreshLayout90.setEnableLoadMore(true)//支持加载
        index_datas(cate_id)
        initBanner()
    }
}
