/*
 * Shows the user's saved search keywords as tappable tags and starts keyword searches. initView
 * sets up the keyboard search action, the close button and a confirm-to-clear dialog, then loads
 * the keywords. onRestart reloads them whenever the screen comes back. Both network calls post the
 * logged-in user's token. A successful clear re-runs the load, so the tags match the server.
 */
package com.zaltetia.yx.ui.activity.home

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.MyFlowAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.DialogCallBack
import com.zaltetia.yx.util.DialogUtils
import com.zaltetia.yx.util.LoginUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagFlowLayout

import kotlinx.android.synthetic.main.activity_shop_search.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SearchActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_shop_search
    }

    override fun initData() {
    }

    override fun initView() {
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed here; returning false for any
                // other action leaves it to the text field's default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank query opens no result screen, but the keyboard is still hidden and
                    // the action still counts as handled.
                    if (!et_search.text.isNullOrBlank())
                        startActivity<SearchListActivity>("key" to et_search.text.toString())
                    hideKeyboard(this@SearchActivity)
                    true
                } else {
                    false
                }
            }
        })
        tv_search2.onClick {
            finish()
        }
        iv.onClick {
            // Only the dialog's onConfirm callback sends the clear request.
            DialogUtils.newInstance().Show(this@SearchActivity, "确定要删除吗?", object : DialogCallBack {
                override fun onConfirm() {
                    reset_search()
                }
            })
                }
        search_data()
    }

    override fun start() {
    }

    /**
     * Refreshes the tags each time the stopped activity becomes visible again, for example after
     * returning from a result screen.
     */
    override fun onRestart() {
        super.onRestart()
        search_data()
    }

    /**
     * Assigned only inside a successful load, so reading it before the first status-1 response
     * throws.
     */
    lateinit var myFlowAdapter: MyFlowAdapter
    /**
     * Only a non-null response with status 1 rebuilds the adapter and tag listener; any other
     * outcome leaves the current tags on screen.
     */
    fun search_data() {
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        OkGo.post<Any>("http://app.example/index.php//Api/Search/search_data")
            .tag(this@SearchActivity)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<SearchDataBean>>>(this) {
                override fun onSuccess(success: BaseResponse<List<SearchDataBean>>?) {
                    if (success != null) {
                        if (success.status == 1) {
                            var mDataList = success.data as ArrayList<SearchDataBean>
                            myFlowAdapter = MyFlowAdapter(this@SearchActivity, mDataList)
                            // An empty list hides the history section; for example, a zero-size
                            // list after clearing sets lsil to GONE.
                            if (mDataList.size > 0) {
                                lsil.visibility = View.VISIBLE
                            }else{
                                lsil.visibility = View.GONE
                            }
                            flow.adapter = myFlowAdapter
                            flow.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
                                override fun onTagClick(
                                    view: View?,
                                    position: Int,
                                    parent: FlowLayout?
                                ): Boolean {
                                    // The tapped position indexes the same list the adapter was
                                    // built from, so each tag opens its own keyword.
                                    startActivity<SearchListActivity>("key" to mDataList[position].keyword)
                                    return true
                                }
                            })
                        }
                    }
                }
            })
    }

    /**
     * Clears the history on the server and reloads on status 1, so search_data can hide the
     * emptied section.
     */
    fun reset_search() {
        val params = HttpParams()
        params.put("token", LoginUtils.user?.token)
        OkGo.post<Any>("http://app.example/index.php//Api/Search/reset_search")
            .tag(this@SearchActivity)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<List<SearchDataBean>>>(this) {
                override fun onSuccess(success: BaseResponse<List<SearchDataBean>>?) {
                    if (success != null) {
                        if (success.status == 1) {
                            search_data()
                        }
                    }
                }
            })
    }
}
