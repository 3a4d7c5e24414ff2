/*
 * Runs a shop screen where a user's gold balance is spent on one of three cards. On start, and
 * again after each exchange, it sends the user's token to the presenter's getData, and the
 * presenter calls back setData with the balance and card list. The three exchange buttons read the
 * shared num2 and list fields that setData fills: a balance of "0" opens a notice dialog, and any
 * other value asks for confirmation and then calls getNet with that card's id. The presenter is
 * attached in init and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.JLSC
import com.zaltetia.yx.bean.List4
import com.zaltetia.yx.mvp.contract.GoldenGrainContract
import com.zaltetia.yx.mvp.presenter.GoldenGrainPresenter
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_golden_grain.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class GoldenGrainActivity: BaseActivity() ,GoldenGrainContract.View{
    /**
     * Card labels are filled only when the list has exactly three entries, while num, num2 and
     * list are updated in every case.
     */
    override fun setData(info: JLSC) {
        num.text = info.user_gold
        // num2 is compared as text with "0", so a balance such as "0.00" would not count as empty.
        num2= info.user_gold
        list= info.list
        if (info.list.size==3){
            gwk.text = info.list[0].card_name
            price1.text = info.list[0].card_price + "金粒"
            mfw.text = info.list[1].card_name
            price2.text = info.list[1].card_price + "金粒"
            ryk.text = info.list[2].card_name
            price3.text = info.list[2].card_price + "金粒"
        }
    }

    /**
     * After the exchange message is toasted, shop info is requested again so the balance and card
     * list show the new state.
     */
    override fun setData2(info: String) {
        val toast = Toast.makeText(this, info, Toast.LENGTH_SHORT)
        toast.show()
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        mPresenter.getData("Api/UserShare/getGoldShopInfo",params)
    }

    override fun start() {
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        mPresenter.getData("Api/UserShare/getGoldShopInfo",params)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Because this lazy value is first read in init, the presenter is created while the activity
     * is being constructed.
     */
    private val mPresenter by lazy {
        GoldenGrainPresenter(this)
    }
    /**
     * Because num2 starts as "0", any tap made before setData arrives shows the notice dialog
     * instead of the confirmation.
     */
    var num2 = "0"
    var list: ArrayList<List4> = ArrayList()

    init {
        mPresenter.attachView(this)
    }


    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "金粒商城"
    }

    override fun initData() {
        duih1.onClick {
            if (num2=="0"){
                showDialogsRzshz()
            }else{
                DialogUtils.newInstance().Show(this@GoldenGrainActivity, "确定要兑换吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        // getOrNull means no request is sent when the list holds no card at this
                        // index.
                        list.getOrNull(0)?.let { getNet(it.id) }
                    }

                })
            }

        }
        duih2.onClick {
            if (num2=="0"){
                showDialogsRzshz()
            }else{
                DialogUtils.newInstance().Show(this@GoldenGrainActivity, "确定要兑换吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        list.getOrNull(1)?.let { getNet(it.id) }
                    }

                })
            }

        }
        duih3.onClick {
            if (num2=="0"){
                showDialogsRzshz()
            }else{
                DialogUtils.newInstance().Show(this@GoldenGrainActivity, "确定要兑换吗?", object : DialogCallBack {
                    override fun onConfirm() {
                        list.getOrNull(2)?.let { getNet(it.id) }
                    }

                })
            }

        }
        mx.onClick {
            startActivity<DetailedActivity>()
        }
        wdf.onClick {
            DialogGetData(this@GoldenGrainActivity).get_help_info("14")
        }
        dhxm.onClick {
            DialogGetData(this@GoldenGrainActivity).get_help_info("15")
        }

    }
    fun showDialogsRzshz() {
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_viewsrzshz2, null)
        val tv = dialogView.findViewById<TextView>(R.id.srz_bt)
        val builder = AlertDialog.Builder(this)
        val dialog = builder.create()
        // The window background is made transparent so only the inflated layout's own background
        // shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(dialogView)
        tv.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * getNet adds card_id to the token, and the outcome returns through setData2.
     */
    fun getNet(str :String){
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        params.put("card_id",str)
        mPresenter.getData2("Api/UserShare/doGoldPay",params)
    }


    override fun layoutId(): Int {
        return R.layout.activity_golden_grain
    }

}
