/*
 * Withdrawal screen: the presenter loads the balance and Alipay binding, and a withdrawal request
 * goes out only after amount, binding, pay-password and balance checks and a pay-password dialog.
 * start() wires the submit button, does the first load and limits the amount field to two
 * decimals. onRestart reloads so changes made on the binding or password screens show up here.
 * setData fills the fields the submit checks read, and setData2 opens the success screen and
 * closes this one.
 */
package com.zaltetia.yx.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.ShopMAngerBean
import com.zaltetia.yx.mvp.contract.WithdrawaldrawalContract
import com.zaltetia.yx.mvp.presenter.WithdrawaldrawalPresenter
import com.zaltetia.yx.ui.activity.me.PayPwdActivity
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.paydialog.DialogWidget
import com.zaltetia.yx.util.paydialog.PayPasswordView

import kotlinx.android.synthetic.main.activity_withdrawaldrawal.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class WithdrawaldrawalActivity : BaseActivity(), WithdrawaldrawalContract.View {

    private val mPresenter by lazy { WithdrawaldrawalPresenter(this) }

    init {
        // The view is attached while the activity is being constructed, so it is bound before any
        // presenter callback can arrive; onDestroy detaches it.
        mPresenter.attachView(this)
    }

    var money = ""
    var is_pay_password = ""
    var user_money = ""
    /**
     * 0 while no Alipay account is bound, 1 once one is; submit refuses to go on while this is 0.
     */
    var type_bd=0
    var is_alipay = ""
    var alipay_name = ""
    var alipay_num = ""
    override fun setData(info: ShopMAngerBean) {
        ky.text = "可提现金额:¥" + info.user_money
        user_money = info.user_money
        is_alipay = info.is_alipay
        // An is_alipay of "0" means unbound; any other value is treated as bound and its name and
        // number are shown.
        if (info.is_alipay == "0") {
            xg.text = "未绑定支付宝"
            type_bd=0
            xg2.visibility = View.GONE
        } else {
            xg2.visibility = View.VISIBLE
            var user_alipay = info.user_alipay
            type_bd=1
            alipay_name = user_alipay.alipay_name
            alipay_num = user_alipay.alipay_num

            xg.text = "${user_alipay.alipay_name} ${user_alipay.alipay_num}"
        }
        is_pay_password = info.is_pay_password
        decs.text = info.service_charge_desc
        decs2.text = info.withdrawal_card_desc
    }

    /**
     * The response text is not used; reaching this callback is enough to leave for the success
     * screen.
     */
    override fun setData2(info: String) {
        startActivity<PayScuessActivity3>()
        finish()
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "提现"
    }

    override fun initData() {
        // Fills the amount field with the whole balance from the last load.
        qb88.onClick {
            price_tx.setText(user_money)
        }
        xg.onClick {
            // Passes the current binding so the binding screen can show it.
            startActivity<BindingZfbActivity>("is_alipay" to is_alipay
                    , "alipay_name" to alipay_name, "alipay_num" to alipay_num)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_withdrawaldrawal
    }

    private fun getNet() {
        var param = HttpParams()
        param.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("Api/User/withdrawal_data", param);

    }

    /**
     * Reloads when the user comes back, for example after binding Alipay or setting a pay
     * password.
     */
    override fun onRestart() {
        super.onRestart()
        getNet()
    }

    private fun getDecorViewDialog(): View {
        return PayPasswordView.getInstance("", this, object : PayPasswordView.OnPayListener {
            override fun onSurePay(pay_password: String) {
                // The dialog is dismissed and dropped before the request, so the next submit
                // builds a fresh one.
                if (mDialogWidget != null) {
                    mDialogWidget!!.dismiss()
                }
                mDialogWidget = null
                var param = HttpParams()
                param.put("token", LoginUtils.getUser()?.token)
                param.put("money", money)
                param.put("pay_password", pay_password)
                mPresenter.getData2("Api/User/post_withdrawal", param);
            }

            override fun onCancelPay() {
                if (mDialogWidget != null) {
                    mDialogWidget!!.dismiss()
                }
                mDialogWidget = null
            }

        }).view

    }

    private var mDialogWidget: DialogWidget? = null
    override fun start() {
        commit.onClick {
            money = price_tx.text.toString()
            if (money.isNullOrBlank() || money.toDoubleOrNull() == null) {
                Toast.makeText(this@WithdrawaldrawalActivity, "提现金额不能为空", Toast.LENGTH_SHORT).show()
            } else {
                if (type_bd == 0) {
                    Toast.makeText(this@WithdrawaldrawalActivity, "未绑定支付宝", Toast.LENGTH_SHORT).show()
                }else{
                    if (is_pay_password == "0") {
                        Toast.makeText(this@WithdrawaldrawalActivity, "请先设置支付密码", Toast.LENGTH_SHORT).show()
                        startActivity<PayPwdActivity>()
                    } else {
                        // Compared as numbers, so a balance of "100.5" allows an amount of
                        // "100.50".
                        if (user_money.toDouble() >= money.toDouble()) {
                            mDialogWidget = DialogWidget(this@WithdrawaldrawalActivity, getDecorViewDialog())
                            mDialogWidget?.show()
                        } else {
                            Toast.makeText(this@WithdrawaldrawalActivity, "可提现金额不足", Toast.LENGTH_SHORT).show()
                        }
                    }

                }

            }

        }
        // The first load happens here; onRestart covers later ones.
        getNet()

        // Keep at most two digits after the decimal point
        price_tx.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val temp = editable.toString()
                val poi = temp.trim().indexOf(".")
                if (poi < 0)
                    return
                // For "12.345", poi is 2 and lenght is 6 − 2 − 1 = 3, so the character at index 5
                // is deleted, leaving "12.34".
                val lenght = temp.trim().length - poi - 1
                if (lenght > 2 && editable != null) {
                    // Only one character is removed per call. Editing the Editable here triggers
                    // afterTextChanged again, so "12.3456" loses one digit per pass until it reads
                    // "12.34".
                    editable.delete(poi + 3, poi + 4)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
    }


}
