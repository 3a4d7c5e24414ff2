/*
 * Shows a promotion and sharing dashboard. initView attaches the presenter. lazyLoad wires every
 * click handler, binds the list adapter and requests getShareInfo with the user token. The
 * presenter answers through setData, which fills the header, the three counters and two BuyInfo
 * lists. Two tab pairs keep their choice in fields: type990 picks user or shop counters, and type4
 * picks the shown list and is passed to BuyListActivity. The last TGHome is cached in bean so tab
 * clicks can redraw counters without a new request.
 */
package com.zaltetia.yx.ui.fragment

import android.app.AlertDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.BuyAdapter2
import com.zaltetia.yx.base.BaseFragment
import com.zaltetia.yx.bean.BuyInfo
import com.zaltetia.yx.bean.TGHome
import com.zaltetia.yx.mvp.contract.ExtensionContract
import com.zaltetia.yx.mvp.presenter.ExtensionPresenter
import com.zaltetia.yx.ui.activity.BuyListActivity
import com.zaltetia.yx.ui.activity.GoldenGrainActivity
import com.zaltetia.yx.ui.activity.PayDsActivity2
import com.zaltetia.yx.ui.activity.PromoterActivity
import com.zaltetia.yx.ui.activity.ShareActivity
import com.zaltetia.yx.ui.activity.WebZlActivity2
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogGetData
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.XImage
import kotlinx.android.synthetic.main.fragment_extension.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor
import org.jetbrains.anko.sdk27.coroutines.onClick

