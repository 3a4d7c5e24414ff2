/*
 * Shows a read-only view of real-name verification details that the caller passes in. The
 * launching intent carries a serialized record, and initData fills the name, the ID number and
 * both ID card images from it. The presenter is attached in the instance initializer, before any
 * lifecycle callback, and is detached in onDestroy. setData shows the presenter's message and
 * closes the screen.
 */
package com.zaltetia.yx.ui.activity

import android.view.View
import android.widget.Toast
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.RZxx
import com.zaltetia.yx.mvp.contract.SmrzContract
import com.zaltetia.yx.mvp.presenter.SmrzPresenter
import com.zaltetia.yx.util.XImage
import kotlinx.android.synthetic.main.activity_smrz2.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SmrzActivity2:BaseActivity(),SmrzContract.View {
    override fun setData(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        finish()
    }

    private val mPresenter: SmrzPresenter by lazy { SmrzPresenter(this) }
    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "实名认证"
        commit.visibility = View.VISIBLE


    }

    override fun layoutId(): Int {
      return R.layout.activity_smrz2

    }

    override fun initData() {
        // The intent must carry an RZxx under "bean". A missing extra or a different type makes
        // this cast throw.
        val bean = intent.getSerializableExtra("bean") as RZxx
        name.text = bean.real_name
        id_tv.text = bean.idcard_num
        XImage.loadImage(iv_sfz1,bean.idcard_front,1)
        XImage.loadImage(iv_sfz2,bean.idcard_back,1)





    }

    override fun start() {

    }
    init {
        // This runs during construction, so the presenter is attached before initView or initData
        // can use it.
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
