/*
 * Settings screen for the logged-in user. It shows the cache size and the certification status,
 * and opens the pay-password, certification, password, phone, feedback and about screens. initData
 * reads the cache size, binds the navigation rows and calls getNet, which posts the user's token
 * and maps the returned audit_status onto the state label; onRestart runs getNet again so the
 * label refreshes when the user comes back. start reads the service_tel extra for the support-call
 * dialog. Logout is confirmed through DialogUtils, then posts an online-status update, logs out
 * and opens LoginActivity in a cleared task.
 */
package com.zaltetia.yx.ui.activity.me

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.RZxx
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.AboutActivity
import com.zaltetia.yx.ui.activity.FeedbackActivity
import com.zaltetia.yx.ui.activity.ModifyPhoneActivity
import com.zaltetia.yx.ui.activity.ModifyPwdActivity
import com.zaltetia.yx.ui.activity.SmrzActivity
import com.zaltetia.yx.ui.activity.login.LoginActivity
import com.zaltetia.yx.util.CleanDataUtils
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yx.util.TagAliasOperatorHelper

import kotlinx.android.synthetic.main.activity_setting.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SettingActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        iv_back.onClick {
            finish()
        }
        tv_tczh.onClick {
            // Nothing happens unless the user confirms; only onConfirm is overridden.
            DialogUtils.newInstance().Show(this@SettingActivity,"确定要退出登录吗？",object :DialogCallBack{
                override fun onConfirm() {
                    val intent = Intent(this@SettingActivity, LoginActivity::class.java)
                    // getNet2 builds its params at once from LoginUtils.getUser(), so it must run
                    // before LoginUtils.logout to send the current token.
                    getNet2()
                    LoginUtils.logout()
                    // 清空任务栈后打开登录页
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    finish()
                }
            })
        }
    }
    /**
     * Posts the token with type 2 to update_online_status. The response is ignored, because
     * onSuccess is empty and nothing waits for it.
     */
    internal fun getNet2() {
        val param = HttpParams()
        param.put("token", LoginUtils.getUser()?.token)
        param.put("type", 2)
        // Tagging the request with the activity lets OkGo requests for this screen be found or
        // cancelled by that tag.
        OkGo.post<BaseResponse<Void>>(StringUrlUtils.addString("Api/User/update_online_status"))
            .tag(this)
            .params(param)
            .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                override fun onSuccess(data: BaseResponse<Void>?) {

                }
            })
    }
    /**
     * Builds an alias request with action 3 and the given alias. It hands it to
     * TagAliasOperatorHelper with a freshly incremented sequence, so the first call uses 2.
     */
    private fun setDElAlias(alis: String) {
        val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
        tagAliasBean.action = 3
        sequence++
        tagAliasBean.alias = alis
        tagAliasBean.isAliasAction = true
        TagAliasOperatorHelper.getInstance().handleAction(applicationContext, sequence, tagAliasBean)
    }
    /**
     * Only ever incremented, so each handleAction call from this activity gets a distinct sequence
     * number.
     */
    private var sequence = 1
    /**
     * Last certification record from getNet; it stays null until a response with non-null data
     * arrives.
     */
    var bean: RZxx? = null
    override fun onRestart() {
        super.onRestart()

        // Returning from a stopped state, for example after SmrzActivity, re-queries certification
        // so the status label is current.
        getNet()
    }
    fun showDialogsgl() {

        // 弹出Dialog
        val view = LayoutInflater.from(this)
            .inflate(R.layout.dialog_viewsgl2, null)
        val tvConfirm = view.findViewById<TextView>(R.id.tv)// 确认
        val tvMessage = view.findViewById<TextView>(R.id.tv1)// 信息
        tvMessage.text = "是否清除全部缓存?"
        tvConfirm.text = "确认"

        val alertDialog = AlertDialog.Builder(this).create()
        // A transparent window background leaves only the inflated layout visible as the dialog's
        // shape.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        alertDialog.setView(view)

        tvConfirm.onClick {
            alertDialog.dismiss()
            CleanDataUtils.clearAllCache(this@SettingActivity)
            ( Toast.makeText(this@SettingActivity, "清除成功", Toast.LENGTH_SHORT )).show()
            // The label is set straight to "0M" after clearing rather than being recomputed with
            // getTotalCacheSize.
            val sglTv = this@SettingActivity.findViewById<TextView>(R.id.get_size)
            sglTv.setText("0M")
        }
        alertDialog.show()
    }
    override fun initData() {
        val sglTv = this@SettingActivity.findViewById<TextView>(R.id.get_size)
        // getTotalCacheSize already returns display text, so it is assigned to the label as is.
        sglTv.setText(CleanDataUtils.getTotalCacheSize(this@SettingActivity))
        qk.onClick {
            showDialogsgl()
        }
        getNet()
        paypwd.onClick {
            startActivity(Intent(this@SettingActivity, PayPwdActivity::class.java))
        }
        smrenz.onClick {
            startActivity(Intent(this@SettingActivity,SmrzActivity::class.java))

        }
        xgpwd.onClick {
            startActivity(Intent(this@SettingActivity,ModifyPwdActivity::class.java))

        }
        phjone.onClick {
            startActivity(Intent(this@SettingActivity,ModifyPhoneActivity::class.java))
        }
        back_tv.onClick {
            startActivity(Intent(this@SettingActivity,FeedbackActivity::class.java))
        }
        gywm.onClick {
            startActivity(Intent(this@SettingActivity,AboutActivity::class.java))

        }

    }
    private  fun getNet() {
        val param = HttpParams()
        param.put("token", LoginUtils.getUser()?.token)
        OkGo.post<BaseResponse<RZxx>>(StringUrlUtils.addString("Api/User/get_certification"))
            .tag(this)
            .params(param)
            .execute(object : JsonCallback<BaseResponse<RZxx>>(this) {
                override fun onSuccess(data: BaseResponse<RZxx>?) {
                    // A null response or null data leaves both bean and the state label as they
                    // were.
                    if (data != null) {
                        if (data.data != null) {
                            bean = data.data
                            // audit_status is compared as a string: "0" gives the under-review
                            // label, "1" certified, "2" rejected. For example, "1" sets the
                            // certified text and its colour.
                            when (data.data!!.audit_status) {
                                "0" -> {
                                    this@SettingActivity.findViewById<TextView>(R.id.state).text = "审核中"
                                    this@SettingActivity.findViewById<TextView>(R.id.state).setTextColor(Color.parseColor("#FFB944"))

                                }
                                "1" -> {
                                    this@SettingActivity.findViewById<TextView>(R.id.state).setTextColor(Color.parseColor("#19C17E"))
                                    this@SettingActivity.findViewById<TextView>(R.id.state).text = "已认证"
                                }
                                "2" -> {
                                    this@SettingActivity.findViewById<TextView>(R.id.state).text = "已拒绝"
                                    this@SettingActivity.findViewById<TextView>(R.id.state).setTextColor(Color.parseColor("#FF6464"))

                                }
                                else -> {
                                    this@SettingActivity.findViewById<TextView>(R.id.state).text = "未认证"
                                    this@SettingActivity.findViewById<TextView>(R.id.state).setTextColor(Color.parseColor("#FF6464"))

                                }
                            }
                        }
                    }
                }
            })
    }
    override fun start() {
        // Null when the caller passed no service_tel extra; it is read once, and the click handler
        // captures it.
        val  service_tel = intent.getStringExtra("service_tel")
        chat.onClick {
            // Null, empty or whitespace-only numbers show a toast instead of the dialog, so in the
            // else branch the value is non-null.
            if (service_tel.isNullOrBlank())
            {
                (Toast.makeText(this@SettingActivity, "客服电话为空", Toast.LENGTH_SHORT )).show()
            }else{
                getDialogDate2("您如有什么样的问题，可拨上面电话号码进行咨询！", "客服电话", service_tel!!)
            }
        }

    }
    /**
     * message fills the body, bt the title and bt2 the phone text. bt2 is reused as the number to
     * dial on confirm.
     */
    fun getDialogDate2(message: String, bt: String, bt2: String) {
        // 弹出Dialog
        val view = LayoutInflater.from(this@SettingActivity)
            .inflate(R.layout.item_customts2, null)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)// 确认

        val tvCancle = view.findViewById<TextView>(R.id.tv_cancle)// 取消
        val tvMessage = view.findViewById<TextView>(R.id.tv_message)// 信息
        val tv_title = view.findViewById<TextView>(R.id.tv_title2)// 标题消息
        val c1 = view.findViewById<TextView>(R.id.phone)// 电话号码

        tvMessage.text = message
        tv_title.text = bt
        c1.text = bt2

        val alertDialog = AlertDialog.Builder(this).create()
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        alertDialog.setView(view)

        tvConfirm.onClick {
            alertDialog.dismiss()
            val intent = Intent()
            // ACTION_DIAL only opens the dialer with the number filled in. With bt2 = "12345" the
            // data is "tel:12345", and the user still presses call.
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:$bt2")
            this@SettingActivity.startActivity(intent)
        }
        tvCancle.onClick {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }
}
