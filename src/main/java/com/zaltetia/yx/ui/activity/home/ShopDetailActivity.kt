/*
 * Shows one shop's page: header details, liked and favorite state, business licence images,
 * product categories with their goods, and a message list. initView wires the clicks and list
 * adapters and then fires three independent POST requests; onRestart repeats the same three. Each
 * request callback fills a shared list or the shopDetailDataBean field and then refreshes its
 * view, so the UI changes only after a reply whose status is 1. Loading goods depends on cate_id,
 * which the category reply or a category click must set first. The like and favorite handlers both
 * read and change the loaded detail bean.
 */
package com.zaltetia.yx.ui.activity.home

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity
import com.zaltetia.yx.ui.activity.login.LoginActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.MyNestedScrollView
import com.zaltetia.yx.util.XImage
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.android.synthetic.main.activity_shop_detail.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Activity keyed by the "shop_id" intent extra; every request sends that id plus the logged-in
 * user's token.
 */
class ShopDetailActivity : BaseActivity() {

    /**
     * Application object cast to App; get_shop_detail reads its lat and lng when it builds the
     * request.
     */
    var app2: App? = null

    /**
     * Set only inside get_shop_detail's success callback, so anything that runs before that reply
     * must check isInitialized first.
     */
    lateinit var shopDetailDataBean: ShopDetailDataBean
    /**
     * Backing lists are cleared and refilled in place and then passed to setNewData, so each
     * adapter keeps pointing at the same list instance.
     */
    var list1: ArrayList<CateDataBean> = ArrayList()
    private var list2: ArrayList<ShopGoodsDataBean> = ArrayList()
    private var list3: ArrayList<ShopMesDataBean> = ArrayList()

    lateinit var adapter1: BaseQuickAdapter<CateDataBean, BaseViewHolder>
    lateinit var adapter2: BaseQuickAdapter<ShopGoodsDataBean, BaseViewHolder>
    lateinit var adapter3: BaseQuickAdapter<ShopMesDataBean, BaseViewHolder>
    /**
     * Read from the intent in initView before any request is sent; all endpoints below use it.
     */
    var shop_id: String = ""
    /**
     * Holds the full mobile number, while tv_dh shows a masked copy.
     */
    var phone1: String = ""
    /**
     * Business licence image URLs, handed whole to LookBigImgActivity along with the index of the
     * thumbnail that was tapped.
     */
    var list9: ArrayList<String> = ArrayList()
    private var isSlidingToLeft: Boolean = false

