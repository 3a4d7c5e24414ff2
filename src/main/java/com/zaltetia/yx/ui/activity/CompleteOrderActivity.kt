/*
 * Screen for finishing a task order: the user types a description and attaches up to nine images
 * before submitting. Tapping the add tile asks for camera and storage permissions and opens a
 * picker. Compressed picks are uploaded through OSSOperUtils2, and their URLs are appended to
 * list22. updata then rebuilds the adapter's list from list22 and adds a trailing add tile.
 * Submitting joins those URLs with commas and passes them to the presenter. setData then offers to
 * take another order and closes the screen on every dialog exit.
 */
package com.zaltetia.yx.ui.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.luck.picture.lib.PictureSelector
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.IamgeAdapter1
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.VideoBean
import com.zaltetia.yx.mvp.contract.CompleteOrderContract
import com.zaltetia.yx.mvp.presenter.CompleteOrderPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.Event
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2

import kotlinx.android.synthetic.main.activity_complete_order.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class CompleteOrderActivity : BaseActivity(), CompleteOrderContract.View {
    /**
     * Comma-joined image URLs for the submit request; rebuilt on each submit.
     */
    var img_url = ""

    private val mPresenter: CompleteOrderPresenter by lazy { CompleteOrderPresenter(this) }

    /**
     * Shows the given message, then the follow-up dialog.
     */
    override fun setData(info: String) {
        toast(info)
        showDialogsgl()
    }

    fun showDialogsgl() {
        val v = LayoutInflater.from(this).inflate(R.layout.dialog_viewsgl2, null)
        val mTvCancel = v.findViewById<TextView>(R.id.tv_cancel)
        val mTvContent = v.findViewById<TextView>(R.id.tv_content)
        val lll = v.findViewById<ConstraintLayout>(R.id.lll)
        mTvContent.text = "您已完成任务，是否继续接取？"
        mTvCancel.text = "去接单"
        val dialog = AlertDialog.Builder(this).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(v)

        // Posts Event(109090) before closing, so subscribers hear of it only on this button.
        mTvCancel.onClick {
            dialog.dismiss()
            EventBus.getDefault().post(Event(109090))
            finish()
        }

        // Cancelling the dialog (back or outside tap) also finishes, like the other two exits.
        dialog.setOnCancelListener {
            finish()
        }

        lll.onClick {
            dialog.dismiss()
            finish()
        }

        dialog.show()
    }

    /**
     * Attaching here is the first access to the lazy presenter, so it is created with the
     * activity.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun layoutId() = R.layout.activity_complete_order

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text = "完成任务"
    }

    override fun initData() {
        val ids = intent.getStringExtra("ids")
        commit.onClick {
            val s = report_content.text.toString()
            if (s.isBlank()) {
                toast("输入完成任务的描述内容")
                return@onClick
            }
            // Reset so a second submit does not append onto the previous string.
            img_url = ""
            if (list22.size > 0) {
                for (a in list22) {
                    img_url += a.image + ","
                }
                val params = HttpParams()
                params.put("token", LoginUtils.getUser()?.token)
                params.put("id", ids)
                params.put("content", s)
                // Drops the trailing comma; list22 is non-empty here, so at least one exists.
                // Example: "a,b," becomes "a,b".
                params.put("img_url", img_url.substring(0, img_url.length - 1))
                mPresenter.getData("/Api/TaskOrder/complete_task_order", params)
            } else {
                toast("请上传图片")
            }
        }

    }

    override fun start() {
        rv.layoutManager = GridLayoutManager(this, 3)
        // State 0 marks the add tile; uploaded images use state 1.
        list.add(VideoBean(0, ""))
        adapter = IamgeAdapter1(list)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.data[position] as VideoBean
            // Only the add tile opens the picker; tapping an uploaded image does nothing.
            if (bean.state == 0)
                getImage()

        }
        // Position indexes list22 directly, which works because the add tile is always last in
        // list. Deletes the remote object first, then the local entry.
        adapter.setOnItemChildClickListener { _, _, position ->
            OSSOperUtils2.newInstance(this).del(list22[position].image)
            list22.removeAt(position)
            updata()
        }
    }

    lateinit var adapter: IamgeAdapter1
    var list = ArrayList<VideoBean>()


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            // 图片选择结果回调
            when (requestCode) {
                // Only request code 188 is handled; other results are ignored.
                188 -> {
                    dialog_main?.show()
                    val path1 = ArrayList<String>()
                    val path2 = ArrayList<String>()
                    for (i in 0 until selectList.size) {
                        // Uncompressed picks are skipped, so path1 and path2 stay paired index by
                        // index.
                        if (selectList[i].isCompressed) {
                            val compressPath = selectList[i].compressPath
                            val last = compressPath?.lastIndexOf(".")
                            val type = last?.let { compressPath.substring(it) }
                            // Key is timestamp, then loop index, then extension. Example: time
                            // 1000, i = 2, ".jpg" gives "uploads/10002.jpg"; the index keeps keys
                            // apart within one millisecond.
                            val uuid = "uploads/" + System.currentTimeMillis() + i + type
                            path1.add(uuid)
                            path2.add(compressPath)
                        }
                    }
                    updateImage(path1, path2)
                }
            }
        }
    }

    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private fun updateImage(listpath: ArrayList<String>, imagepath: java.util.ArrayList<String>) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object : OssCallBack2 {
            override fun onSuccess() {
                dialog_main?.dismiss()
                // list22 and the adapter are changed only on the UI thread, since the callback's
                // thread is not fixed.
                runOnUiThread {
                    for (a in listpath) {
                        // Each key becomes a full URL by prefixing the bucket address.
                        val path = "http://media-bucket.oss.example/" + a
                        list22.add(VideoBean(1, path))
                    }
                    updata()
                }

            }

            override fun onFailure() {
                runOnUiThread {
                    toast("上传失败")
                }
                dialog_main?.dismiss()
            }
        })
    }

    fun updata() {
        list.clear()
        // The add tile appears only while fewer than nine images exist. At nine, list equals
        // list22 and no more can be added.
        if (list22.size < 9) {
            list.addAll(list22)
            list.add(VideoBean(0, ""))
        } else
            list.addAll(list22)
        adapter.setNewData(list)
    }

    var list22 = ArrayList<VideoBean>()
    private fun getImage() {
        val permissions = RxPermissions(this)
        permissions.request(*permission)
            .subscribe {
                if (it) {
                    hideKeyboard(this)
                    // Asks for only the remaining slots. Example: 4 uploaded leaves 5 to pick.
                    XImage.getImage(9 - list22.size, this)
                } else {
                    toast("请开启权限")
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detach so the presenter no longer calls back into this finished activity.
        mPresenter.detachView()
    }

}
