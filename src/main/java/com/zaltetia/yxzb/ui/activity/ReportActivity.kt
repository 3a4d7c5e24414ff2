/*
 * Runs a screen for filing a complaint against a task. It loads complaint types from the server
 * into a single-select list. It lets the user attach up to nine images, which are uploaded to
 * object storage, and then posts the text, the chosen type and the image URLs. Picked images
 * arrive in onActivityResult, go to updateImage for upload, and their URLs collect in list22;
 * updata then rebuilds the grid from list22. The presenter answers through setData, which reports
 * the submit result and closes the screen, and setData2, which supplies the type names.
 */
package com.zaltetia.yxzb.ui.activity

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.view.Window
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.luck.picture.lib.PictureSelector
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.ImageAdapter33
import com.zaltetia.yx.adapter.LMAdapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.VideoBean
import com.zaltetia.yx.bean.XZBean
import com.zaltetia.yx.mvp.contract.ReportContract
import com.zaltetia.yx.mvp.presenter.ReportPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_report.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class ReportActivity: BaseActivity(), ReportContract.View {

    /**
     * Touching mPresenter in init creates it during construction, so the view is attached before
     * any lifecycle callback runs.
     */
    private val mPresenter by lazy { ReportPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Backing list for the image grid: the uploaded images (state 1) followed by an add tile
     * (state 0). updata rebuilds it from list22.
     */
    var list: ArrayList<VideoBean> = ArrayList()
    var list2: ArrayList<String> = ArrayList()
    /**
     * Complaint types; state 1 marks the single selected entry.
     */
    var list222: ArrayList<XZBean> = ArrayList()
    var report_img: String = ""
    var order_id: String= ""
    /**
     * Content of the selected type, or empty when none is selected; it is sent as-is in the type
     * parameter.
     */
    var type2: String= ""
    override fun setData(info: String) {
        toast(info)
        finish()
    }

    /**
     * Replaces all types, each starting unselected with state 0.
     */
    override fun setData2(info: ArrayList<String>) {
        list222.clear()
        info.forEach {
            list222.add(XZBean(0,it))
        }
        adapter2.setNewData(list222)
    }

    override fun layoutId(): Int = R.layout.activity_report

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text="举报"
    }

    override fun initData() {
        rv4.layoutManager=LinearLayoutManager(this)
        adapter2= LMAdapter(list222)
        adapter2!!.bindToRecyclerView(rv4)
        // Tapping the selected item clears it and type2. Tapping any other item first clears every
        // state, then selects it and copies its content into the name field and type2.
        adapter2!!.setOnItemClickListener { adapter, view, position ->
            if (list222[position].state == 1) {
                list222[position].state = 0
                type2 = ""
            } else {
                for (item in list222) {
                    item.state = 0
                }
                list222[position].state = 1
                name.text = list222[position].content
                type2 = list222[position].content
            }
            adapter2!!.notifyDataSetChanged()
        }
        val params = HttpParams()
        params.put("token",LoginUtils.getUser()?.token)
        mPresenter.getData2("/Api/TaskComplaint/get_complaint_type_list",params)
        // The !! throws if the task_id extra is absent, so callers must always pass it.
        order_id = intent.getStringExtra("task_id")!!
        name.onClick {
            hideKeyboard(this@ReportActivity)
            // Opens the type picker overlay. The cancel and qd09 buttons and the overlay itself
            // hide it again.
            dialog2.visibility = View.VISIBLE
        }
        cl.onClick {

        }
        cancle.onClick {
            dialog2.visibility = View.GONE
        }
        qd09.onClick {
            dialog2.visibility = View.GONE
        }
        dialog2.onClick {
            dialog2.visibility = View.GONE
        }
        rv.layoutManager= GridLayoutManager(this,3)
        // The grid starts with only the add tile, so the first tap opens the picker.
        list.add(VideoBean(0,""))
        adapter= ImageAdapter33(list)
        adapter.bindToRecyclerView(rv)
        // Only the add tile (state 0) opens the picker; tapping an uploaded image does nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            var bean = (adapter.data[position] as VideoBean)
            if (bean.state == 0) {
                getImage()
            }
        }
        // Position indexes list22 directly, which works because updata places every uploaded image
        // before the add tile. The remote object is deleted before the local entry is removed.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            OSSOperUtils2.newInstance(this@ReportActivity).del(list22[position].image)
            list22.removeAt(position)
            updata()
        }

    }
    /**
     * Uploaded images as VideoBean(1, full URL). This is the source of truth for the nine-image
     * limit and for img_url.
     */
    var list22: ArrayList<VideoBean> = ArrayList()
    override fun start() {
        // The dialog is built here so it exists before any picker result can call show on it.
        dialogsc = ProgressDialog(this)
        dialogsc?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogsc?.setCanceledOnTouchOutside(false)

        dialogsc?.setProgressStyle(ProgressDialog.STYLE_SPINNER)

        dialogsc?.setMessage("上传中...")
        commit.onClick {
            var content = report_content.text.toString()
            if (content.isBlank()) {
                toast("举报内容不能为空")
            } else {
                val params = HttpParams()
                // Joins the URLs with trailing commas and cuts the last comma; for example, a and
                // b give "a,b," and then "a,b". img_url is omitted when there are no images.
                if (list22.size>0){
                    report_img = ""
                    for (item in list22){
                        report_img = report_img + item.image+","
                    }
                    params.put("img_url",report_img.substring(0,report_img.length-1))
                }
                params.put("token",LoginUtils.getUser()?.token)
                params.put("task_id",order_id)
                params.put("type",type2)
                params.put("content",content)
                mPresenter.getData("/Api/TaskComplaint/complaint",params)
            }
        }
    }

    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    lateinit var adapter: ImageAdapter33
    lateinit var adapter2: LMAdapter
    private var dialogsc: ProgressDialog? =null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK){
            var mList = PictureSelector.obtainMultipleResult(data)
            // Only results with request code 188 are handled.
            if (requestCode == 188) {
                dialogsc?.show()
                var imgsP = ArrayList<String>()
                var imgs = ArrayList<String>()
                for (i in 0 until mList.size) {
                    // Only compressed items are uploaded. Each key is "uploads/" plus the current
                    // millis, the index and the file extension. For example, 1700000000000 with
                    // i=2 and ".jpg" gives "uploads/17000000000002.jpg", so the index keeps keys
                    // within one batch distinct.
                    if (mList[i].isCompressed) {
                        var str = mList[i].compressPath
                        imgsP.add("uploads/" + System.currentTimeMillis().toString() + i + str?.substring(str.lastIndexOf(".")))
                        imgs.add(str)
                    }
                }
                updateImage(imgsP, imgs)
            }
        }
    }

    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath,imagepath
            , object : OssCallBack2 {
                // The UI-bound list changes run inside runOnUiThread, and each key gets the bucket
                // URL prefix.
                override fun onSuccess() {
                    dialogsc?.dismiss()
                    runOnUiThread {
                        for (item in listpath){
                            list22.add(VideoBean(1,"http://bucket.example/" + item))
                        }
                        updata()
                    }
                }
                override fun onFailure() {
                    runOnUiThread {
                        toast("上传失败")
                    }
                    dialogsc?.dismiss()
                }
            })
    }

    /**
     * 更新界面
     */
    fun updata() {
        // Three images give four grid items including the add tile; nine images give nine items
        // and no tile.
        list.clear()
        if (list22.size < 9) {
            list.addAll(list22)
            list.add(VideoBean(0, ""))
        } else {
            list.addAll(list22)
        }

        adapter.setNewData(list)
    }
    /**
     * 相册
     */
    private fun getImage() {

        RxPermissions(this).request(*permission)
            .subscribe(
                Consumer<Boolean> { aBoolean ->
                    if (aBoolean!!) {
                        hideKeyboard(this)
                        // The picker limit is the number of slots still free, for example 9 - 4 =
                        // 5.
                        XImage.getImage(9 - (list22.size), this)
                    } else {
                        Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching releases the presenter's reference to this activity.
        mPresenter.detachView()
    }
}
