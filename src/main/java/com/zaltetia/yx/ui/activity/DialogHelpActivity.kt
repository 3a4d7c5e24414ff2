/*
 * Shows one goods offer (GoodsBean9) from "Api/User/help_task_goods" and lets the user join or
 * decline it through "Api/User/participate_help_task". initData requests the offer, and setData
 * stores it and shows its name and image. gb sends is_participate 1, and when setData2 is called
 * it opens WebZlActivity with the stored bean and closes. gb89 sends 0, and setData3 only closes
 * the screen. setError closes the screen too, and the back key is ignored, so the screen can only
 * close through these callbacks.
 */
package com.zaltetia.yx.ui.activity

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.GoodsBean9
import com.zaltetia.yx.mvp.contract.DialogHelpContract
import com.zaltetia.yx.mvp.presenter.DialogHelpPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage

import kotlinx.android.synthetic.main.activity_dialog_help.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class DialogHelpActivity :BaseActivity(),DialogHelpContract.View{


    private val mPresenter : DialogHelpPresenter by lazy { DialogHelpPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Set only in setData, but read by the gb and gb89 handlers, so those do nothing until the
     * goods response has arrived.
     */
    lateinit var bean:GoodsBean9
    override fun setData(info: GoodsBean9) {
        bean = info
        bt.text = info.goods_name

        XImage.loadImage(goods,info.goods_img,1)
    }

    override fun setData2(info: String) {
        // bean is passed on as the "bean" extra. gb only sends its request after bean is set, and
        // that request is the one that leads here.
        startActivity<WebZlActivity>("bean" to bean)
        finish()
    }

    override fun setData3(info: String) {


      finish()
    }

    /**
     * Any failure closes the screen, because the back key cannot do it.
     */
    override fun setError() {
        finish()
    }

    override fun start() {
    }

    override fun initView() {

        gb.onClick {
            if (!::bean.isInitialized) return@onClick
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("is_participate", 1)  //是否参与0或1
            params.put("record_id", bean.id)  //  帮帮记录id


            mPresenter.getData2("Api/User/participate_help_task",params)
        }

        gb89.onClick {
            if (!::bean.isInitialized) return@onClick
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("is_participate", 0)  //是否参与0或1
            params.put("record_id", bean.id)  //  帮帮记录id


            mPresenter.getData3("Api/User/participate_help_task",params)
        }
    }

    override fun initData() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)

        mPresenter.getData("Api/User/help_task_goods",params)


    }

    override fun layoutId(): Int =R.layout.activity_dialog_help


    /**
     * The empty body swallows the back press, so the user must answer with gb or gb89.
     */
    override fun onBackPressed() {
        //屏蔽
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
