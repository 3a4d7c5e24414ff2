/*
 * Lets a user rate a task order. start() asks the presenter for the user info tied to the order
 * id, and setData2 shows the avatar, name and time it returns. A tap on tv_tj posts the score
 * picked on the rating bar, and setData then shows the reply and closes the screen. The presenter
 * is attached at construction and detached in onDestroy. ids is filled in initData, so that must
 * run before start() sends it.
 */
package com.zaltetia.yx.ui.activity

import android.widget.Toast
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.YxBean
import com.zaltetia.yx.mvp.contract.Comment2Contract
import com.zaltetia.yx.mvp.presenter.Comment2Presenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.widget.MyRatingBar
import kotlinx.android.synthetic.main.activity_comment2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class Comment2Activity : BaseActivity(), Comment2Contract.View {
    private val mPresenter by lazy {
        Comment2Presenter(this)
    }

    /**
     * The lazy delegate builds the presenter on first use right here, so it holds this view from
     * construction onward.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun setData2(info: YxBean) {
        XImage.headImage(iv_headyx,info.head_pic,1)
        tv_nameyx.text = info.nickname + "游侠"
        tv_time.text = info.time + "送达"
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "评价"
    }

    /**
     * Order id from the launching intent; start() and the submit tap send whatever it holds at
     * that moment.
     */
    var ids = ""
    /**
     * Set only by the rating bar callback, so if the bar is never touched an empty string is
     * submitted.
     */
    var score = ""
    override fun initData() {
        // The launching intent must carry an "ids" extra, or the !! throws NullPointerException.
        ids = intent.getStringExtra("ids")!!

        rating.setOnTouchCheckListener(object : MyRatingBar.TouchCheckListener {
            override fun touch(text: Int) {
                // A touch reporting 4 sets the label to "(4分)" and score to "4".
                pf1.text = "(" + text + "分)"
                score = text.toString()
            }

        })
        tv_tj.onClick {
            var params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("id", ids)
            params.put("score", score)
            mPresenter.getData("/Api/TaskOrder/comment", params)
        }
    }

    override fun start() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put("id", ids)
        mPresenter.getData2("/Api/TaskOrder/comment_user_info", params)

    }

    override fun layoutId(): Int {
        return R.layout.activity_comment2
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
