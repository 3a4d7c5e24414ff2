/*
 * The WeChat SDK opens this activity with its reply; onCreate and onNewIntent both pass the intent
 * to handleIntent, which calls back onResp, and the activity finishes after any response.
 * Subclasses such as WXPayEntryActivity override onResp only.
 */
package com.zaltetia.yx.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zaltetia.yx.util.Constants
import com.zaltetia.yx.util.eventBus.Event
import org.greenrobot.eventbus.EventBus

/** WeChat's answer to sign-in and share requests; a granted sign-in posts Event(11, auth code) to LoginActivity. */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current for a reused instance.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // Only a successful sign-in posts; cancelled or denied sign-ins and share replies just
        // close the screen.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(Event(11, resp.code))
        }
        finish()
    }
}
