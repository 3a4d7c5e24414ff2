/*
 * Shows the activity_welfare screen with a back button that closes it, a fixed title, and a price
 * taken from the launching intent, with a presenter attached at construction and detached on
 * destroy.
 */
package com.zaltetia.yx.ui.activity

import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.WelfareContract
import com.zaltetia.yx.mvp.presenter.WelfarePresenter
import kotlinx.android.synthetic.main.activity_welfare.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class WelfareActivity :BaseActivity(),WelfareContract.View{


	private val mPresenter: WelfarePresenter by lazy { WelfarePresenter(this) }


    /**
     * Runs at construction, so it creates the lazy presenter and attaches the view then.
     */
    init { mPresenter.attachView(this) }

    override fun start() {

    }

    override fun setData(info: String) {

    }

    override fun layoutId(): Int = R.layout.activity_welfare

    override fun initData() {

    }

    override fun initView() {
	    iv_left.onClick {
		    finish()
	    }
	    tv_title.text="山区公益金"
	    // If the intent has no "price" extra, Kotlin string concatenation shows "null" after the
	    // prefix.
	    price2.text=" ¥:"+intent.getStringExtra("price")
    }

    override fun onDestroy() {
	    super.onDestroy()
	    mPresenter.detachView()
    }
}
