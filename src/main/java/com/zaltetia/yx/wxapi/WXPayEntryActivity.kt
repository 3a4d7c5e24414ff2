package com.zaltetia.yx.wxapi

import android.widget.Toast
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.eventBus.Event
import org.greenrobot.eventbus.EventBus

/**
 * WeChat's answer to a pay request. A paid order posts Event(code) with the code the paying screen
 * saved under "statePay" (24–29), which closes that screen; otherwise the user is told.
 */
class WXPayEntryActivity : WXEntryActivity() {
    override fun onResp(resp: BaseResp?) {
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> EventBus.getDefault().post(Event(PreferenceUtils.getIntDefault("statePay", 0), resp.errCode))
                BaseResp.ErrCode.ERR_USER_CANCEL -> Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show()
                else -> Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
            }
        }
        finish()
    }
}
