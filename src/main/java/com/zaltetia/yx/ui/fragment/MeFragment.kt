/*
 * The profile screen's fragment: it sends taps on its many rows and icons to other activities,
 * help dialogs or order lists, and fills its labels from the user-center request in getNet, which
 * updata starts. getNet also fills the fields that the click handlers read: price09, price091,
 * service_tel and promoter_level. Until a request succeeds, those fields keep their initial
 * values. type9 lets HireOrder2Activity open only once per visible period, and onPause clears it.
 * setRed shows or hides four badge dots from the order counts it is given.
 */
package com.zaltetia.yx.ui.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.MyInfoBean
import com.zaltetia.yx.bean.OrderBernr
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.BondActivity
import com.zaltetia.yx.ui.activity.CapitalDetailActivity
import com.zaltetia.yx.ui.activity.CardBagActivity
import com.zaltetia.yx.ui.activity.Chat2Activity
import com.zaltetia.yx.ui.activity.CollectionActivity
import com.zaltetia.yx.ui.activity.DataAnalysisActivity
import com.zaltetia.yx.ui.activity.DownActivity
import com.zaltetia.yx.ui.activity.FabulousActivity
import com.zaltetia.yx.ui.activity.FollowActivity
import com.zaltetia.yx.ui.activity.FootprintActivity
import com.zaltetia.yx.ui.activity.HireOrder2Activity
import com.zaltetia.yx.ui.activity.HireOrder3Activity
import com.zaltetia.yx.ui.activity.HireOrderActivity
import com.zaltetia.yx.ui.activity.HistoryOrderActivity
import com.zaltetia.yx.ui.activity.MyInfoActivity
import com.zaltetia.yx.ui.activity.OrderListActivity
import com.zaltetia.yx.ui.activity.RechargeActivity
import com.zaltetia.yx.ui.activity.VipBuyActivity
import com.zaltetia.yx.ui.activity.WEbbActivity
import com.zaltetia.yx.ui.activity.WelfareActivity
import com.zaltetia.yx.ui.activity.me.AllOrderActivity
import com.zaltetia.yx.ui.activity.me.MyAddressActivity
import com.zaltetia.yx.ui.activity.me.SettingActivity
import com.zaltetia.yx.ui.activity.me.ShenSuShouHouActivity
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yx.util.XImage
import kotlinx.android.synthetic.main.fragment_me.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MeFragment : BaseFragment() {

    /**
     * Launch guard for gydd2: 0 allows opening HireOrder2Activity, 1 blocks it. The click handler
     * sets it to 1 and onPause resets it to 0.
     */
    var type9 = 0
    /**
     * Security-fund amount from the last successful getNet, passed as "price" to BondActivity. It
     * stays "" until then, and price091 follows the same rule for WelfareActivity.
     */
    var price09 = ""
    var price091 = ""
    var feed_back_count = "0"
    /**
     * Filled by getNet and sent to SettingActivity as the "service_tel" extra. A tap on iv_sz
     * before any successful request passes "".
     */
    var service_tel = ""
    var popularize_money = ""
    /**
     * Stays "" until getNet succeeds; only "0" makes a tx tap show the certification dialog.
     */
    var is_certification90 = ""
    var promoter_level = ""//1,推广员 2,荣誉推广员 其他,普通用户
    override fun getLayoutId(): Int {
        return R.layout.fragment_me
    }

    /**
     * Builds the real-name certification prompt. The layout is inflated with a null root because
     * the AlertDialog supplies the parent, which is why the InflateParams lint is suppressed.
     */
    @SuppressLint("InflateParams")
    fun showDialogs2(callBack: DialogCallBack) {
        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_views3, null)
        val tv_neu = inflate.findViewById<TextView>(R.id.tv_neu) as TextView
        val tv_ok = inflate.findViewById<TextView>(R.id.tv_ok) as TextView
        val tvContent = inflate.findViewById<TextView>(R.id.tv_content) as TextView
        tvContent.text = "你还没有实名认证！"
        tv_ok.text = "去认证"
        tv_neu.text = "取消"

        val dialog =
            AlertDialog.Builder(context).create()
        val window = dialog.window
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(inflate)
        // The dialog is dismissed before callBack runs, so whatever the callback starts does not
        // appear under a still-open prompt. Cancel only dismisses and never calls the callback.
        tv_ok.onClick {
            dialog.dismiss()
            callBack.callBack()
        }
        tv_neu.onClick { dialog.dismiss() }
        dialog.show()
    }

    override fun initView() {
        // Each handler only starts an activity or shows help. Values that come from the server are
        // read from fields when the tap happens, not when this method runs.
        head1.onClick {
            requireActivity().startActivity<MyInfoActivity>()
        }
        psdd.onClick {
            requireActivity().startActivity<OrderListActivity>()
        }
        gzh.onClick {
            // WEbbActivity gets a content id in "ids" and a page title in "bt". gmbx below uses
            // the same pair of keys with other values.
            requireActivity().startActivity<WEbbActivity>("ids" to "20", "bt" to "公众号")
        }
        zjglk.onClick {
            // zjglk, yxrwsm and wdfwsm share one helper and differ only in the help id they pass:
            // "16", "17" or "18".
            DialogGetData(requireActivity()).get_help_info ("16")
        }
        yxrwsm.onClick {
            DialogGetData(requireActivity()).get_help_info ("17")
        }
        wdfwsm.onClick {
            DialogGetData(requireActivity()).get_help_info ("18")
        }
        xz.onClick {
            requireActivity().startActivity<DownActivity>()
        }
        chart.onClick {
            requireActivity().startActivity<Chat2Activity>()
        }
        bzj.onClick {
            requireActivity().startActivity<BondActivity>("price" to price09)
        }
        gjy.onClick {
            requireActivity().startActivity<WelfareActivity>("price" to price091)
        }
        gydd.onClick {
            requireActivity().startActivity<HireOrderActivity>()
        }
        gydd2.onClick {
            // only open once until the fragment is paused again
            if (type9 == 0) {
                requireActivity().startActivity<HireOrder2Activity>()
                // The flag is set right after the launch. For example, two quick taps open one
                // HireOrder2Activity: the first sets type9 to 1, and the second finds 1 and does
                // nothing until onPause.
                type9 = 1
            }
        }
        cip.onClick {
            requireActivity().startActivity<VipBuyActivity>()
        }
        dwcdd.onClick {
            requireActivity().startActivity<HireOrder3Activity>()
        }
        lsdd.onClick {
            requireActivity().startActivity<HistoryOrderActivity>()
        }
        mx2.onClick {
            requireActivity().startActivity<CapitalDetailActivity>()
        }
        // The cash-out tap hands off to initViewClick instead of starting an activity here.
        tx.onClick {
            initViewClick()
        }
        cz.onClick {
            requireActivity().startActivity<RechargeActivity>()
        }
        gmbx.onClick {
            requireActivity().startActivity<WEbbActivity>("ids" to "18", "bt" to "购买保险")
        }
        sjfx.onClick {
            requireActivity().startActivity<DataAnalysisActivity>()
        }
        iv_sz.onClick {
            requireActivity().startActivity<SettingActivity>("service_tel" to service_tel)
        }
        // Each count label and its companion view (sc/sc2, dz/dz2, gz/gz2, kb/kb2, zj/zj2) open
        // the same activity, so either one works as the tap target.
        sc2.onClick {
            requireActivity().startActivity<CollectionActivity>()
        }
        sc.onClick {
            requireActivity().startActivity<CollectionActivity>()
        }
        dz2.onClick {
            requireActivity().startActivity<FabulousActivity>()
        }
        dz.onClick {
            requireActivity().startActivity<FabulousActivity>()
        }
        gz2.onClick {
            requireActivity().startActivity<FollowActivity>()
        }
        gz.onClick {
            requireActivity().startActivity<FollowActivity>()
        }
        kb2.onClick {
            requireActivity().startActivity<CardBagActivity>()
        }
        kb.onClick {
            requireActivity().startActivity<CardBagActivity>()
        }
        zj2.onClick {
            requireActivity().startActivity<FootprintActivity>()
        }
        zj.onClick {
            requireActivity().startActivity<FootprintActivity>()
        }
        rl_shdz.onClick {
            requireActivity().startActivity<MyAddressActivity>()
        }
        name3.onClick {
            requireActivity().startActivity<MyInfoActivity>()
        }
        rlsssh.onClick { requireActivity().startActivity<ShenSuShouHouActivity>() }
        // The "type" extra picks the order tab: tv_allorder and tv_allorder1 pass 0, dfk111 passes
        // 1, dsd99 passes 2 and dpj11 passes 3.
        tv_allorder.onClick {
            requireActivity().startActivity<AllOrderActivity>("type" to 0)
        }
        dfk111.onClick {
            requireActivity().startActivity<AllOrderActivity>("type" to 1)
        }
        dsd99.onClick {
            requireActivity().startActivity<AllOrderActivity>("type" to 2)
        }
        dpj11.onClick {
            requireActivity().startActivity<AllOrderActivity>("type" to 3)
        }
        tv_allorder1.onClick {
            requireActivity().startActivity<AllOrderActivity>("type" to 0)
        }
    }

    override fun onPause() {
        super.onPause()
        // Resetting here allows the next tap on gydd2 to open HireOrder2Activity again once this
        // fragment is paused, for example after the order screen has covered it.
        type9 = 0
    }

    @SuppressLint("InflateParams")
    fun showDialogsgl() {

        val inflate =
            LayoutInflater.from(context).inflate(R.layout.dialog_viewsgl2, null)
        val tv_neu = inflate.findViewById<TextView>(R.id.tv_neu) as TextView
        val dialog =
            AlertDialog.Builder(context).create()
        val window = dialog.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(inflate)
        tv_neu.onClick { dialog.dismiss() }
        dialog.show()

    }

    /**
     * Registers the tcjj and btyh handlers. btyh reads promoter_level when tapped, so it acts on
     * the latest getNet result.
     */
    override fun lazyLoad() {

        tcjj.onClick { lazyLoadPopularize() }
        btyh.onClick {
            // Only non-promoters are sent to the VIP purchase. Before getNet succeeds,
            // promoter_level is "", so a tap then also opens VipBuyActivity, while "1" or "2"
            // makes the tap do nothing.
            if (promoter_level != "1" && promoter_level != "2") {
                requireActivity().startActivity<VipBuyActivity>()
            }

        }
    }

    /**
     * Posts the saved login token to the user-center endpoint and copies the reply into the views
     * and fields. Only updata calls it.
     */
    private fun getNet() {
        val params = HttpParams()

        params.put("token", LoginUtils.getUser()?.token)

        // The request is tagged with the host activity, and the relative path is turned into the
        // full address by StringUrlUtils.addString.
        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString("Api/User/user_center"))
            .tag(requireActivity())
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(requireActivity()) {
                @SuppressLint("SetTextI18n", "WrongConstant")
                override fun onSuccess(bean: BaseResponse<MyInfoBean>?) {
                    // With a null body or null data, nothing is updated, and every field keeps its
                    // previous value.
                    bean?.data?.let {

                        service_tel = it.service_tel
                        price09 = it.ranger_security_fund
                        price091 = it.mountain_public_welfare_fund
                        // The avatar is shown and its address is also saved under "head90", so it
                        // lasts beyond this fragment.
                        XImage.headImage(requireView().findViewById(R.id.head1), it.head_pic, 1)
                        PreferenceUtils.putString("head90", it.head_pic)
                        requireView().findViewById<TextView>(R.id.name3).text = it.nickname
                        requireView().findViewById<TextView>(R.id.xyzz).text = it.user_points
                        // A blank or null rider_level hides the bw badge completely instead of
                        // showing an empty label.
                        if (it.rider_level.isNullOrBlank()) {
                            requireView().findViewById<TextView>(R.id.bw).visibility = View.GONE

                        } else {
                            requireView().findViewById<TextView>(R.id.bw).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.bw).text = it.rider_level

                        }
                        // The vip11 icon shows only when rank_id is exactly "2". Any other value,
                        // including null, hides it.
                        if (it.rank_id == "2") {
                            requireView().findViewById<ImageView>(R.id.vip11).visibility = View.VISIBLE

                        } else {

                            requireView().findViewById<ImageView>(R.id.vip11).visibility = View.GONE

                        }
                        // The certification flag and user type go into preferences under
                        // "is_certification" and "yx". The flag is also kept in is_certification90
                        // further down.
                        PreferenceUtils.putString("is_certification", it.is_certification)
                        PreferenceUtils.putString("yx", it.user_type)
                        requireView().findViewById<TextView>(R.id.hpl).text =
                            "好评率(" + it.rider_praise_rate + ")"
                        // Only the completion rate gets a percent sign added: completion_rate "95"
                        // displays as 完成率(95%), while rider_praise_rate is shown exactly as
                        // received.
                        requireView().findViewById<TextView>(R.id.wcl).text =
                            "完成率(" + it.completion_rate + "%)"
                        requireView().findViewById<TextView>(R.id.sc).text = it.favorite_num
                        is_certification90 = it.is_certification
                        requireView().findViewById<TextView>(R.id.zj).text = it.browse_num
                        requireView().findViewById<TextView>(R.id.gz).text = it.follow_num
                        requireView().findViewById<TextView>(R.id.dz).text = it.like_num
                        requireView().findViewById<TextView>(R.id.num88).text = it.month_quick_num
                        requireView().findViewById<TextView>(R.id.num87).text = it.month_overtime_num
                        requireView().findViewById<TextView>(R.id.num878).text = it.order_num
                        requireView().findViewById<TextView>(R.id.num99).text =
                            it.daily_delivery_order

                        // The money labels put a "¥" in front of the server string without
                        // formatting it, so a user_money of "12.5" shows as ¥12.5.
                        requireView().findViewById<TextView>(R.id.price00).text =
                            "¥"   + it.user_money
                        requireView().findViewById<TextView>(R.id.price4).text =
                            "¥"  + it.order_total_amount
                        requireView().findViewById<TextView>(R.id.price).text =
                            "¥" +  it.popularize_money
                        popularize_money = it.popularize_money
                        requireView().findViewById<TextView>(R.id.price77).text =
                            "¥"  + it.frozen_money
                        requireView().findViewById<TextView>(R.id.price2).text =
                            "¥"  + it.mission_deposit
                        requireView().findViewById<TextView>(R.id.price3).text =
                                "¥" + it.daily_delivery_money
                        // card_num is converted with toString because the label is given text,
                        // unlike the other counts, which are assigned directly.
                        requireView().findViewById<TextView>(R.id.kb).text = it.card_num.toString()
                        promoter_level = it.promoter_level
                        // The same level codes that the btyh tap checks choose its label: "1" and
                        // "2" get the two promoter titles, and any other value gets the
                        // ordinary-user title.
                        when (promoter_level) {
                            "1" -> {
                                requireView().findViewById<TextView>(R.id.btyh).text =
                                    "推广员"
                            }
                            "2" -> {

                                requireView().findViewById<TextView>(R.id.btyh).text =
                                    "荣誉推广员"
                            }
                            else -> {

                                requireView().findViewById<TextView>(R.id.btyh).text =
                                    "普通用户"
                            }
                        }
                    }
                }
            })
    }

    /**
     * Public entry point for refreshing the profile; it simply runs getNet.
     */
    fun updata() {

        getNet()

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Toggles the four order-status dots: re9 for unpaid, re8 for service, re7 for evaluation and
     * re6 for after-sales.
     */
    fun setRed(bean: OrderBernr) {
        // Only a count above zero shows a dot. For example, unpaid_num 3 shows re9, and 0 hides it
        // again, so each call fully replaces the previous state.
        if (bean.unpaid_num.toInt() > 0) {
            requireView().findViewById<ImageView>(R.id.re9).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.re9).visibility = View.GONE

        }
        if (bean.service_num.toInt() > 0) {

            requireView().findViewById<ImageView>(R.id.re8).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ImageView>(R.id.re8).visibility = View.GONE

        }
        if (bean.evaluate_num.toInt() > 0) {

            requireView().findViewById<ImageView>(R.id.re7).visibility = View.VISIBLE

        } else {
            requireView().findViewById<ImageView>(R.id.re7).visibility = View.GONE

        }
        if (bean.after_sales_num.toInt() > 0) {

            requireView().findViewById<ImageView>(R.id.re6).visibility = View.VISIBLE

        } else {
            requireView().findViewById<ImageView>(R.id.re6).visibility = View.GONE

        }
    }

}
