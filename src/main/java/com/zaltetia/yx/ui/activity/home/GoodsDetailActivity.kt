/*
 * Shows one product's detail page. initView wires every view and click handler, then
 * get_goods_detail fetches the product by goods_id and fills the banners, comments,
 * recommendations, HTML description, favorite state, shop status and spec list. A bottom popup
 * (rl) serves both buy-now and add-to-cart: isgm records which button opened it, and tv_sure later
 * dispatches to buyNowConfirm or addCart. Spec choices live in the isXZ flags of ggAdapter's
 * items, and every purchase path counts those flags against the number of spec groups.
 * store_count, filled by get_goods_sku, gates the quantity buttons and submission.
 */
package com.zaltetia.yx.ui.activity.home

import android.graphics.Color
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RoundLinesIndicator
import com.youth.banner.util.BannerUtils
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.banner.ImageAdapter2
import com.zaltetia.yx.banner.ImageAdapter3
import com.zaltetia.yx.banner.NumIndicator
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.WSBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.http.JsonCallback0
import com.zaltetia.yx.ui.activity.Chat2Activity
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity
import com.zaltetia.yx.ui.activity.login.LoginActivity
import com.zaltetia.yx.ui.activity.shop.ConfirmOrderActivity
import com.zaltetia.yx.util.IdeaScrollView
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.Event
import kotlinx.android.synthetic.main.activity_goods_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class GoodsDetailActivity : BaseActivity() {

    /**
     * Replaced by the server's comment list in get_goods_detail and handed to the adapter with
     * setNewData.
     */
    private var commentList: ArrayList<Comment> = arrayListOf()
    lateinit var commentAdapter: BaseQuickAdapter<Comment, BaseViewHolder>
    /**
     * Top image banner; get_goods_detail swaps its adapter's data with setDatas instead of
     * rebuilding the banner.
     */
    lateinit var banner: Banner<String, BannerAdapter<String, RecyclerView.ViewHolder>>
    /**
     * Recommendation banner: each page holds one group of up to three RecommendGoods, built by
     * fixedGrouping.
     */
    lateinit var banner2: Banner<ArrayList<RecommendGoods>, BannerAdapter<ArrayList<RecommendGoods>, RecyclerView.ViewHolder>>
    lateinit var bannerImgAdapter: BannerAdapter<String, RecyclerView.ViewHolder>
    lateinit var bannerImgAdapter2: BannerAdapter<ArrayList<RecommendGoods>, RecyclerView.ViewHolder>
    var images: ArrayList<String> = arrayListOf<String>()
    /**
     * Pages for banner2; get_goods_detail appends each group produced by fixedGrouping to this
     * list.
     */
    var images2: ArrayList<ArrayList<RecommendGoods>> = arrayListOf<ArrayList<RecommendGoods>>()
    lateinit var picAdapter: BaseQuickAdapter<String, BaseViewHolder>
    var picImages: ArrayList<String> = arrayListOf<String>()
    /**
     * Spec groups; each group's item_list items carry an isXZ flag, where 1 means selected. The
     * popup, SKU and purchase checks all read these flags.
     */
    lateinit var ggAdapter: BaseQuickAdapter<Spec, BaseViewHolder>
    var ggList: ArrayList<Spec> = arrayListOf<Spec>()
    lateinit var goodsDetailDataBean: GoodsDetailDataBean
    var goods_id: String = ""
    /**
     * Shop state from the server. "3" is the only value that shows the buy and cart buttons and
     * lets the text favorite button act.
     */
    var shop_status: String = "3"
    var shop_id: String = ""
    /**
     * Records which action opened the popup: 0 comes from tv_gm (buy now) and 1 from tv_gwc (add
     * to cart). tv_sure reads it.
     */
    var isgm: Int = 0
    /**
     * Message toasted when is_buy is not "1"; it stays empty until the detail loads.
     */
    var tips_description: String = ""
    var handler: Handler = Handler()
    /**
     * Posted 5 seconds after initView and removed in onDestroy, so it does not run after the
     * activity is gone.
     */
    var runnable: Runnable = GoodsDetailRunnable(this)
    /**
     * Stock for the chosen spec, kept as a string. "0" blocks quantity changes and submission with
     * an out-of-stock toast. A blank value, set when the popup is closed with iv_gb, makes the
     * quantity buttons do nothing until get_goods_sku fills it again.
     */
    var store_count: String = "0"
    /**
     * Image shown in the popup and opened full size by iv_pic. It is set from goods_img and, when
     * the SKU response has one, from key_img.
     */
    var image_oo: String = ""
    /**
     * Set in initView; its lat and lng are sent with the detail and cart requests.
     */
    var app2: App? = null

    fun setPmd(beean: WSBean) {
        // Builds a notice about another user's purchase, with the user name, goods name and
        // minutes taken highlighted through font tags.
        tv9009.text =
            Html.fromHtml("用户 <font color='#FFB944'>" + beean.user_name + "</font> 购买了货品<font color='#FFB944'>" + beean.goods_name + "</font>用时<font color='#FFB944'>" + beean.use_time + "分钟</font>收到了货品")
        ll_float.visibility = View.VISIBLE
        var translateAnim = AnimationSet(true)
        // Slides ll_float upward by 4.5 times its own height over 3 seconds, slowing toward the
        // end.
        var df: TranslateAnimation =
            TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -4.5f
            )
        df.duration = 3000
        df.interpolator = DecelerateInterpolator()
        // Because fillAfter is false, the view is not held at the end offset, and each call starts
        // from its layout position.
        translateAnim.fillAfter = false
        df.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Hiding the view on end removes the notice. Without this, the view would return
                // to its start position and stay visible.
                ll_float.visibility = View.GONE
            }
        })
        translateAnim!!.addAnimation(df)
        ll_float.startAnimation(translateAnim)
    }

    override fun initView() {
        // The cast requires the Application to be App. Location starts here, before the detail
        // request at the end of initView reads lat and lng.
        app2 = applicationContext as App
        app2?.startLocation()

        // The second header starts transparent; the scroll listener set in initTop raises its
        // alpha.
        headerParent2.alpha = 0f
        // The launching Intent must carry goods_id as a String extra, or the !! throws.
        goods_id = intent.getStringExtra("goods_id")!!
        banner = findViewById(R.id.banner)
        ggg.onClick {
        }
        // Removing first means only one copy of the runnable is ever queued from here.
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, 5000L)
        // The adapter starts with the empty images list; the real URLs arrive through setDatas
        // after the detail request.
        bannerImgAdapter = ImageAdapter3(images as List<String>)
        banner.setAdapter(bannerImgAdapter).addBannerLifecycleObserver(this)
        banner.setIndicator(NumIndicator(this))
        banner.setIndicatorGravity(2)
        commentAdapter = CommentAdapter(this, R.layout.goods_detail_item, commentList)
        recyclerView.adapter = commentAdapter
        commentAdapter.bindToRecyclerView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)

        toComments.onClick {
            startActivity<CommentsActivity>(Pair("goods_id", goods_id))
        }

        banner2 = findViewById(R.id.banner2)
        bannerImgAdapter2 = ImageAdapter2(this, images2)
        banner2.setAdapter(bannerImgAdapter2).addBannerLifecycleObserver(this)
        banner2.setIndicator(RoundLinesIndicator(this))
        banner2.setIndicatorSelectedWidth(BannerUtils.dp2px(15F))
        // Auto-loop is off, so recommendation pages change only when swiped.
        banner2.isAutoLoop(false)

        picAdapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.goods_detail_item3, picImages) {
            override fun convert(helper: BaseViewHolder, item: String) {
                XImage.loadImage(helper.getView(R.id.image), item, 1)
            }
        }

        ggAdapter = SpecAdapter(this, R.layout.goods_detail_item4, ggList)
        recyclerView3.adapter = ggAdapter
        ggAdapter.bindToRecyclerView(recyclerView3)
        recyclerView3.layoutManager = LinearLayoutManager(this)

        // Both shop links do nothing until get_goods_detail sets shop_id.
        iv_dp.onClick {
            if (shop_id.isNotBlank()) {
                startActivity<ShopDetailActivity>(Pair("shop_id", shop_id))
            }
        }
        tv_dp.onClick {
            if (shop_id.isNotBlank()) {
                startActivity<ShopDetailActivity>(Pair("shop_id", shop_id))
            }
        }

        // Toggles favorite from the cached is_favorite. The request callbacks flip that flag on
        // success, so the next tap does the opposite.
        iv_sc.onClick {
            if (!this@GoodsDetailActivity::goodsDetailDataBean.isInitialized) return@onClick
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@onClick
            }
            if (goodsDetailDataBean.is_favorite == "1") {
                del_user_favorite()
            } else {
                add_user_favorite()
            }
        }
        // Unlike iv_sc, this text button toggles favorite only when shop_status is "3".
        tv_sc.onClick {
            if (!this@GoodsDetailActivity::goodsDetailDataBean.isInitialized) return@onClick
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@onClick
            }
            if (shop_status == "3") {
                if (goodsDetailDataBean.is_favorite == "1") {
                    del_user_favorite()
                } else {
                    add_user_favorite()
                }
            }

        }

        /***************加入购物车弹出框开始**************************/

        rl.onClick {
            // Tapping the popup background closes it without resetting name, price, count or
            // store_count, unlike iv_gb.
            rl.visibility = View.GONE
        }

        // Closing through the icon resets the popup fields and blanks store_count. With an empty
        // spec list, get_goods_sku runs at once: zero groups pass its selection check, and it
        // requests stock with type 1.
        iv_gb.onClick {
            rl.visibility = View.GONE
            tv_name2.text = ""
            tv_price2.text = ""
            tv_count2.text = "1"
            store_count = ""
            if (ggAdapter.data.isEmpty()) get_goods_sku()
        }

        tv_gm.onClick {
            // Opens the popup in buy-now mode, and only when is_buy is "1". Every spec selection
            // is cleared first, so each opening starts with nothing chosen, and the image, name
            // and price go back to the goods-level values.
            if (!this@GoodsDetailActivity::goodsDetailDataBean.isInitialized) return@onClick
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@onClick
            }
            if (goodsDetailDataBean.is_buy == "1") {
                for (r in 0 until ggAdapter.data.size) {
                    for (f in 0 until ggAdapter.data[r].item_list.size) {
                        ggAdapter.data[r].item_list[f].isXZ = 0
                    }
                }
                ggAdapter.notifyDataSetChanged()
                isgm = 0
                rl.visibility = View.VISIBLE
                image_oo = goodsDetailDataBean.goods_img
                XImage.loadImage(iv_pic, goodsDetailDataBean.goods_img, 1)
                tv_name2.text = goodsDetailDataBean.goods_name
                tv_price2.text = "¥" + goodsDetailDataBean.shop_price
            } else {
                Toast.makeText(this@GoodsDetailActivity, tips_description, Toast.LENGTH_SHORT).show()
            }
        }
        tv_gwc.onClick {
            // Same as tv_gm, except that isgm becomes 1, so tv_sure adds to cart instead of buying
            // now.
            if (!this@GoodsDetailActivity::goodsDetailDataBean.isInitialized) return@onClick
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@onClick
            }
            if (goodsDetailDataBean.is_buy == "1") {
                for (r in 0 until ggAdapter.data.size) {
                    for (f in 0 until ggAdapter.data[r].item_list.size) {
                        ggAdapter.data[r].item_list[f].isXZ = 0
                    }
                }
                ggAdapter.notifyDataSetChanged()
                isgm = 1
                rl.visibility = View.VISIBLE
                image_oo = goodsDetailDataBean.goods_img
                XImage.loadImage(iv_pic, goodsDetailDataBean.goods_img, 1)
                tv_name2.text = goodsDetailDataBean.goods_name
                tv_price2.text = "¥" + goodsDetailDataBean.shop_price
            } else {
                Toast.makeText(this@GoodsDetailActivity, tips_description, Toast.LENGTH_SHORT).show()
            }
        }
        iv_pic.onClick {
            // LookBigImgActivity receives a one-item list holding the popup image, shown at
            // position 0.
            val list: ArrayList<String> = arrayListOf<String>()
            list.add(image_oo)
            startActivity<LookBigImgActivity>(
                Pair("imgBeen", list),
                Pair("position", 0)
            )
        }

        /***************加入购物车弹出框结束**************************/

        iv_left.onClick {
            finish()
        }

        // Requires login, then posts an Event with code 300 on the default EventBus and closes
        // this screen. share2 behaves the same way.
        iv_gwc.onClick {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@onClick
            }
            EventBus.getDefault().post(Event(300, ""))
            finish()
        }
        share2.onClick {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@onClick
            }
            EventBus.getDefault().post(Event(300, ""))
            finish()
        }
        iv_chart.onClick {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@onClick
            }
            startActivity<Chat2Activity>()
        }
        tv_chart.onClick {
            if (!LoginUtils.isLogin()) {
                startActivity<LoginActivity>()
                return@onClick
            }
            startActivity<Chat2Activity>()
        }
        iv_d.onClick {
            // Decrement requires a full spec selection and a known, nonzero stock.
            var i = 0
            for (r in 0 until ggAdapter.data.size) {
                for (f in 0 until ggAdapter.data[r].item_list.size) {
                    if (ggAdapter.data[r].item_list[f].isXZ == 1) {
                        i++
                    }
                }
            }
            // Compares selected items across all groups with the group count; with one pick per
            // group they match. With no spec groups both are 0, so the check passes.
            if (i != ggAdapter.data.size) {
                Toast.makeText(this@GoodsDetailActivity, "请选中规格参数", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (store_count.isBlank()) {
                return@onClick
            }
            if (store_count == "0") {
                Toast.makeText(this@GoodsDetailActivity, "库存不足", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // For example, "3" becomes "2", and at "1" nothing changes, so the count never drops
            // below 1.
            var count: Int = tv_count2.text.toString().toInt()
            if (count > 1) {
                tv_count2.text = "${--count}"
            }
        }
        iv_add.onClick {
            var i = 0
            for (r in 0 until ggAdapter.data.size) {
                for (f in 0 until ggAdapter.data[r].item_list.size) {
                    if (ggAdapter.data[r].item_list[f].isXZ == 1) {
                        i++
                    }
                }
            }
            if (i != ggAdapter.data.size) {
                Toast.makeText(this@GoodsDetailActivity, "请选中规格参数", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (store_count.isBlank()) {
                return@onClick
            }
            if (store_count == "0") {
                Toast.makeText(this@GoodsDetailActivity, "库存不足", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // Increment is capped by stock: with store_count "3", a count of 2 becomes 3, and a
            // count of 3 stays at 3.
            var count: Int = store_count.toInt()
            val tempcount = tv_count2.text.toString().toInt()
            if (count > tempcount) {
                tv_count2.text = "${tempcount + 1}"
            }
        }
        tv_sure.onClick {
            // Dispatches on the mode saved when the popup was opened. is_buy is checked again
            // before the call.
            if (goodsDetailDataBean.is_buy == "1") {
                if (isgm == 1) {
                    addCart()
                } else {
                    buyNowConfirm()
                }
            } else {
                Toast.makeText(this@GoodsDetailActivity, tips_description, Toast.LENGTH_SHORT).show()
            }
        }

        // Highlights the goods tab and scrolls to section 0 of the offsets built in initTop. tv_xq
        // does the same for section 1.
        tv_goods.onClick {
            tv_goods.setTextColor(Color.parseColor("#333333"))
            tv_xq.setTextColor(Color.parseColor("#858A9D"))
            ideaScrollView!!.setPosition(0)
        }

        tv_xq.onClick {
            tv_goods.setTextColor(Color.parseColor("#858A9D"))
            tv_xq.setTextColor(Color.parseColor("#333333"))
            ideaScrollView!!.setPosition(1)
        }

        // Loads last, after every adapter and listener above exists, because the callback writes
        // into all of them.
        get_goods_detail()
    }

    /**
     * Fetches the full goods record and fills the page. Nothing changes unless status is 1 and
     * data is non-null. The token is sent as null when no user is stored.
     */
    fun get_goods_detail() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("goods_id", goods_id)
        params.put("lat", app2?.lat)
        params.put("lng", app2?.lng)
        OkGo.post<BaseResponse<GoodsDetailDataBean>>("http://app.shop.example/index.php//Api/Goods/get_goods_detail")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<GoodsDetailDataBean>>(this) {
                public override fun onSuccess(response: BaseResponse<GoodsDetailDataBean>?) {
                    if (response != null && response.status == 1 && response.data != null) {
                        goodsDetailDataBean = response.data!!
                        images = goodsDetailDataBean.goods_images_list as ArrayList<String>
                        bannerImgAdapter.setDatas(images!!)
                        banner.setCurrentItem(1)
                        bannerImgAdapter.notifyDataSetChanged()

                        // Both cart badges show the server's cart_number.
                        tv_gwcsum.text = goodsDetailDataBean.cart_number
                        tips_description = goodsDetailDataBean.tips_description
                        tv_gwcsum2.text = goodsDetailDataBean.cart_number

                        tv_name.text = goodsDetailDataBean.goods_name
                        tv_price.text = "¥" + goodsDetailDataBean.shop_price
                        tv_xl.text = "销量:" + goodsDetailDataBean.sale_num
                        tv_jl.text = goodsDetailDataBean.distance_text

                        commentList = goodsDetailDataBean.comment as ArrayList<Comment>
                        // pl is shown only when there are no comments. In that case the adapter
                        // keeps its current data.
                        if (commentList.size > 0) {
                            pl.visibility = View.GONE
                            commentAdapter.setNewData(commentList)
                        } else {
                            pl.visibility = View.VISIBLE
                        }
                        var cb_list: ArrayList<RecommendGoods> = goodsDetailDataBean.recommend_goods_list as ArrayList<RecommendGoods>
                        if(cb_list.size>0){
                            rl_xgtj.visibility = View.VISIBLE
                            // Pages the recommendations three at a time: 7 goods give pages of 3,
                            // 3 and 1. Each group is copied into a new ArrayList to match
                            // banner2's page type.
                            val list: List<List<RecommendGoods>>? = fixedGrouping(cb_list, 3)
                            for(i in list!!){
                                var images3: ArrayList<RecommendGoods> = arrayListOf<RecommendGoods>()
                                images3.addAll(i)
                                images2.add(images3)
                            }
                            bannerImgAdapter2.setDatas(images2)
                            bannerImgAdapter2.notifyDataSetChanged()
                        }else{
                            rl_xgtj.visibility = View.GONE
                        }

                        picImages = goodsDetailDataBean.content_img as ArrayList<String>
                        // The description HTML goes to recyclerView2 through loadDataWithBaseURL
                        // with a null base URL.
                        recyclerView2.loadDataWithBaseURL(null,goodsDetailDataBean.content,"text/html","utf-8",null)
                        // The icon and text colour follow is_favorite. add_user_favorite and
                        // del_user_favorite set the same pairs.
                        if (goodsDetailDataBean.is_favorite == "1") {
                            iv_sc.imageResource = R.mipmap.home_cp_icon_ysc
                            tv_sc.setTextColor(Color.parseColor("#ff004cbc"))
                        } else {
                            iv_sc.imageResource = R.mipmap.home_cp_icon_sc
                            tv_sc.setTextColor(Color.parseColor("#ff121735"))
                        }
                        shop_status = goodsDetailDataBean.shop_status
                        shop_id = goodsDetailDataBean.shop_id
                        // "0", "1" and "2" hide both purchase buttons and show a label in tv_bd,
                        // and "3" shows the buttons. Any other value leaves them as they were.
                        when (shop_status) {
                            "0" -> {
                                tv_bd.visibility = View.VISIBLE
                                tv_bd.text = "打烊中"
                                tv_gm.visibility = View.GONE
                                tv_gwc.visibility = View.GONE
                            }
                            "1" -> {
                                tv_bd.visibility = View.VISIBLE
                                tv_bd.text = "公示中"
                                tv_gm.visibility = View.GONE
                                tv_gwc.visibility = View.GONE
                            }
                            "2" -> {
                                tv_bd.visibility = View.VISIBLE
                                tv_bd.text = "闭店中"
                                tv_gm.visibility = View.GONE
                                tv_gwc.visibility = View.GONE
                            }
                            "3" -> {
                                tv_bd.visibility = View.GONE
                                tv_gm.visibility = View.VISIBLE
                                tv_gwc.visibility = View.VISIBLE
                            }
                        }
                        // Until a spec's SKU data arrives, the popup shows the goods-level image,
                        // name and price.
                        image_oo = goodsDetailDataBean.goods_img
                        XImage.loadImage(iv_pic, goodsDetailDataBean.goods_img, 1)
                        tv_name2.text = goodsDetailDataBean.goods_name
                        tv_price2.text = "¥" + goodsDetailDataBean.shop_price

                        ggList = goodsDetailDataBean.spec_list as ArrayList<Spec>
                        // With no spec groups, the SKU is fetched at once, because the empty
                        // selection already passes get_goods_sku's check. Otherwise, stock waits
                        // for a full selection.
                        if (ggList.size > 0) {
                            ggAdapter.setNewData(ggList)
                        } else {
                            ggAdapter.setNewData(ggList)
                            get_goods_sku()
                        }
                        // Runs after the content above is filled, so the measured section heights
                        // include it.
                        initTop()
                    }
                }
            })
    }

    /**
     * 将集合中的数据按照固定元素个数进行分组
     *
     * @param source 源数据集合
     * @param n      每组大小
     * @param <T>    数据元素的数据类型
     * @return 分组后的集合
     */
    fun <T> fixedGrouping(source: List<T>?, n: Int): List<List<T>>? {
        // Returns null, not an empty list, for null or empty input or for n of zero or less.
        // get_goods_detail calls it only with a non-empty list.
        if (null == source || source.size == 0 || n <= 0) return null
        val result: MutableList<List<T>> = ArrayList()
        val sourceSize = source.size
        // Tries size/n+1 groups. When the size divides evenly, the last group is empty and the
        // size check below drops it: 6 items with n 3 give [0..2], [3..5] and an empty third.
        val size = source.size / n + 1
        for (i in 0 until size) {
            val subset: MutableList<T> = ArrayList()
            for (j in i * n until (i + 1) * n) {
                // Indices past the end are skipped, so the last group can be short: 7 items with n
                // 3 give groups of 3, 3 and 1.
                if (j < sourceSize) {
                    subset.add(source[j])
                }
            }
            if (subset.size > 0) {
                result.add(subset)
            }
        }
        return result
    }

    /**
     * Same request as get_goods_detail, used after a successful add to cart. It replaces
     * goodsDetailDataBean but updates only the two cart badges, leaving the rest of the page as it
     * is.
     */
    fun get_goods_detail2() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("goods_id", goods_id)
        params.put("lat", app2?.lat)
        params.put("lng", app2?.lng)
        OkGo.post<BaseResponse<GoodsDetailDataBean>>("http://app.shop.example/index.php//Api/Goods/get_goods_detail")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<GoodsDetailDataBean>>(this) {
                public override fun onSuccess(response: BaseResponse<GoodsDetailDataBean>?) {
                    if (response != null && response.status == 1 && response.data != null) {
                        goodsDetailDataBean = response.data!!
                        tv_gwcsum.text = goodsDetailDataBean.cart_number
                        tv_gwcsum2.text = goodsDetailDataBean.cart_number
                    }
                }
            })
    }

    private fun initTop() {
        // Scroll offset at which the second header is fully opaque: y 255 gives alpha 0.5, and y
        // 510 gives 1.
        val maxDistance = 510
        val list: ArrayList<Int> = arrayListOf()
        list.add(0)
        // Section starts are cumulative heights. Section 1 starts after headerParent1 and three,
        // and section 2 also adds four.
        list.add(getMeasureHeight(headerParent1) + getMeasureHeight(three))
        list.add(getMeasureHeight(headerParent1) + getMeasureHeight(three) + getMeasureHeight(four))
        ideaScrollView.setArrayDistance(list)
        ideaScrollView.setOnSelectedIndicateChangedListener(object :
            IdeaScrollView.OnSelectedIndicateChangedListener {
            override fun onSelectedChanged(position: Int) {
                // Position 0 highlights the goods tab; every other position highlights the detail
                // tab.
                when (position) {
                    0 -> {
                        tv_goods.setTextColor(Color.parseColor("#333333"))
                        tv_xq.setTextColor(Color.parseColor("#858A9D"))
                    }
                    else -> {
                        tv_goods.setTextColor(Color.parseColor("#858A9D"))
                        tv_xq.setTextColor(Color.parseColor("#333333"))
                    }
                }
            }
        })
        ideaScrollView.setOnSelectedIndicateChangedListener2(object :
            IdeaScrollView.OnSelectedIndicateChangedListener2 {
            override fun onSelectedChanged2(y: Int) {
                var alph = y * 1f / maxDistance
                headerParent2.setAlpha(alph)
            }
        })
    }

    /**
     * Measures with UNSPECIFIED in both directions, so the result is the view's natural height
     * with no parent limit. This can differ from the height it gets in layout.
     */
    fun getMeasureHeight(view: View): Int {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return view.measuredHeight
    }

    /**
     * Toasts the server's info whatever the outcome. Only status 1 switches the icon to favorited
     * and sets the cached flag; otherwise the button stays as it was.
     */
    fun add_user_favorite() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("goods_id", goods_id)
        OkGo.post<BaseResponse<List<Void>>>("http://app.shop.example/index.php//Api/User/add_user_favorite")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<Void>>>(this) {
                public override fun onSuccess(response: BaseResponse<List<Void>>?) {
                    Toast.makeText(this@GoodsDetailActivity, response?.info.toString(), Toast.LENGTH_SHORT)
                        .show()
                    if (response != null && response.status == 1) {
                        iv_sc.imageResource = R.mipmap.home_cp_icon_ysc
                        tv_sc.setTextColor(Color.parseColor("#ff004cbc"))
                        goodsDetailDataBean.is_favorite = "1"
                    }
                }
            })
    }

    override fun onDestroy() {
        // Drops any pending post of the runnable before the activity is torn down.
        handler.removeCallbacks(runnable)
        super.onDestroy()
    }

    /**
     * Mirror of add_user_favorite. Only status 1 restores the unfavorited icon and colour and
     * clears the cached flag.
     */
    fun del_user_favorite() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("goods_id", goods_id)
        OkGo.post<BaseResponse<List<Void>>>("http://app.shop.example/index.php//Api/User/del_user_favorite")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<Void>>>(this) {
                public override fun onSuccess(response: BaseResponse<List<Void>>?) {
                    Toast.makeText(this@GoodsDetailActivity, response?.info.toString(), Toast.LENGTH_SHORT)
                        .show()
                    if (response != null && response.status == 1) {
                        iv_sc.imageResource = R.mipmap.home_cp_icon_sc
                        tv_sc.setTextColor(Color.parseColor("#ff121735"))
                        goodsDetailDataBean.is_favorite = "0"
                    }
                }
            })
    }

    /**
     * Requests price, stock and image for the chosen spec combination, and sends nothing unless
     * the selected count equals the group count. Selected item ids are joined in group order: ids
     * 12 and 34 build "_12_34", which is trimmed to "12_34" and sent with type 0. With no groups,
     * the key stays empty and type 1 is sent.
     */
    fun get_goods_sku() {
        var i = 0
        var spec_key = ""
        for (r in 0 until ggAdapter.data.size) {
            for (f in 0 until ggAdapter.data[r].item_list.size) {
                if (ggAdapter.data[r].item_list[f].isXZ == 1) {
                    i++
                    spec_key += "_" + ggAdapter.data[r].item_list[f].id
                }
            }
        }

        if (i != ggAdapter.data.size) {
            return
        }

        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("goods_id", goods_id)
        if (spec_key.isNotBlank()) {
            spec_key = spec_key.substring(1)
            params.put("goods_spec", spec_key)
            params.put("type", "0")
        } else {
            params.put("goods_spec", spec_key)
            params.put("type", "1")
        }
        OkGo.post<BaseResponse<GoodsGGDataBean>>("http://app.shop.example/index.php//Api/Goods/get_goods_sku")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback0<BaseResponse<GoodsGGDataBean>>(this) {
                public override fun onSuccess(response: BaseResponse<GoodsGGDataBean>?) {
                    if (response != null && response.status == 1) {
                        // A missing key_img throws at the !! inside the try, and the exception is
                        // swallowed, so the popup keeps its previous image.
                        store_count = response.data?.store_count!!
                        tv_price2.text="¥" + response.data?.price!!.toString()
                        try {
                            image_oo = response.data?.key_img!!
                            XImage.loadImage(iv_pic, response.data?.key_img, 1)
                        } catch (e: Exception) {

                        }
                    }
                }
            })
    }

    /**
     * Blocks buying one's own goods, then applies the same selection and stock checks as the
     * quantity buttons. Blank stock also counts as out of stock here.
     */
    fun addCart() {
        if(goodsDetailDataBean.is_self =="1"){
            Toast.makeText(this, "不能购买自己商品", Toast.LENGTH_SHORT).show()
            return
        }

        var i = 0
        var spec_key = ""
        for (r in 0 until ggAdapter.data.size) {
            for (f in 0 until ggAdapter.data[r].item_list.size) {
                if (ggAdapter.data[r].item_list[f].isXZ == 1) {
                    i++
                    spec_key += "_" + ggAdapter.data[r].item_list[f].id
                }
            }
        }


        if (i != ggAdapter.data.size) {
            Toast.makeText(this, "请选中规格参数再提交", Toast.LENGTH_SHORT).show()
            return
        }
        if (store_count.isNullOrBlank()) {
            Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show()
            return
        }
        if (store_count == "0") {
            Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show()
            return
        }

        // The popup closes before the request is sent, so a failed add only shows the server's
        // info toast.
        rl.visibility = View.GONE

        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("lng", app2?.lng)
        params.put("lat", app2?.lat)
        params.put("goods_id", goods_id)
        if (spec_key.isNotBlank()) {
            spec_key = spec_key.substring(1)
            params.put("spec_key", spec_key)
        } else {
            params.put("spec_key", spec_key)
        }
        // The quantity is read from the popup's count text.
        params.put("buy_number", tv_count2.text.toString())
        OkGo.post<BaseResponse<String>>("http://app.shop.example/index.php//Api/Cart/addCart")
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<String>>(this) {
                public override fun onSuccess(response: BaseResponse<String>?) {
                    Toast.makeText(this@GoodsDetailActivity, response?.info.toString(), Toast.LENGTH_SHORT)
                        .show()
                    if (response != null && response.status == 1) {
                        // On success, posts an Event with code 302 and refreshes the cart badges
                        // through get_goods_detail2.
                        EventBus.getDefault().post(Event(302, ""))
                        get_goods_detail2()
                    }
                }
            })
    }

    /**
     * Runs the same checks as addCart but makes no request. It passes goods_id, type "0", the
     * popup quantity and the joined spec key to ConfirmOrderActivity.
     */
    fun buyNowConfirm() {
        if(goodsDetailDataBean.is_self =="1"){
            Toast.makeText(this, "不能购买自己商品", Toast.LENGTH_SHORT).show()
            return
        }

        var i = 0
        var spec_key = ""
        for (r in 0 until ggAdapter.data.size) {
            for (f in 0 until ggAdapter.data[r].item_list.size) {
                if (ggAdapter.data[r].item_list[f].isXZ == 1) {
                    i++
                    spec_key += "_" + ggAdapter.data[r].item_list[f].id
                }
            }
        }

        if (i != ggAdapter.data.size) {
            Toast.makeText(this, "请选中规格参数再提交", Toast.LENGTH_SHORT).show()
            return
        }
        if (store_count.isNullOrBlank()) {
            Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show()
            return
        }
        if (store_count == "0") {
            Toast.makeText(this, "库存不足", Toast.LENGTH_SHORT).show()
            return
        }
        rl.visibility = View.GONE

        if (spec_key.isNotBlank()) {
            spec_key = spec_key.substring(1)
        }

        startActivity<ConfirmOrderActivity>(
            Pair("goods_id", goods_id),
            Pair("type", "0"),
            Pair("buy_number", tv_count2.text.toString()),
            Pair("goods_spec", spec_key)
        )

    }

    override fun initData() {

    }

    override fun start() {
    }

    override fun layoutId(): Int = R.layout.activity_goods_detail

}