    override fun start() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_shop_detail
    }

    /**
     * Registers every listener and adapter before the first requests go out, so replies always
     * find adapter1, adapter2 and adapter3 already initialised.
     */
    override fun initView() {

        // Tapping cl hides cl itself; nothing in this class shows it again.
        cl.onClick {
            cl.visibility = View.GONE
        }

        // Location is started here, but get_shop_detail reads app2's lat and lng at whatever
        // values they hold when the request is built.
        app2 = applicationContext as App
        app2?.startLocation()


        iv_back.onClick {
            finish()
        }

        // The !! throws if the launching Intent has no "shop_id" string, so callers must always
        // pass one.
        shop_id = intent.getStringExtra("shop_id")!!

        // Logged-out users go to login. A tap that arrives before the detail reply is ignored;
        // after it, is_like decides whether the tap removes or adds the like.
        like90.onClick {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@onClick
            }
            // The lateinit check prevents an exception when the user taps before get_shop_detail
            // has returned.
            if (!::shopDetailDataBean.isInitialized) return@onClick
            if (shopDetailDataBean != null && shopDetailDataBean.is_like.equals("1")) {
                del_like_shop()
            } else {
                add_like_shop()
            }
        }

        // Same guard order as the like button: login first, then a loaded bean, then is_favorite
        // chooses between removing and adding.
        iv_fav.onClick {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@onClick
            }
            //是否收藏按钮 1已收藏  0未收藏
            if (!::shopDetailDataBean.isInitialized) return@onClick
            if (shopDetailDataBean != null && shopDetailDataBean.is_favorite == "1") {
                del_favorite_shop()
            } else {
                add_favorite_shop()
            }
        }
        // bindToRecyclerView ties each BaseQuickAdapter to its RecyclerView, which its item-click
        // listener relies on.
        adapter1 = CateAdapter(this, R.layout.shop_detail_itemview1, list1)
        recyclerView1.layoutManager = LinearLayoutManager(this)
        recyclerView1.adapter = adapter1
        adapter1.bindToRecyclerView(recyclerView1)
        // Goods rows are bound inline: image, name, monthly sales count and price.
        adapter2 = object : BaseQuickAdapter<ShopGoodsDataBean, BaseViewHolder>(R.layout.shop_detail_itemview2, list2) {
            override fun convert(helper2: BaseViewHolder, item2: ShopGoodsDataBean) {

                var iv4: ImageView = helper2.getView(R.id.iv4)
                var tv1: TextView = helper2.getView(R.id.tv1)
                var tv3: TextView = helper2.getView(R.id.tv3)
                var tv4: TextView = helper2.getView(R.id.tv4)
                XImage.loadImage(iv4, item2.goods_img, 1)
                tv1.setText(item2.goods_name)

                tv3.setText("月售" + item2.mouth_sale_num)
                tv4.setText("\u00A5" + item2.shop_price)

            }
        }

        recyclerView2.layoutManager = LinearLayoutManager(this)
        recyclerView2.adapter = adapter2
        adapter2.bindToRecyclerView(recyclerView2)
        // The click position indexes list2 directly, which works because adapter2 was given list2
        // as its data.
        adapter2?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                startActivity<GoodsDetailActivity>("goods_id" to list2[i].goods_id)
            }
        })

        // Message rows use MesAdapter with the goods_detail_item layout.
        adapter3 = MesAdapter(this, R.layout.goods_detail_item, list3)
        recyclerView3.layoutManager = LinearLayoutManager(this)
        recyclerView3.adapter = adapter3
        adapter3.bindToRecyclerView(recyclerView3)

        // Switches to the goods tab: the active tab gets 16sp text and the blue color, the
        // inactive one 14sp and grey. It shows rl11 and rl22 and hides rl33 and the
        // leave-a-message button tv_wyly.
        tv_qbsp.onClick {
            tv_qbsp.textSize = 16f
            tv_qbsp.setTextColor(Color.parseColor("#ff004cbc"))
            tv_ly.textSize = 14f
            tv_ly.setTextColor(Color.parseColor("#ff858a9d"))
            line11.visibility = View.VISIBLE
            line12.visibility = View.GONE
            rl11.visibility = View.VISIBLE
            rl22.visibility = View.VISIBLE
            rl33.visibility = View.GONE
            tv_wyly.visibility = View.GONE

            // nodata tracks the category list only; it appears on this tab when list1 is empty.
            if (list1.size == 0) {
                nodata.visibility = View.VISIBLE
            } else {
                nodata.visibility = View.GONE
            }
            // nodata3 belongs to the message tab, so it is hidden here when there are no messages.
            if (list3.size == 0) {
                nodata3.visibility = View.GONE
            }

        }

        // Mirror of the goods-tab handler. It hides nodata when categories are empty, shows
        // nodata3 only when list3 is empty, and swaps the text styling and visibility of the two
        // panels.
        tv_ly.onClick {
            if (list1.size == 0) {
                nodata.visibility = View.GONE
            }
            if (list3.size == 0) {
                nodata3.visibility = View.VISIBLE
            } else {
                nodata3.visibility = View.GONE
            }
            tv_qbsp.textSize = 14f

            tv_qbsp.setTextColor(Color.parseColor("#ff858a9d"))
            tv_ly.textSize = 16f

            tv_ly.setTextColor(Color.parseColor("#ff004cbc"))

            line12.visibility = View.VISIBLE
            line11.visibility = View.GONE
            rl11.visibility = View.GONE
            rl22.visibility = View.GONE
            rl33.visibility = View.VISIBLE
            tv_wyly.visibility = View.VISIBLE
        }


        //评论
        tv_wyly.onClick {
            // Opens ToCommentActivity for this shop; coming back calls onRestart, which reloads
            // the message list.
            startActivity<ToCommentActivity>("shop_id" to shop_id)
        }
        //分类点击事件
        adapter1.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            // A category click stores that category's id in cate_id and reloads goods, and
            // get_shop_goods_list reads cate_id when it builds its request.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                cate_id = list1[i].id

                get_shop_goods_list()
            }
        })
        //给NestedScrollView设置滑动监听
        var abc=findViewById<MyNestedScrollView>(R.id.scroll_view)
        // Fades the rl1 bar in as the page scrolls: alpha is scrollY / 300, so scrollY 150 gives
        // 0.5. From 300 down the page it is held at 1.
        abc.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->

            Log.d("lcx", "----------------scrollY--$scrollY")
            // Any scrollY below 300 takes the inner branch, since it also passes the <= 300 test.
            if (scrollY < 300) {
                if (scrollY <= 300) {
                    var a1 = scrollY / 300f
                    rl1.alpha = a1
                } else {
                    rl1.alpha = 1f
                    rl1.isEnabled = true
                }
            } else {
                // Setting alpha only when it is not already 1 avoids rewriting the view on every
                // scroll event past the threshold.
                if (rl1.alpha != 1f) {
                    rl1.alpha = 1f
                    rl1.isEnabled = true
                }
            }
        }


        // Detects when the message list stops scrolling with its last item fully visible.
        recyclerView3.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE
                    -> if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                        if (isSlidingToLeft) {
                            // 最后一个完全可见item
                        }
                    }
                }
            }
        })


        // Each of the three thumbnails opens the big-image viewer at its own index, 0, 1 or 2, in
        // list9.
        iv_dpsjzp1.onClick {
            startActivity<LookBigImgActivity>("imgBeen" to list9, "position" to 0)
        }
        iv_dpsjzp2.onClick {
            startActivity<LookBigImgActivity>("imgBeen" to list9, "position" to 1)
        }
      iv_dpsjzp3.onClick {
            startActivity<LookBigImgActivity>("imgBeen" to list9, "position" to 2)
        }

        // The three requests run independently and may complete in any order, because each
        // callback writes only its own views and lists.
        get_shop_detail()
        get_shop_cate_list()
        get_message_list()
    }

    override fun initData() {
    }

    /**
     * Reloads detail, categories and messages whenever the activity comes back from the background
     * or from another screen.
     */
    override fun onRestart() {
        super.onRestart()
        get_shop_detail()
        get_shop_cate_list()
        get_message_list()
    }

    /**
     * Fetches the shop detail, stores it in shopDetailDataBean and fills every header view from
     * it. It runs only when status is 1 and the data really is a ShopDetailDataBean.
     */
    fun get_shop_detail() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("shop_id", shop_id)
        params.put("lat", app2?.lat)
        params.put("lng", app2?.lng)
        // Tagged with this activity so OkGo can look up or cancel the request by tag.
        OkGo.post<BaseResponse<ShopDetailDataBean>>("http://shop-api.example/index.php//Api/Store/get_shop_detail")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<ShopDetailDataBean>>(this, false) {
                    override fun onSuccess(success: BaseResponse<ShopDetailDataBean>?) {
                        if (success != null && success.status == 1) {
                            if (success.getData() is ShopDetailDataBean) {
                                // This assignment is what makes the like and favorite buttons
                                // active, since their click handlers check isInitialized.
                                shopDetailDataBean = success.getData()!!

                                // is_favorite and is_like are strings, where "1" means set and any
                                // other value means not set, and they pick the filled or empty
                                // icon.
                                if (shopDetailDataBean.is_favorite == "1") {
                                    iv_fav.setImageResource(R.mipmap.home_dp_icon_sc1)
                                } else {
                                    iv_fav.setImageResource(R.mipmap.home_dp_icon_sc)
                                }
                                if (shopDetailDataBean.is_like == "1") {
                                    iv_like.setImageResource(R.mipmap.home_dp_icon_ydz)
                                } else {
                                    iv_like.setImageResource(R.mipmap.home_dp_icon_wdz)
                                }
                                tv_like.text = shopDetailDataBean.like_count
                                //加载店铺logo
                                XImage.loadImage(iv_logo, shopDetailDataBean.shop_logo, 1)
                                //加载店铺实拍图
                                XImage.loadImage(iv_pic2, shopDetailDataBean.shop_real_pic, 1)
                                //加载店铺名称
                                tv_shopname.text = shopDetailDataBean.shop_name
                                //加载评分
                                tv_pj.text = shopDetailDataBean.shop_score
                                //加载距离
                                tv_jl.text = shopDetailDataBean.distance_text
                                //加载电话
                                var tp = shopDetailDataBean.user_mobile
                                // An 11-character number keeps its first three and last four
                                // characters around four stars, so 12345678901 becomes
                                // 123****8901. Any other length is shown unchanged.
                                phone1 = shopDetailDataBean.user_mobile
                                if (phone1.length == 11) {
                                    tp = phone1.substring(0, 3) + "****" + phone1.substring(7, phone1.length)
                                }
                                tv_dh.text = "联系电话：" + tp
                                //加载地址
                                if (shopDetailDataBean.address.isNullOrBlank()) {
                                    tv_address.visibility = View.INVISIBLE
                                } else {
                                    tv_address.visibility = View.VISIBLE
                                    tv_address.text = "店铺地址：" + shopDetailDataBean.address
                                }
                                tv_des.text = "店铺简介：" + shopDetailDataBean.description
                                //营业执照
                                if (shopDetailDataBean.is_business_license == "1") {
                                    rl_yyzz.visibility = View.VISIBLE
                                    if (shopDetailDataBean.business_license != null && shopDetailDataBean.business_license.size > 0) {
                                        // list9 takes the whole licence list, even when there are
                                        // more than three images, so the viewer can page through
                                        // all of them.
                                        list9 = shopDetailDataBean.business_license
                                        // The 1, 2 and 3-or-more cases each load that many blurred
                                        // thumbnails and hide the rest. With five URLs, only
                                        // indexes 0 to 2 are drawn.
                                        if (shopDetailDataBean.business_license.size == 1) {
                                            Glide.with(this@ShopDetailActivity)
                                                    .load(shopDetailDataBean.business_license[0])
                                                    .apply(RequestOptions.bitmapTransform(BlurTransformation(5, 3)))
                                                    .into(iv_dpsjzp1)
                                            iv_dpsjzp1.visibility = View.VISIBLE
                                            iv_dpsjzp2.visibility = View.GONE
                                            iv_dpsjzp3.visibility = View.GONE
                                        }
                                        if (shopDetailDataBean.business_license.size == 2) {
                                            Glide.with(this@ShopDetailActivity)
                                                    .load(shopDetailDataBean.business_license[0])
                                                    .apply(RequestOptions.bitmapTransform(BlurTransformation(5, 3)))
                                                    .into(iv_dpsjzp1)
                                            Glide.with(this@ShopDetailActivity)
                                                    .load(shopDetailDataBean.business_license[1])
                                                    .apply(RequestOptions.bitmapTransform(BlurTransformation(5, 3)))
                                                    .into(iv_dpsjzp2)
                                            iv_dpsjzp1.visibility = View.VISIBLE
                                            iv_dpsjzp2.visibility = View.VISIBLE
                                            iv_dpsjzp3.visibility = View.GONE
                                        }
                                        if (shopDetailDataBean.business_license.size >= 3) {
                                            Glide.with(this@ShopDetailActivity)
                                                    .load(shopDetailDataBean.business_license[0])
                                                    .apply(RequestOptions.bitmapTransform(BlurTransformation(5, 3)))
                                                    .into(iv_dpsjzp1)
                                            Glide.with(this@ShopDetailActivity)
                                                    .load(shopDetailDataBean.business_license[1])
                                                    .apply(RequestOptions.bitmapTransform(BlurTransformation(5, 3)))
                                                    .into(iv_dpsjzp2)
                                            Glide.with(this@ShopDetailActivity)
                                                    .load(shopDetailDataBean.business_license[2])
                                                    .apply(RequestOptions.bitmapTransform(BlurTransformation(5, 3)))
                                                    .into(iv_dpsjzp3)
                                            iv_dpsjzp1.visibility = View.VISIBLE
                                            iv_dpsjzp2.visibility = View.VISIBLE
                                            iv_dpsjzp3.visibility = View.VISIBLE
                                        }
                                    }
                                } else {
                                    // Without a licence the whole rl_yyzz section is removed from
                                    // the layout.
                                    rl_yyzz.visibility = View.GONE
                                }
                                // comment_count must parse as an integer: 5 gives the tab label
                                // 留言(5), and 0 gives plain 留言.
                                if (Integer.parseInt(shopDetailDataBean.comment_count) > 0) {
                                    tv_ly.text = "留言(" + shopDetailDataBean.comment_count + ")"
                                } else {
                                    tv_ly.text = "留言"
                                }
                            }
                        }

                    }
                })

    }

    /**
     * Adds a like and then updates the icon, the bean's is_like and like_count locally, without
     * reloading the detail.
     */
    fun add_like_shop() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("shop_id", shop_id)
        // The like, favorite and unlike endpoints expect no data back, hence List<Nothing>; only
        // status and info are used.
        OkGo.post<BaseResponse<List<Nothing>>>("http://shop-api.example/index.php//Api/User/add_like_shop")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<Nothing>>>(this, false) {
                    override fun onSuccess(success: BaseResponse<List<Nothing>>?) {
                        // The server's info message is shown as a toast whether or not the call
                        // succeeded.
                        Toast.makeText(this@ShopDetailActivity, success?.info.toString(), Toast.LENGTH_SHORT).show()
                        if (success != null && success.status == 1) {
                            iv_like.setImageResource(R.mipmap.home_dp_icon_ydz)
                            shopDetailDataBean.is_like = "1"
                            // The count is taken from the bean before it is incremented, so
                            // like_count "12" shows 13 and is then stored as "13"; both lines
                            // parse the same old value.
                            tv_like.text = (Integer.parseInt(shopDetailDataBean.like_count) + 1).toString()
                            shopDetailDataBean.like_count = (Integer.parseInt(shopDetailDataBean.like_count) + 1).toString()
                        }
                    }
                })
    }


    /**
     * Reverses add_like_shop: icon to not-liked, is_like to "0", and like_count down by one, so
     * "13" becomes "12".
     */
    fun del_like_shop() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // The delete endpoints take the id under the key shop_id_str, unlike the add endpoints,
        // which use shop_id.
        params.put("shop_id_str", shop_id)
        OkGo.post<BaseResponse<List<Nothing>>>("http://shop-api.example/index.php//Api/User/del_like_shop")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<Nothing>>>(this, false) {
                    override fun onSuccess(success: BaseResponse<List<Nothing>>?) {
                        Toast.makeText(this@ShopDetailActivity, success?.info.toString(), Toast.LENGTH_SHORT).show()
                        if (success != null && success.status == 1) {
                            iv_like.setImageResource(R.mipmap.home_dp_icon_wdz)
                            shopDetailDataBean.is_like = "0"
                            tv_like.text = (Integer.parseInt(shopDetailDataBean.like_count) - 1).toString()
                            shopDetailDataBean.like_count = (Integer.parseInt(shopDetailDataBean.like_count) - 1).toString()
                        }
                    }
                })
    }

    /**
     * Marks the shop as a favorite once the server confirms it; is_favorite is updated so the next
     * tap on iv_fav removes it instead.
     */
    fun add_favorite_shop() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("shop_id", shop_id)
        OkGo.post<BaseResponse<List<Nothing>>>("http://shop-api.example/index.php//Api/User/add_favorite_shop")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<Nothing>>>(this, false) {
                    override fun onSuccess(success: BaseResponse<List<Nothing>>?) {
                        Toast.makeText(this@ShopDetailActivity, success?.info.toString(), Toast.LENGTH_SHORT).show()
                        if (success != null && success.status == 1) {
                            // Updating the bean keeps the iv_fav click handler's choice in step
                            // with the icon.
                            shopDetailDataBean.is_favorite = "1"
                            iv_fav.setImageResource(R.mipmap.home_dp_icon_sc1)
                            tv_pj.text = shopDetailDataBean.shop_score
                        }
                    }
                })
    }

    /**
     * Removes the favorite using the shop_id_str key, then sets is_favorite to "0" and shows the
     * empty icon.
     */
    fun del_favorite_shop() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("shop_id_str", shop_id)
        OkGo.post<BaseResponse<List<Nothing>>>("http://shop-api.example/index.php//Api/User/del_favorite_shop")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<Nothing>>>(this, false) {
                    override fun onSuccess(success: BaseResponse<List<Nothing>>?) {
                        Toast.makeText(this@ShopDetailActivity, success?.info.toString(), Toast.LENGTH_SHORT).show()
                        if (success != null && success.status == 1) {
                            shopDetailDataBean.is_favorite = "0"
                            iv_fav.setImageResource(R.mipmap.home_dp_icon_sc)
                            tv_pj.text = shopDetailDataBean.shop_score
                        }
                    }
                })
    }


    /**
     * Category currently used for goods requests; get_shop_cate_list and category clicks set it.
     */
    var cate_id: String = ""
    /**
     * Loads the shop's categories, selects the first one and starts loading its goods.
     */
    fun get_shop_cate_list() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("shop_id", shop_id)
        OkGo.post<BaseResponse<List<CateDataBean>>>("http://shop-api.example/index.php//Api/Store/get_shop_cate_list")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<CateDataBean>>>(this, false) {
                    override fun onSuccess(success: BaseResponse<List<CateDataBean>>?) {
                        if (success != null && success.status == 1) {
                            if (success.getData() is List<CateDataBean>) {
                                // Replacing the contents of list1, rather than the reference,
                                // keeps adapter1 and the click handlers indexing the same list.
                                list1.clear()
                                list1.addAll(success.getData() as ArrayList<CateDataBean>)
                                // Only index 0 is marked selected and triggers
                                // get_shop_goods_list, so an empty category list makes no goods
                                // request and leaves list2 as it was.
                                for (i in list1.indices) {
                                    if (i == 0) {
                                        list1[i].is_selected = 1
                                        cate_id = list1.get(i).id
                                        get_shop_goods_list()
                                    } else {
                                        list1[i].is_selected = 0
                                    }

                                }
                                // nodata shows when the shop has no categories.
                                if (list1.size == 0) {
                                    nodata.visibility = View.VISIBLE
                                } else {
                                    nodata.visibility = View.GONE
                                }
                                // setNewData is given list1 itself, which makes adapter1 redraw
                                // from the updated contents.
                                adapter1.setNewData(list1)
                            }
                        }
                    }
                })

    }

    /**
     * Loads the goods of category cate_id for this shop into list2, replacing any earlier
     * category's goods.
     */
    fun get_shop_goods_list() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // If no category has been set yet, cate_id is still the empty string it started as.
        params.put("shop_category_id", cate_id)
        params.put("shop_id", shop_id)
        OkGo.post<BaseResponse<List<ShopGoodsDataBean>>>("http://shop-api.example/index.php//Api/Store/get_shop_goods_list")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<ShopGoodsDataBean>>>(this, false) {
                    override fun onSuccess(success: BaseResponse<List<ShopGoodsDataBean>>?) {
                        if (success != null && success.status == 1) {
                            if (success.getData() is List<ShopGoodsDataBean>) {
                                // Each reply replaces the whole list. If two categories are tapped
                                // quickly, the later reply to arrive wins.
                                list2.clear()
                                list2.addAll(success.getData() as ArrayList<ShopGoodsDataBean>)

                                // nodata99 marks an empty goods list for the chosen category.
                                if (list2.size == 0) {
                                    nodata99.visibility = View.VISIBLE
                                } else {
                                    nodata99.visibility = View.GONE
                                }
                                adapter2.setNewData(list2)
                            }
                        }
                    }
                })

    }


    /**
     * Fetches the message page given by p and hands it to setData3, which decides whether to
     * replace or append.
     */
    fun get_message_list() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("shop_id", shop_id)
        // p is sent as-is; setData3 reads the same value when the reply arrives.
        params.put("p", p)
        OkGo.post<BaseResponse<List<ShopMesDataBean>>>("http://shop-api.example/index.php//Api/Store/get_message_list")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<ShopMesDataBean>>>(this, false) {
                    override fun onSuccess(success: BaseResponse<List<ShopMesDataBean>>?) {
                        if (success != null && success.status == 1) {
                            if (success.getData() is List<ShopMesDataBean>) {
                                setData3(success.getData() as ArrayList<ShopMesDataBean>)
                            }
                        }
                    }
                })
    }

    /**
     * Merges one page of messages into list3 and updates the empty view and adapter.
     */
    fun setData3(info: List<ShopMesDataBean>) {
        // When p is 1 the reply replaces the list; any other value appends to it.
        if (p == 1) {
            list3.clear()
        } else {
            // An empty reply for a later page steps p back by one. For example, p 3 with no items
            // leaves p at 2 and list3 unchanged.
            if (info.size == 0) {
                --p
            }
        }
        // Appending after the clear means page 1 holds exactly the reply, and later pages grow the
        // list.
        list3.addAll(info)

        if (list3.size == 0) {
            nodata3.visibility = View.VISIBLE
        } else {
            nodata3.visibility = View.GONE
        }
        // nodata3 above already reflects the merged list, so the empty view and the adapter agree.
        adapter3.setNewData(list3)
    }

}
