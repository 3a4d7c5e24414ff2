/*
 * A customer-service screen where the user types a question and sees either one text answer or a
 * tappable list of matching entries. On start it loads the user's head picture from the
 * user-centre endpoint and binds ChartAdapter to the shared list field. Send posts the question as
 * a keyword, with the login token, through Chat2Presenter, and results return through the
 * contract's setData. Tapping an entry either shows its content inline or opens WEbbActivity3 with
 * its web_url. The presenter is attached at construction and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.ChartAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.Chart
import com.zaltetia.yx.bean.ChartBean
import com.zaltetia.yx.bean.MyInfoBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.Chat2Contract
import com.zaltetia.yx.mvp.presenter.Chat2Presenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yx.util.XImage

import kotlinx.android.synthetic.main.activity_chat2.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class Chat2Activity : BaseActivity(), Chat2Contract.View {

    private val mPresenter by lazy { Chat2Presenter(this) }

    init {mPresenter.attachView(this) }

    /**
     * A type of "0" shows info.info.content in desc and hides the list. Any other type replaces
     * the list. Every path ends by clearing the input field.
     */
    override fun setData(info: ChartBean) {
        head2.visibility = View.VISIBLE
        desc.visibility = View.VISIBLE
        if (info.type=="0"){
            desc.visibility = View.VISIBLE
            desc.text = info.info.content
            bt.visibility = View.GONE
            rv.visibility = View.GONE
        }else{
            var str = zx.text.toString()

            // The adapter was built over the old list object, but setNewData below gives it this
            // one. The click handler and the adapter then index the same data.
            list  = info.list
            for (i in 0 until info.list.size){
                list[i].key = str
            }

            // With an empty result, firstOrNull yields null, so desc is shown with no text and the
            // list stays hidden.
            if (list.size == 0){
                desc.visibility = View.VISIBLE
                desc.text = list.firstOrNull()?.content
                bt.visibility = View.GONE
                rv.visibility = View.GONE
            } else{
                desc.visibility = View.GONE
                bt.visibility = View.VISIBLE
                rv.visibility = View.VISIBLE
                adapter.setNewData(info.list)
            }
        }
        zx.setText("")

    }

    override fun layoutId(): Int = R.layout.activity_chat2

    /**
     * This is assigned in initData, and setData relies on it. A result that arrives before
     * initData runs would throw an uninitialized-property error.
     */
    lateinit var adapter : ChartAdapter

    override fun initView() {

        iv_left.onClick {
            finish()
        }
        tv_title.text = "客服"
    }

    override fun initData() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)

        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString("Api/User/user_center"))
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<MyInfoBean>>(this) {

                override fun onSuccess(response: BaseResponse<MyInfoBean>?) {
                    val info = response?.data
                    if (info != null) {
                        XImage.headImage(findViewById(R.id.head), info.head_pic, 1)
                    }

                }
            })

        // The adapter starts over the empty list field and is filled later by setData.
        rv.layoutManager = LinearLayoutManager(this@Chat2Activity)
        adapter = ChartAdapter(list)
        adapter!!.bindToRecyclerView(rv)
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // A null or blank web_url shows the entry's content in desc in place of the list.
                // Any other value opens it in WEbbActivity3.
                if (list[position].web_url.isNullOrBlank()){
                    desc.visibility = View.VISIBLE
                    desc.text = list[position].content
                    bt.visibility = View.GONE
                    rv.visibility = View.GONE
                }else{
                    startActivity<WEbbActivity3>("url" to list[position].web_url)
                }
            }
        })
    }

    override fun start() {
        save.onClick {
            val content = zx.text.toString()
            // Blank input shows a toast and sends nothing.
            if (content.isBlank()){
                val toast = Toast.makeText(this@Chat2Activity,"咨询问题不能为空", Toast.LENGTH_SHORT)
                toast.show()
                return@onClick
            }
            // descc shows the question text while the answer is loading.
            descc.text = zx.text.toString()
            hideKeyboard(this@Chat2Activity)

            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("keyword", content)

            mPresenter.getData("/Api/Public/get_problem",params)
        }

        zx?.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
    /**
     * This list is shared by setData, the adapter and the click handler, so a click position
     * indexes into it.
     */
    var list  = ArrayList<Chart>()

}
