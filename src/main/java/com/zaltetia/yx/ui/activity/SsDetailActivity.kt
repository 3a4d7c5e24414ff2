/*
 * Shows one appeal's details and lets the user withdraw it. initData builds a four-column image
 * grid, reads report_id from the intent and asks the presenter for the details. The presenter
 * answers through setData(SSDbean), which fills the text fields and sets whether the withdraw
 * button and the image row are visible. Withdrawing sends the same report_id to a cancel endpoint,
 * and setData(String) then shows the result message and closes the screen.
 */
package com.zaltetia.yx.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.IamgeHireAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.SSDbean
import com.zaltetia.yx.mvp.contract.SsDetailContract
import com.zaltetia.yx.mvp.presenter.SsDetailPresenter
import com.zaltetia.yx.util.LoginUtils
import kotlinx.android.synthetic.main.activity_ss_detail.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SsDetailActivity : BaseActivity() ,SsDetailContract.View {
    override fun setData(info: SSDbean) {
        // A category of "0" selects the first heading. Every other value, including an empty one,
        // selects the merchant heading.
        if (info.category=="0"){
            num_tv.text="申诉游侠"
        }else{
            num_tv.text="申诉商家"
            if(type3==2){}

        }

        // This runs after the response arrives, so the server's is_show_cancel flag overrides the
        // visibility that initView set from type3.
        if (info.is_show_cancel=="0"){
            tv_right.visibility= View.GONE
        }else{
            tv_right.visibility= View.VISIBLE
        }

        zt2.text = info.add_time
        time11.text=info.content
        time12.text = info.audit_status_name


        // When there are no images, the whole image row is hidden instead of showing an empty
        // grid.
        if (info.img_url.size>0){
            ll3.visibility=View.VISIBLE
            adapter.setNewData(info.img_url)
        }else{
            ll3.visibility=View.GONE
        }

    }

    override fun setData(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * This is assigned in initData and must be set before the detail response reaches setData.
     */
    lateinit var adapter:IamgeHireAdapter
    var report_id=""
    var type3=0
    override fun initView() {
        // A type3 of 1 hides the withdraw button. A missing extra defaults to 0 and shows it,
        // until the server response decides.
        type3=intent.getIntExtra("type3",0)
        iv_left.onClick { finish()  }
        tv_title.text="申诉详情"
        tv_right.text="撤销申诉"
        if (type3==1){
            tv_right.visibility= View.GONE
        }else{
            tv_right.visibility= View.VISIBLE
        }
        tv_right.onClick {
            var mParams = HttpParams()
            mParams.put("token", LoginUtils.user?.token)
            // report_id is read when the button is clicked, so it carries the value that initData
            // stored.
            mParams.put("report_id", report_id)
            mPresenter.getData2("/Api/TaskOrder/cancel_report", mParams)
        }


    }
    var list=ArrayList<String>()
    override fun initData() {
        rv.layoutManager= GridLayoutManager(this,4)
        adapter= IamgeHireAdapter(list)
        adapter.bindToRecyclerView(rv)
        // The intent must carry "report_id". If the extra is missing, this line throws before any
        // request is sent.
        report_id=intent.getStringExtra("report_id")!!


        val mParams = HttpParams()
        mParams.put("token", LoginUtils.user?.token)
        mParams.put("report_id", report_id)
        mPresenter.getData("/Api/TaskOrder/get_report_detail",mParams)


    }

    override fun layoutId(): Int {
        return R.layout.activity_ss_detail
    }

    override fun start() {
        time2.onClick {

        }
    }


    private val mPresenter: SsDetailPresenter by lazy { SsDetailPresenter(this) }
    /**
     * The presenter is attached during construction, ahead of the requests made in initData and by
     * the withdraw click.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