class ExtensionFragment : BaseFragment(), ExtensionContract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_extension
    }

    /**
     * Lazy, so the presenter is built on first use, which is attachView in initView;
     * requireActivity needs the fragment attached by then. It is detached again in onDestroy.
     */
    private val mPresenter: ExtensionPresenter by lazy { ExtensionPresenter(requireActivity()) }

    override fun initView() {
        mPresenter.attachView(this)

    }

    /**
     * Null until the first setData, so tab clicks before a response write null text through the
     * safe calls.
     */
    var bean: TGHome? = null
    /**
     * Assigned in lazyLoad before the request is sent; setData calls setNewData on it, so a
     * response arriving before lazyLoad would hit an uninitialized lateinit.
     */
    lateinit var adapter: BuyAdapter2

    override fun lazyLoad() {

        // The "tjhd" preference defaults to 0, so wenth stays visible on every lazyLoad until an
        // smm click stores 1.
        if (PreferenceUtils.getIntDefault("tjhd", 0) == 0) {
            wenth.visibility = View.VISIBLE
        } else {
            wenth.visibility = View.GONE
        }

        fxx3.onClick {
            requireActivity().startActivity<ShareActivity>()
        }

        ljfx.onClick {
            requireActivity().startActivity<ShareActivity>()
        }

        buy88.onClick {
            // promoter_level starts as "0" and is replaced by each setData; only the exact string
            // "0" opens PayDsActivity2, and any other value shows the toast.
            if (promoter_level == "0") {
                requireActivity().startActivity<PayDsActivity2>()
            } else {
                Toast.makeText(requireActivity(), "\u65e0\u9700\u91cd\u590d\u8d2d\u4e70", Toast.LENGTH_SHORT).show()
            }
        }

        line902.onClick {
            requireActivity().startActivity<WebZlActivity2>()
        }

        rv.layoutManager = LinearLayoutManager(requireActivity())
        // On first load list is still empty; setData later swaps in the response lists.
        adapter = BuyAdapter2(list)
        adapter.bindToRecyclerView(rv)

        tg4.onClick {
            // Redraws from the cached response rather than refetching; the tg5 handler mirrors
            // this with the shop_* fields.
            num99.text = bean?.user_mouth_num
            num98.text = bean?.user_total_num
            num96.text = bean?.user_total_amount
            tg4.textSize = 18f
            tg5.textSize = 16f
            // Remembered so a later setData refills the counters for this same tab.
            type990 = 0

            tg4.textColor = Color.parseColor("#121735")
            tg4_line.visibility = View.VISIBLE

            tg5_line.visibility = View.GONE

            tg5.textColor = Color.parseColor("#858A9D")
        }

        tg5.onClick {
            type990 = 1
            num99.text = bean?.shop_mouth_num
            num98.text = bean?.shop_total_num
            num96.text = bean?.shop_total_amount
            tg5.textSize = 18f
            tg4.textSize = 16f

            tg4_line.visibility = View.GONE

            tg5_line.visibility = View.VISIBLE

            tg5.textColor = Color.parseColor("#121735")

            tg4.textColor = Color.parseColor("#858A9D")
        }



        // type4 "1" pairs with list and "2" with list2; both clicks reuse the lists last stored by
        // setData.
        tg44.onClick {
            type4 = "1"
            adapter.setNewData(list)
            tg44.textSize = 18f
            tg55.textSize = 16f

            tg44.textColor = Color.parseColor("#121735")
            tg44_line.visibility = View.VISIBLE

            tg55_line.visibility = View.GONE

            tg55.textColor = Color.parseColor("#858A9D")
        }

        tg55.onClick {
            type4 = "2"

            adapter.setNewData(list2)
            tg55.textSize = 18f
            tg44.textSize = 16f

            tg44_line.visibility = View.GONE

            tg55_line.visibility = View.VISIBLE

            tg55.textColor = Color.parseColor("#121735")

            tg44.textColor = Color.parseColor("#858A9D")
        }


        // Sent only after the adapter exists, because the reply lands in setData, which uses it.
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("Api/UserShare/getShareInfo", params)


        smm.onClick {
            // Storing 1 keeps wenth hidden on later lazyLoad runs.
            PreferenceUtils.putInt("tjhd", 1)
            wenth.visibility = View.GONE
            // Each help label passes its own id string to get_help_info; the labels differ only in
            // that id.
            DialogGetData(requireActivity()).get_help_info("8")
        }


        tgcjsm.onClick {
            DialogGetData(requireActivity()).get_help_info("9")
        }


        tcsfsm.onClick {
            DialogGetData(requireActivity()).get_help_info("10")
        }


        textView.onClick {
            DialogGetData(requireActivity()).get_help_info("11")
        }


        textView4.onClick {
            DialogGetData(requireActivity()).get_help_info("12")
        }


        textView5.onClick {
            DialogGetData(requireActivity()).get_help_info("13")
        }



        more90.onClick {
            // Passes the current type4, so BuyListActivity receives "1" or "2" matching the
            // highlighted tab.
            requireActivity().startActivity<BuyListActivity>("type" to type4)
        }


        tgy.onClick {
            lazyLoad16()
        }


        line901.onClick {
            requireActivity().startActivity<GoldenGrainActivity>()
        }


    }

    /**
     * 0 selects user_* counters, 1 selects shop_* counters; set by the tg4 and tg5 clicks.
     */
    var type990 = 0
    var list = ArrayList<BuyInfo>()
    var list2 = ArrayList<BuyInfo>()
    override fun setData(info: TGHome) {
        XImage.headImage(hede, info.head_pic, 1)
        name3897.text = info.user_name
        promoter_level = info.promoter_level
        // Only rank_id "2" shows vip11; any other value, including empty, hides it.
        if (info.rank_id == "2") {
            vip11.visibility = View.VISIBLE
        } else {
            vip11.visibility = View.GONE
        }
        // For example, after a tg5 click type990 is 1, so a refresh via updata shows the shop_*
        // values.
        if (type990 == 0) {
            num99.text = info.user_mouth_num
            num98.text = info.user_total_num
            num96.text = info.user_total_amount
        } else {
            num99.text = info.shop_mouth_num
            num98.text = info.shop_total_num
            num96.text = info.shop_total_amount
        }

        is_certification = info.`is_certification`

        thy2.text = info.promoter_msg
        // Cached for the tab handlers; the two lists are replaced by the response's, and the
        // adapter is reset to list.
        bean = info
        list = info.user_list
        list2 = info.shop_list
        adapter.setNewData(list)
    }

    /**
     * Builds a confirm dialog from dialog_views3 with fixed texts; ok dismisses and then runs
     * callBack.ok, while cancle only dismisses.
     */
    fun showDialogs11(callBack: DialogCallBack) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_views3, null)

        val cancle = inflate.findViewById<TextView>(R.id.cancle)
        val ok = inflate.findViewById<TextView>(R.id.ok)
        val tv = inflate.findViewById<TextView>(R.id.tv)
        tv.text = "\u4f60\u8fd8\u6ca1\u6709\u5b9e\u540d\u8ba4\u8bc1\uff01"
        ok.text = "\u53bb\u8ba4\u8bc1"
        cancle.text = "\u53d6\u6d88"

        val dialog = AlertDialog.Builder(context).create()
        // The window background is made transparent so only the inflated layout's own drawing
        // shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(inflate)
        ok.onClick {
            dialog.dismiss()
            callBack.ok()
        }
        cancle.onClick {
            dialog.dismiss()
        }
        dialog.show()

    }

    /**
     * Single-button dialog; ok2 dismisses it and then opens PromoterActivity.
     */
    fun showDialogsRzshz() {
        val inflate = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_viewsrzshz3, null)

        val ok2 = inflate.findViewById<TextView>(R.id.ok2)
        val dialog = AlertDialog.Builder(requireActivity()).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(inflate)
        ok2.onClick {
            dialog.dismiss()
            requireActivity().startActivity<PromoterActivity>()
        }
        dialog.show()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy keeps the presenter from holding this view past
        // destruction.
        mPresenter.detachView()
    }

    /**
     * Repeats the lazyLoad request without rewiring views; the result again arrives through
     * setData.
     */
    fun updata() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("Api/UserShare/getShareInfo", params)
    }

    /**
     * Same layout and buttons as showDialogs11, but the message comes from str.
     */
    fun showDialogs(callBack: DialogCallBack, str: String) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_views3, null)

        val cancle = inflate.findViewById<TextView>(R.id.cancle)
        val ok = inflate.findViewById<TextView>(R.id.ok)
        val tv = inflate.findViewById<TextView>(R.id.tv)
        tv.text = str
        ok.text = "\u53bb\u8ba4\u8bc1"
        cancle.text = "\u53d6\u6d88"

        val dialog = AlertDialog.Builder(context).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(inflate)
        ok.onClick {
            dialog.dismiss()
            callBack.ok()

        }
        cancle.onClick {
            dialog.dismiss()
        }
        dialog.show()

    }

    /**
     * Empty until setData copies the response value.
     */
    var is_certification = ""

    /**
     * "1" matches the list tab that lazyLoad shows first.
     */
    var type4 = "1"

    var promoter_level = "0"

}
