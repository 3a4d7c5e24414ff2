package com.zaltetia.yx.util

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zaltetia.yx.bean.WxPayBean

/** Alipay and WeChat payment, and sharing a page to WeChat. */
object PaymentUtil {
    /** what of the Message that carries the Alipay result map to the caller's Handler. */
    const val SDK_PAY_FLAG = 1

    /** Pays the signed [orderInfo] with Alipay on a worker thread; the result map goes to [handler]. */
    fun payAlipay(activity: Activity, orderInfo: String, handler: Handler) {
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            handler.sendMessage(Message.obtain(handler, SDK_PAY_FLAG, result))
        }.start()
    }

    /** Opens WeChat pay for the server's prepay order; the result arrives in WXPayEntryActivity. */
    fun payWxPayment(api: IWXAPI, bean: WxPayBean?) {
        if (bean == null) return
        api.registerApp(bean.appid)
        val req = PayReq()
        req.appId = bean.appid
        req.partnerId = bean.partnerid
        req.prepayId = bean.prepayid
        req.packageValue = bean.`package`
        req.nonceStr = bean.noncestr
        req.timeStamp = bean.timestamp
        req.sign = bean.sign
        api.sendReq(req)
    }

    /** Shares [shareUrl] to a WeChat chat, or to moments when [timeline], with [img] as thumbnail. */
    fun wxShareAL2(context: Context, shareUrl: String, name: String, desc: String, img: String, timeline: Boolean) {
        val api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID, true)
        api.registerApp(Constants.WX_APP_ID)
        Thread {
            val msg = WXMediaMessage(WXWebpageObject(shareUrl))
            msg.title = name
            msg.description = desc
            val thumb: Bitmap? = try {
                Glide.with(context.applicationContext).asBitmap().load(img).submit(120, 120).get()
            } catch (e: Exception) {
                null
            }
            if (thumb != null) msg.setThumbImage(thumb)
            val req = SendMessageToWX.Req()
            req.transaction = "webpage" + System.currentTimeMillis()
            req.message = msg
            req.scene = if (timeline) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
            api.sendReq(req)
        }.start()
    }
}
