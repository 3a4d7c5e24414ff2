/*
 * Fills the order-detail screen from a successful detail response. It stores the returned bean and
 * a few of its ids on the OrderDetailActivity, refreshes the goods list through the activity's
 * list and adapter, and writes text and visibility straight into the activity's views. Those
 * activity fields are shared state that this callback overwrites on every successful load. Payment
 * method and order status arrive as string codes. Two when blocks map them to labels and decide
 * which of the buttons tv1, tv2 and tv3 appear, how they look and which action class their click
 * runs.
 */
package com.zaltetia.yx.ui.activity.me

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zaltetia.yx.R
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Keeps the activity so the callback can reach its fields and views; the context is only passed on
 * to JsonCallback.
 */
class OrderDetailCallback(private val activity: OrderDetailActivity, context: Context) : JsonCallback<BaseResponse<OrderdetailBean>>(context) {
    override fun onSuccess(success: BaseResponse<OrderdetailBean>?) {
        // Proceeds only when the response exists, its status is 1 and data is present. Any other
        // response changes nothing, so whatever the screen showed before stays visible.
        if (success != null && success.status == 1 && success.data != null) {
            // Clearing first makes each load replace the goods shown instead of appending to those
            // from an earlier load.
            activity.list.clear()
            // The bean is stored on the activity because the click lambdas below read
            // activity.orderDetailBean when tapped, not when attached, so they always see the most
            // recently loaded order.
            activity.orderDetailBean = success.data!!
            activity.order_sn=activity. orderDetailBean.order_sn
            activity.shop_id= activity.orderDetailBean.shop_id
            // user_id takes the rider's id from the bean, not the buyer's.
            activity.user_id=activity.orderDetailBean.rider_id
            val viewById = activity.findViewById<TextView>(R.id.tv_sdsj)
            viewById.text = activity.orderDetailBean.delivery_time
            val textView = activity.findViewById<TextView>(R.id.tv_shopname)
            textView.text = activity.orderDetailBean.shop_name
            activity.list.addAll(activity.orderDetailBean.order_goods)
            activity.adapter.setNewData(activity.list)
            // Both helpers get the same bean once it has been stored on the activity and the goods
            // list has been refreshed.
            activity.lx(activity.orderDetailBean)
            activity.jljs(activity.orderDetailBean)

            // 支付方式
            when (activity.orderDetailBean.pay_bank) {
                "1" -> {
                    // Codes 1, 2 and 3 each show the payment row with a fixed label. For example,
                    // pay_bank "2" makes zffs and tv_bz2 visible and shows 微信支付 (WeChat Pay).
                    activity.findViewById<LinearLayout>(R.id.zffs).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_bz2).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_bz2).text = "支付宝支付"
                }
                "2" -> {
                    activity.findViewById<LinearLayout>(R.id.zffs).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_bz2).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_bz2).text = "微信支付"
                }
                "3" -> {
                    activity.findViewById<LinearLayout>(R.id.zffs).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_bz2).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_bz2).text = "余额支付"
                }
                else ->{
                    // Any other code, null included, hides both the row and its label, because
                    // when matches by equality.
                    activity.findViewById<LinearLayout>(R.id.zffs).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_bz2).visibility = View.GONE
                }
            }

            val viewById1 = activity.findViewById<TextView>(R.id.tv_spzj)
            // Amounts are shown as received with only a currency sign in front; nothing is
            // formatted or rounded here.
            viewById1.text = "¥" + activity.orderDetailBean.total_amount
            val viewById2 = activity.findViewById<TextView>(R.id.tv_psf)
            viewById2.text = "¥" + activity.orderDetailBean.express_amount
            val viewById3 = activity.findViewById<TextView>(R.id.tv_ptf)
            viewById3.text = "¥" + activity.orderDetailBean.platform_amount
            val viewById4 = activity.findViewById<TextView>(R.id.tv_yhj)
            // Coupon and platform subsidy are deductions, so they get a leading minus before the
            // sign. A coupon_amount of 5 shows as -¥5.
            viewById4.text = "-¥" + activity.orderDetailBean.coupon_amount
            val viewById5 = activity.findViewById<TextView>(R.id.tv_ptbtze)
            viewById5.text = "-¥" + activity.orderDetailBean.total_platform_subsidy
            val viewById6 = activity.findViewById<TextView>(R.id.tv_sfk)
            viewById6.text = "¥" + activity.orderDetailBean.real_pay_amount
            val viewById7 = activity.findViewById<TextView>(R.id.tv_shxx)
            viewById7.text = activity.orderDetailBean.address
            val viewById8 = activity.findViewById<TextView>(R.id.tv_shrhdh)
            // Consignee name and phone share one line, separated by six spaces.
            viewById8.text = activity.orderDetailBean.consignee + "      " + activity.orderDetailBean.mobile
            // A null or blank rider name hides the whole rider block. Otherwise the block is shown
            // and tv_yx gets the name.
            if(activity. orderDetailBean.rider_name.isNullOrBlank()){
                activity.findViewById<LinearLayout>(R.id.qs).visibility = View.GONE
            }else{
                activity.findViewById<LinearLayout>(R.id.qs).visibility = View.VISIBLE
                val viewById9 = activity.findViewById<TextView>(R.id.tv_yx)
                viewById9.text = activity.orderDetailBean.rider_name
            }


            val viewById10 = activity.findViewById<ImageView>(R.id.iv_yx)
            // The listener is attached whether or not the rider block is visible, and rider_mobile
            // is read at tap time. Anko's coroutine onClick runs the lambda on the UI thread.
            viewById10.onClick {
                RAMUtil.callPhone(activity, activity.orderDetailBean.rider_mobile)
            }

            val viewById11 = activity.findViewById<TextView>(R.id.tv_sjmc)
            viewById11.text = activity.orderDetailBean.shop_name
            val viewById12 = activity.findViewById<ImageView>(R.id.iv_sj)
            viewById12.onClick {
                // A new action object is built on each tap and invoked right away.
                OrderDetailActivityOrderDetails1OnSuccess2(activity)()
            }
            val order_sn = activity.findViewById<TextView>(R.id.tv_sn)
            order_sn.text= activity.orderDetailBean.order_sn
            val tv_xdsj = activity.findViewById<TextView>(R.id.tv_xdsj)
            tv_xdsj.text= activity.orderDetailBean.add_time

            // order_status sets the label in tv_ddzt, whether the yuji row shows, and the state of
            // tv1, tv2 and tv3. Only statuses 3, 4 and 6 set the visibility of ll_cz; the other
            // branches leave it as an earlier load set it.
            when (activity.orderDetailBean.order_status) {
                "0" -> {
                    activity.findViewById<LinearLayout>(R.id.yuji).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_ddzt).text = "已取消"

                    // A cancelled order offers a single grey delete button on tv3.
                    activity.findViewById<TextView>(R.id.tv1).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv2).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv3).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv3).setBackgroundResource(R.drawable.bg_858a9d)
                    // parseColor reads this value as #AARRGGBB and the red ones as #RRGGBB; both
                    // come out fully opaque.
                    activity.findViewById<TextView>(R.id.tv3).setTextColor(Color.parseColor("#ff858a9d"))
                    activity.findViewById<TextView>(R.id.tv3).text = "删除"
                    activity.findViewById<TextView>(R.id.tv3).onClick { OrderDetailActivityOrderDetails1OnSuccess3(activity)() }
                }
                "1" -> {
                    activity.findViewById<LinearLayout>(R.id.yuji).visibility = View.VISIBLE
                    // Awaiting payment: tv2 becomes a grey cancel button and tv3 is styled red as
                    // the pay button.
                    activity.findViewById<TextView>(R.id.tv_ddzt).text = "等待买家付款"

                    activity.findViewById<TextView>(R.id.tv1).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv3).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv2).setBackgroundResource(R.drawable.bg_858a9d)
                    activity.findViewById<TextView>(R.id.tv2).setTextColor(Color.parseColor("#ff858a9d"))
                    activity.findViewById<TextView>(R.id.tv2).text = "取消订单"
                    activity.findViewById<TextView>(R.id.tv2).onClick { CancelOrderAction5(activity).invoke() }
                    activity.findViewById<TextView>(R.id.tv3).setBackgroundResource(R.drawable.bg_ff6464)
                    activity.findViewById<TextView>(R.id.tv3).setTextColor(Color.parseColor("#ff6464"))
                    activity.findViewById<TextView>(R.id.tv3).text = "付款"
                    OrderBuyNavigateAction(activity).invoke()
                }
                "2" -> {
                    activity.findViewById<LinearLayout>(R.id.yuji).visibility = View.VISIBLE
                    // Awaiting merchant confirmation leaves only tv3, used as a grey cancel
                    // button.
                    activity.findViewById<TextView>(R.id.tv_ddzt).text = "待商家确认"
                    activity.findViewById<TextView>(R.id.tv1).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv2).visibility = View.GONE

                    activity.findViewById<TextView>(R.id.tv3).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv3).setBackgroundResource(R.drawable.bg_858a9d)
                    activity.findViewById<TextView>(R.id.tv3).setTextColor(Color.parseColor("#ff858a9d"))
                    activity.findViewById<TextView>(R.id.tv3).text = "取消订单"
                    // Cancelling at status "2" goes through CancelOrderAction7, not CancelOrderAction5 used at
                    // "1". Keep each status paired with its own handler.
                    activity.findViewById<TextView>(R.id.tv3).onClick { CancelOrderAction7(activity).invoke() }
                }
                "3" -> {
                    activity.findViewById<LinearLayout>(R.id.yuji).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_ddzt).text = "待送达"
                    // Statuses 3 and 4 show the same 待送达 label and hide the whole action bar, so
                    // no button can be tapped.
                    activity.findViewById<LinearLayout>(R.id.ll_cz).visibility = View.GONE
                }
                "4" -> {
                    activity.findViewById<LinearLayout>(R.id.yuji).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv_ddzt).text = "待送达"
                    activity.findViewById<LinearLayout>(R.id.ll_cz).visibility = View.GONE
                }
                "6" -> {
                    // The yuji row is hidden for status 6 before the appeal state picks the label
                    // and buttons.
                    activity.findViewById<LinearLayout>(R.id.yuji).visibility = View.GONE
                    // equals, like ==, is null-safe here. "0" offers both appeal and comment, "1"
                    // hides all actions, and "3" offers comment only through ToAssessAction. Null
                    // or any other value shows 待评价 with the actions hidden.
                    if(activity.orderDetailBean.appeal_status.equals("0")){
                        activity.findViewById<TextView>(R.id.tv_ddzt).text = "待评价"
                        // With appeal_status "0", tv2 becomes a grey 申诉 button running
                        // AppealAction and tv3 a red 评价 button; tv1 stays hidden.
                        activity.findViewById<LinearLayout>(R.id.ll_cz).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv1).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tv2).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv3).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv2).setBackgroundResource(R.drawable.bg_858a9d)
                        activity.findViewById<TextView>(R.id.tv2).setTextColor(Color.parseColor("#ff858a9d"))
                        activity.findViewById<TextView>(R.id.tv2).text = "申诉"
                        activity.findViewById<TextView>(R.id.tv2).onClick { AppealAction(activity).invoke() }
                        activity.findViewById<TextView>(R.id.tv3).setBackgroundResource(R.drawable.bg_ff6464)
                        activity.findViewById<TextView>(R.id.tv3).setTextColor(Color.parseColor("#ff6464"))
                        activity.findViewById<TextView>(R.id.tv3).text = "评价"
                        activity.findViewById<TextView>(R.id.tv3).onClick { OrderDetailActivityOrderDetails1OnSuccess10(activity)() }
                    }else  if(activity.orderDetailBean.appeal_status=="1"){
                        // An appeal in progress replaces the label with 申诉中 instead of 待评价.
                        activity.findViewById<TextView>(R.id.tv_ddzt).text = "申诉中"
                        activity.findViewById<LinearLayout>(R.id.ll_cz).visibility = View.GONE
                    }else  if(activity.orderDetailBean.appeal_status=="3"){
                        activity.findViewById<TextView>(R.id.tv_ddzt).text = "待评价"
                        activity.findViewById<LinearLayout>(R.id.ll_cz).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv1).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tv2).visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tv3).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.tv3).setBackgroundResource(R.drawable.bg_ff6464)
                        activity.findViewById<TextView>(R.id.tv3).setTextColor(Color.parseColor("#ff6464"))
                        activity.findViewById<TextView>(R.id.tv3).text = "评价"
                        activity.findViewById<TextView>(R.id.tv3).onClick { ToAssessAction(activity).invoke() }
                    } else {
                        activity.findViewById<TextView>(R.id.tv_ddzt).text = "待评价"
                        activity.findViewById<LinearLayout>(R.id.ll_cz).visibility = View.GONE
                    }

                }
                "7" -> {
                    activity.findViewById<LinearLayout>(R.id.yuji).visibility = View.GONE
                    // A completed order shows 已完成 and offers delete on tv3, styled like the
                    // cancelled case.
                    activity.findViewById<TextView>(R.id.tv_ddzt).text = "已完成"

                    activity.findViewById<TextView>(R.id.tv1).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv2).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv3).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.tv3).setBackgroundResource(R.drawable.bg_858a9d)
                    activity.findViewById<TextView>(R.id.tv3).setTextColor(Color.parseColor("#ff858a9d"))
                    activity.findViewById<TextView>(R.id.tv3).text = "删除"
                    // Status "7" deletes through OrderDetailActivityOrderDetails1OnSuccess4, while status "0" uses OnSuccess3.
                    activity.findViewById<TextView>(R.id.tv3).onClick { OrderDetailActivityOrderDetails1OnSuccess4(activity)() }
                }
                else -> {
                    // Any other code, such as 5 or null, also reads 已完成, but all three buttons are
                    // hidden.
                    activity.findViewById<LinearLayout>(R.id.yuji).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv_ddzt).text = "已完成"

                    activity.findViewById<TextView>(R.id.tv1).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv2).visibility = View.GONE
                    activity.findViewById<TextView>(R.id.tv3).visibility = View.GONE


                }
            }
            // The remark is written after the status block and is set for every status.
            activity.findViewById<TextView>(R.id.tv_bz).text = activity.orderDetailBean.remark

        }
    }
}
