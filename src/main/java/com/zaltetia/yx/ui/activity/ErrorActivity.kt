/*
 * Lets the user report an exception on an order with a text description and up to nine photos,
 * sent along with the device location. Photos picked through getImage come back in
 * onActivityResult. There the compressed files get remote keys and updateImage uploads them, and
 * each success adds their URLs to list22. updata rebuilds the grid from list22. start wires the
 * submit button, which sends the joined URLs through the presenter, and setData shows the reply
 * and closes the screen.
 */
package com.zaltetia.yx.ui.activity

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.Window
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltetia.yx.App
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.ImageAdapter2
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.VideoBean
import com.zaltetia.yx.mvp.contract.ErrorContract
import com.zaltetia.yx.mvp.presenter.ErrorPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2
import kotlinx.android.synthetic.main.activity_error.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ErrorActivity : BaseActivity(), ErrorContract.View {
    /**
     * The presenter calls this with its message after a submission, and the screen closes right
     * after the toast.
     */
    override fun setData(info: String) {
        Toast.makeText(this,info,Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="异常上报"
    }

    /**
     * adapter shows list, which is list22 plus a trailing picker tile, so a photo's adapter
     * position equals its index in list22.
     */
    lateinit var adapter: ImageAdapter2
    var app2: App? = null
    var dialogsc: ProgressDialog? = null    // 进度框
    /**
     * The presenter is created during construction by the init block below, so it is attached
     * before any lifecycle callback runs.
     */
    private val mPresenter by lazy { ErrorPresenter(this) }

    init {
        mPresenter.attachView(this)
    }

    var list: ArrayList<VideoBean> = ArrayList()
    var order_id = ""
    override fun initData() {
        app2 = applicationContext as App
        app2?.startLocation()
        // The order id extra is required; the non-null assertion throws if it is absent.
        order_id = intent.getStringExtra("order_id")!!
        dialogsc = ProgressDialog(this@ErrorActivity)         //进度条
        dialogsc?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogsc?.setCanceledOnTouchOutside(false)
        dialogsc?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        dialogsc?.setMessage("上传中...")
        rv.layoutManager = GridLayoutManager(this,3)
        // Placeholder item that opens the image picker
        list.add(com.zaltetia.yx.bean.VideoBean(0, ""))
        adapter = ImageAdapter2(list)
        adapter.bindToRecyclerView(rv)
        // Only the state-0 picker tile opens the picker, and uploaded photos (state 1) ignore
        // taps.
        adapter.setOnItemClickListener { adapter, view, position ->
            if ((adapter.data[position] as com.zaltetia.yx.bean.VideoBean).state == 0) {
                getImage()
            }
        }
        // Deletes the remote object and drops the photo from list22, which is valid because the
        // picker tile always sits after every photo.
        adapter.setOnItemChildClickListener { _, _, position ->
            OSSOperUtils2.newInstance(this).del(list22[position].image)
            list22.removeAt(position)
            updata()
        }
    }
    var list22: ArrayList<VideoBean> = ArrayList()
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // Only results for request code 188 are handled; other codes are ignored.
            if (requestCode == 188) {
                // 图片、视频、音频选择结果回调
                dialogsc?.show()
                var listpath= arrayListOf<String>()
                var imagepath= arrayListOf<String>()
                // Uncompressed items are skipped. For example, a compressed file ending ".jpg" at
                // index 2 gets the key uploads/<millis>2.jpg, and the index keeps keys distinct
                // within one batch.
                selectList.forEachIndexed { index, localMedia ->
                    if (localMedia.isCompressed) {
                        val compressPath = localMedia.compressPath
                        imagepath.add(compressPath)
                        var tempP = compressPath?.lastIndexOf(".")
                        val suffix = compressPath?.substring(tempP!!)
                        listpath.add("uploads/${System.currentTimeMillis()}${index}${suffix}")
                    }
                }
                updateImage(listpath,imagepath)
            }
        }
    }

    /**
     * listpath and imagepath are parallel: the remote key and the local file share an index.
     */
    private fun updateImage(listpath: ArrayList<String>,imagepath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
            override fun onSuccess() {
                dialogsc?.dismiss()
                // list22 and the adapter are changed on the UI thread.
                this@ErrorActivity.runOnUiThread(Runnable {
                    listpath.forEachIndexed { index, its ->
                        var imgurl="http://media-bucket.example/$its"
                        list22.add(com.zaltetia.yx.bean.VideoBean(1, imgurl))
                    }
                    updata()
                })
            }

            override fun onFailure() {
                this@ErrorActivity.runOnUiThread(Runnable {
                    Toast.makeText(this@ErrorActivity, "上传失败", Toast.LENGTH_SHORT).show()
                })
                dialogsc?.dismiss()
            }
        })
    }
    /**
     * For example, three photos give four items with the tile last, while nine photos give nine
     * items and no tile.
     */
    fun updata(){
        list.clear()
        if(list22.size<9){
            list.addAll(list22)
            list.add(com.zaltetia.yx.bean.VideoBean(0, ""))
        }else{
            list.addAll(list22)
        }
        adapter.setNewData(list)
    }

    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * 获取照片
     */
    private fun getImage() {
        val permissions = RxPermissions(this)
        permissions.request(*permission).subscribe { aBoolean ->
            if (aBoolean) {
                hideKeyboard(this)
                // Asks for only the remaining slots, e.g. six uploaded photos allow three more.
                XImage.getImage(9-list22.size, this)
            } else {
                Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show()
            }
        }
    }
    var report_img = ""
    override fun start() {
        commit.onClick {
            var report_content = report_content.text.toString()
            if(report_content.isNullOrBlank()){
                Toast.makeText(this@ErrorActivity,"描述内容不能为空",Toast.LENGTH_SHORT).show()
                return@onClick
            }
            report_img=""
            // A submission needs at least one uploaded photo as well as a non-blank description.
            if(list22.size>0) {
                list22.forEach {
                    report_img += it.image + ","
                }
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("record_id", order_id)
                params.put("report_content",report_content)
                // The coordinates come from the location started in initData and are read from
                // nullable app2.
                params.put("rider_longitude", app2?.lng)
                params.put("rider_latitude", app2?.lat)
                // Drops the trailing comma, e.g. "a,b," becomes "a,b". The non-empty list22
                // guarantees there is at least one character to drop.
                params.put("report_img", report_img.substring(0,report_img.length-1))
                mPresenter.getData("Api/Order/operate_exception_reporting", params)
            }else{
                Toast.makeText(this@ErrorActivity,"请上传图片",Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attachView call in init.
        mPresenter.detachView()
    }

    override fun layoutId(): Int = R.layout.activity_error
}
