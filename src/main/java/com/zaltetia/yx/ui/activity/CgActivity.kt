/*
 * Shows the result screen after a submission. A back arrow closes it, and extras from the
 * launching Intent choose which message and count are shown. One text view opens WEbbActivity2. A
 * presenter is attached while the activity is constructed and detached in onDestroy.
 */
package com.zaltetia.yx.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.mvp.contract.CgContract
import com.zaltetia.yx.mvp.presenter.CgPresenter
import org.jetbrains.anko.sdk27.coroutines.onClick

class CgActivity : BaseActivity(), CgContract.View {
    override fun layoutId(): Int = R.layout.activity_cg

    /**
     * This is declared above init because Kotlin runs property initializers and init blocks in
     * declaration order; placed below, init would read an unset delegate.
     */
    private val mPresenter: CgPresenter by lazy { CgPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()

    }

    override fun initView() {
        val iv_left = findViewById<ImageView>(R.id.iv_left)
        iv_left.onClick {
            finish()
        }
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.setText("提交审核")

    }

    override fun initData() {
        // Both extras default to 0 when missing, so an Intent without audit_state takes the first
        // branch and the count shows 0.
        val name = intent.getIntExtra("name", 0)
        var audit_state = intent.getIntExtra("audit_state", 0)
        // State 0 shows the xx view with the submitted text; any other value hides xx and shows
        // the shop-opened text.
        if (audit_state == 0) {

            var tjcg = findViewById<TextView>(R.id.tjcg)
            tjcg.text = "提交成功！"
            var xx = findViewById<TextView>(R.id.xx)
            xx.visibility = View.VISIBLE
        } else {

            var xx = findViewById<TextView>(R.id.xx)
            xx.visibility = View.GONE
            var tjcg = findViewById<TextView>(R.id.tjcg)
            tjcg.text = "恭喜您，店铺开通成功！"
        }
        val sl = findViewById<TextView>(R.id.sl)
        // With name 12, the number 12 is placed between the two fixed text parts.
        sl.text = "您是第" + name + "位入驻商家"

    }


    override fun setData(info: String) {
    }

    override fun start() {

        val xiaz = findViewById<TextView>(R.id.xiaz)
        xiaz.onClick {


            startActivity(Intent(this@CgActivity, WEbbActivity2::class.java));

        }
    }

}
