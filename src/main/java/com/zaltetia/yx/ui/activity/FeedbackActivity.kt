/*
 * Lets the user type feedback, attach up to nine pictures uploaded to object storage, and post
 * both through the presenter. Picked images arrive in onActivityResult, updateImage uploads them,
 * and their remote URLs are appended to list22. updata then mirrors list22 into the adapter's
 * list, adding a state-0 placeholder tile while fewer than nine exist. Tapping that tile calls
 * getImage, which asks for permissions and opens the picker for the remaining slots. On submit,
 * start joins list22's URLs with commas and sends them with the comment, and setData shows the
 * reply and closes the screen.
 */
package com.zaltetia.yx.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import com.luck.picture.lib.PictureSelector
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.IamgeAdapter1
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.VideoBean
import com.zaltetia.yx.mvp.contract.FeedbackContract
import com.zaltetia.yx.mvp.presenter.FeedbackPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2
import kotlinx.android.synthetic.main.activity_feedback.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class FeedbackActivity : BaseActivity(), FeedbackContract.View {

    lateinit var adapter: IamgeAdapter1
    private val mPresenter: FeedbackPresenter by lazy { FeedbackPresenter(this) }

    init {
        // Attaching here creates the lazy presenter at construction; onDestroy detaches it again.
        mPresenter.attachView(this)
    }

    /**
     * Called by the presenter after the post; shows the returned text and closes the screen.
     */
    override fun setData(info: String) {
        toast(info)
        finish()
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "意见反馈"
    }

    /**
     * Backs the adapter: list22's items followed by one placeholder while fewer than nine are
     * uploaded.
     */
    var list: ArrayList<VideoBean> = arrayListOf()

    var picture_url = ""
    var comment = ""
    var img_url=""
    override fun initData() {
        // Starts with only the placeholder, so the first grid shows just the add tile.
        list.add(VideoBean(0, ""))
        rv.layoutManager = GridLayoutManager(this, 3)
        adapter = IamgeAdapter1(list)
        adapter.bindToRecyclerView(rv)
        adapter.setOnItemClickListener { adapter, view, i ->
            // state 0 is the "add image" placeholder
            if ((adapter.data[i] as VideoBean).state == 0) {
                getImage()
            }
        }
        // Position i indexes list22 directly, which works because updata places list22's items
        // first, in order, and the placeholder last; the remote object is deleted before the grid
        // is rebuilt.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            OSSOperUtils2.newInstance(this).del(list22.get(i).image)
            list22.removeAt(i)
            updata()
        }
    }

    override fun start() {
        commit.onClick {
            comment = desc.text.toString()
            if (comment.isBlank()) {
                toast("反馈意见不能为空")
                return@onClick
            }
            // Reset so a repeated tap does not append the earlier URLs again.
            img_url=""
            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("comment", comment)
            if (list22.size > 0) {
                list22.forEach {
                    img_url += (it.image + ",")
                }
                // Drops the trailing comma, so URLs a and b build "a,b," and send "a,b"; reached
                // only when list22 is non-empty, so img_url is never empty here.
                val substring = img_url.substring(0, img_url.length-1)
                params.put("picture_url", substring)
            }

            mPresenter.getData("/Api/User/post_feedback", params)
        }
    }

    /**
     * Uploaded images as state-1 items holding remote URLs; both the grid and the submission are
     * built from it.
     */
    var list22: ArrayList<VideoBean> = arrayListOf()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (188 == requestCode) {
                //图片、视频、音频选择结果回调
                //上传到oss
                dialog_main?.show()
                val listpath = ArrayList<String>()
                val imagepath = ArrayList<String>()
                for (i in selectList.indices) {
                    // Only compressed selections are uploaded; the rest are skipped.
                    if (selectList[i].isCompressed) {
                        val path = selectList[i].compressPath
                        val substring1 =
                            path?.substring(path.lastIndexOf("."))
                        // Key is "uploads/" plus the current millis, the index and the extension
                        // from the last dot, so p.jpg at index 2 ends in "2.jpg"; the index
                        // separates keys from the same batch.
                        listpath.add("uploads/" + System.currentTimeMillis() + i + substring1)
                        imagepath.add(path)
                    }
                }
                // listpath and imagepath are parallel: the same index holds a key and its local
                // file.
                updateImage(listpath, imagepath)

            }
        }
    }

    private fun updateImage(listpath: java.util.ArrayList<String>, imagepath: java.util.ArrayList<String>) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object : OssCallBack2 {


            override fun onSuccess() {
                dialog_main?.dismiss()
                // List changes and the adapter refresh run on the UI thread, since the callback
                // need not.
                runOnUiThread {
                    listpath.forEach {
                        val path = "http://media.example/" + it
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

    /**
     * Rebuilds the display list: three uploads give four tiles, nine give nine with no
     * placeholder.
     */
    fun updata() {
        list.clear()
        if (list22.size < 9) {
            list.addAll(list22)
            list.add(VideoBean(0, ""))
        } else {
            list.addAll(list22)
        }
        adapter.setNewData(list)
    }

    internal var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private fun getImage() {
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(*permission)
            .subscribe({ granted ->
                if (granted) {
                    hideKeyboard(this)
                    // Limits selection to the free slots: with four uploaded the picker allows
                    // five.
                    XImage.getImage(9 - list22.size, this)
                } else {
                    toast("请开启权限")
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()

    }

    override fun layoutId(): Int {
        return R.layout.activity_feedback
    }
}
