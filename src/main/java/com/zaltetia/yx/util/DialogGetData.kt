/*
 * Builds and shows modal AlertDialog prompts from inflated layouts, plus one dialog fed by a
 * network request for help data. Each show method follows the same steps: inflate its layout
 * without a parent, fill any title TextViews from its arguments, create an AlertDialog from the
 * held context, clear the window background, attach the view, wire click handlers, and call
 * show(). Confirm handlers take one of three forms: they call DialogCallBack.OnListen and then
 * dismiss, they pass the dialog to DialogCallBack2 so the caller decides when to close it, or they
 * simply dismiss. get_help_info fetches help data over HTTP and, on a success status, reuses
 * showDialogs to display it.
 */
package com.zaltetia.yx.util

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.ui.activity.home.HelpDataBean
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * context inflates every layout, builds every dialog and tags the help request, so it must be able
 * to host a dialog, such as an Activity; being an internal var, it can be replaced between calls.
 */
class DialogGetData(internal var context: Context) {
    /**
     * Shows a one-button notice where message1 goes to tv_title2 and message2 to tv_title, in
     * crossed order. Tapping tv runs callBack.OnListen() first and only then dismisses, so the
     * callback runs while the dialog is still on screen.
     */
    fun showDialogs(callBack: DialogCallBack, message1: String, message2: String) {
        val views: View = LayoutInflater.from(context).inflate(R.layout.dialog_views, null)
        val tv = views.findViewById<TextView>(R.id.tv)
        val tvTitle = views.findViewById<TextView>(R.id.tv_title)
        val tvTitle2 = views.findViewById<TextView>(R.id.tv_title2)
        tvTitle2.text = message1
        tvTitle.text = message2
        // create() builds the dialog without showing it, so its window already exists and can be
        // styled before show().
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            // Clearing the default frame leaves only the inflated layout's own background and
            // shape visible.
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tv.onClick {
            // OnListen runs before dismiss, so if the callback throws, the dismiss line is not
            // reached and the dialog stays open.
            callBack.OnListen()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 认证审核弹出对话框
     */
    fun showDialogsRzshz(callBack: DialogCallBack) {
        // Nothing in this layout is filled from arguments; only tv is wired, running OnListen and
        // then dismissing.
        val views: View = LayoutInflater.from(context).inflate(R.layout.dialog_viewsrzshz, null)
        val tv = views.findViewById<TextView>(R.id.tv)

        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tv.onClick {
            callBack.OnListen()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Single-message variant: message1 fills tv_1, and tv confirms by calling OnListen followed by
     * dismiss.
     */
    fun showDialogsgl(callBack: DialogCallBack, message1: String) {
        val views: View = LayoutInflater.from(context).inflate(R.layout.dialog_viewsgl, null)
        val tv = views.findViewById<TextView>(R.id.tv)
        val tv1 = views.findViewById<TextView>(R.id.tv_1)
        tv1.text = message1
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tv.onClick {
            callBack.OnListen()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * The caller supplies the layout id, which must contain views with the ids recyclerView, tv
     * and iv1; otherwise findViewById yields null and the assignments below fail.
     */
    fun showDialogsList(callBack: DialogCallBack2, list: ArrayList<String>, layout: Int) {

        val views: View = LayoutInflater.from(context).inflate(layout, null)
        val recyclerView = views.findViewById<RecyclerView>(R.id.recyclerView)

        val tv = views.findViewById<TextView>(R.id.tv)
        val iv1 = views.findViewById<ImageView>(R.id.iv1)

        // One row per entry in list, each inflated from dialoglist_view_item.
        val adapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialoglist_view_item, list) {
                override fun convert(helper: BaseViewHolder, item: String) {
                }
            }

        // A default LinearLayoutManager stacks rows vertically; it is built from App.context
        // rather than the dialog's context.
        recyclerView.layoutManager = LinearLayoutManager(
            App.context
        )
        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)

        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        // Neither tv nor iv1 dismisses on its own: both hand the dialog to OnListen(dialog), so
        // closing it is up to the caller.
        tv.onClick {
            callBack.OnListen(dialog)
        }
        iv1.onClick {
            callBack.OnListen(dialog)
        }
        dialog.show()
    }

    /**
     * Runs the same steps as showDialogsList with the same view ids, so the supplied layout must
     * also provide recyclerView, tv and iv1.
     */
    fun showDialogsList2(callBack: DialogCallBack2, list: ArrayList<String>, layout: Int) {

        val views: View = LayoutInflater.from(context).inflate(layout, null)
        val recyclerView = views.findViewById<RecyclerView>(R.id.recyclerView)
        val tv = views.findViewById<TextView>(R.id.tv)
        val iv1 = views.findViewById<ImageView>(R.id.iv1)

        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialoglist_view_item, list) {
            override fun convert(helper: BaseViewHolder, item: String) {
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(App.context)
        recyclerView.adapter = adapter
        adapter.bindToRecyclerView(recyclerView)

        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tv.onClick {
            callBack.OnListen(dialog)
        }
        iv1.onClick {
            callBack.OnListen(dialog)
        }
        dialog.show()
    }

    /**
     * Two-button confirm on item_customts99: message fills tv_title, tvRight runs OnListen and
     * then dismisses, and left only dismisses, so the callback fires only from the right button.
     */
    fun getDialogDate(callBack: DialogCallBack, message: String) {
        val views: View = LayoutInflater.from(context).inflate(R.layout.item_customts99, null)
        val tvRight = views.findViewById<TextView>(R.id.tvRight)
        val left = views.findViewById<TextView>(R.id.left)
        val tvTitle = views.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = message
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tvRight.onClick {
            callBack.OnListen()
            dialog.dismiss()
        }
        left.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Behaves exactly like getDialogDate, with the same layout, ids and button roles.
     */
    fun getDialogDate3(callBack: DialogCallBack, message: String) {
        val views: View = LayoutInflater.from(context).inflate(R.layout.item_customts99, null)
        val tvRight = views.findViewById<TextView>(R.id.tvRight)
        val left = views.findViewById<TextView>(R.id.left)
        val tvTitle = views.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = message
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tvRight.onClick {
            callBack.OnListen()
            dialog.dismiss()
        }
        left.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Informational prompt with no callback: message fills tv_title of the ts layout, and tvRight
     * and left both just dismiss.
     */
    fun getDialogDate2(
                       message: String) {
        val views: View = LayoutInflater.from(context).inflate(R.layout.ts, null)
        val tvRight = views.findViewById<TextView>(R.id.tvRight)
        val left = views.findViewById<TextView>(R.id.left)
        val tvTitle = views.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = message
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tvRight.onClick {
            dialog.dismiss()
        }
        left.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * No-argument overload of getDialogDate8 showing the fixed content of item_customts88; only
     * tvRight has a handler, and it dismisses.
     */
    fun getDialogDate8() {
        val views: View = LayoutInflater.from(context).inflate(R.layout.item_customts88, null)
        val tvRight = views.findViewById<TextView>(R.id.tvRight)
        val left = views.findViewById<TextView>(R.id.left)
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tvRight.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Fixed-content confirm on item_sh2: tvRight calls OnListen and then dismisses, and left only
     * dismisses.
     */
    fun getDialogDateSH2(callBack: DialogCallBack) {
        val views: View = LayoutInflater.from(context).inflate(R.layout.item_sh2, null)
        val tvRight = views.findViewById<TextView>(R.id.tvRight)
        val left = views.findViewById<TextView>(R.id.left)
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tvRight.onClick {
            callBack.OnListen()
            dialog.dismiss()
        }
        left.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Same flow as getDialogDateSH2; only the inflated layout, item_sh, differs.
     */
    fun getDialogDateSH(callBack: DialogCallBack) {
        val views: View = LayoutInflater.from(context).inflate(R.layout.item_sh, null)
        val tvRight = views.findViewById<TextView>(R.id.tvRight)
        val left = views.findViewById<TextView>(R.id.left)
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tvRight.onClick {
            callBack.OnListen()
            dialog.dismiss()
        }
        left.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Here message goes to tv_title and tv_title2 to tv_title2, in matching order unlike
     * showDialogs; tvRight confirms through OnListen and left cancels.
     */
    fun getDialogDate4(callBack: DialogCallBack, message: String, tv_title2: String) {
        val views: View = LayoutInflater.from(context).inflate(R.layout.item_customts4, null)
        val tvRight = views.findViewById<TextView>(R.id.tvRight)
        val left = views.findViewById<TextView>(R.id.left)

        val tvTitle = views.findViewById<TextView>(R.id.tv_title)
        val tvTitle2 = views.findViewById<TextView>(R.id.tv_title2)
        tvTitle.text = message
        tvTitle2.text = tv_title2
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tvRight.onClick {
            callBack.OnListen()
            dialog.dismiss()
        }
        left.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Overload taking a callback, used to confirm a charge against the account balance, with
     * tvRight confirming and left cancelling.
     */
    fun getDialogDate8(callBack: DialogCallBack, message: String) {
        val views: View = LayoutInflater.from(context).inflate(R.layout.item_customts8, null)
        val tvRight = views.findViewById<TextView>(R.id.tvRight)
        val left = views.findViewById<TextView>(R.id.left)
        val tvTitle = views.findViewById<TextView>(R.id.tv_title)
        // message is only the amount; the fixed text around it forms a sentence about deducting
        // from the account balance in yuan, so passing "20" shows that sentence with 20 in the
        // middle.
        tvTitle.text = "即将从你的账户余额中扣除" + message + "元"
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tvRight.onClick {
            callBack.OnListen()
            dialog.dismiss()
        }
        left.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Same item_customts8 layout and button roles as the charge prompt, but message is placed into
     * tv_title verbatim with no surrounding text.
     */
    fun getDialogDate11(callBack: DialogCallBack, message: String) {
        val views: View = LayoutInflater.from(context).inflate(R.layout.item_customts8, null)
        val tvRight = views.findViewById<TextView>(R.id.tvRight)
        val left = views.findViewById<TextView>(R.id.left)
        val tvTitle = views.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = message
        val dialog = AlertDialog.Builder(context).create()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        dialog.setView(views)

        tvRight.onClick {
            callBack.OnListen()
            dialog.dismiss()
        }
        left.onClick {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 获取帮助信息，并以对话框显示其标题和内容
     */
    fun get_help_info(id: String) {

        // The help entry is chosen by the single form field id.
        val params = HttpParams()
        params.put("id", id)

        // The form is posted with context as the request tag, so OkGo's tag-based cancel with the
        // same context can drop it.
        OkGo.post<BaseResponse<HelpDataBean>>("http://app.example/index.php//Api/Help/get_help_info")
            .tag(context)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<HelpDataBean>>(context) {
                // Only status == 1 with a non-null data payload leads to a dialog; any other
                // status or an empty payload returns without showing anything. name goes in as
                // message1 and lands in tv_title2, content goes in as message2 and lands in
                // tv_title, and the empty callback means the button only dismisses.
                override fun onSuccess(response: com.zaltetia.yx.http.BaseResponse<HelpDataBean>?) {
                    val data = response
                    if (data != null && data.status == 1) {
                        if (data.data != null) {

                            showDialogs(object : DialogCallBack {
                                override fun OnListen() {
                                }
                            },
                                data.data?.name!!,
                                data.data?.content!!
                            )
                        }
                    }
                }
            })
    }
}
