/*
 * Shows and edits the signed-in user's profile. getNet loads the nickname, sex code, phone and
 * avatar from the user_center endpoint into the views and into the head_pic and sex2 fields. The
 * save button sends those fields, plus the edited nickname, through the presenter. Tapping the
 * avatar asks for camera and storage permissions and opens an image picker. onActivityResult then
 * uploads the compressed picks with OSSOperUtils2, and on success head_pic points at the uploaded
 * file. The presenter's reply is shown as a toast before the screen closes.
 */
package com.zaltetia.yx.ui.activity

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.MyInfoBean
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.MyInfoContract
import com.zaltetia.yx.mvp.presenter.MyInfoPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yx.util.TimeCallBack
import com.zaltetia.yx.util.TimeCheckUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2
import kotlinx.android.synthetic.main.activity_my_info.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyInfoActivity : BaseActivity(), MyInfoContract.View {
    private val mPresenter by lazy { MyInfoPresenter(this) }

    /**
     * The presenter is created and attached at construction, before any lifecycle callback runs;
     * detachView in onDestroy undoes this.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * These fields hold what the save request sends. getNet fills head_pic and sex2 from the
     * server, so saving without changes resends the loaded values.
     */
    var head_pic = ""
    var nickname = ""
    var sex2 = "0"

    /**
     * The presenter calls this with the save result message, and the activity finishes whatever
     * that message says.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    internal var permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    /**
     * The order matches the sex codes handled in getNet: index 0 is code "0", index 1 is "1" and
     * index 2 is "2".
     */
    var list = arrayListOf("保密", "男", "女")
    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.setText("个人资料")
        tv_right.setText("保存")
        tv_right.setVisibility(View.VISIBLE)
        tv_right.onClick {
            // The nickname is read from the field only when save is tapped, so no text listener is
            // needed to keep it current.
            nickname = name2.text.toString()
            var params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("head_pic", head_pic)
            params.put("nickname", nickname)
            params.put("sex", sex2)
            mPresenter.getData("/Api/User/edit_user_info", params)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, and request codes other than CHOOSE_REQUEST, are ignored.
        when (resultCode) {
            RESULT_OK -> {
                val selectList = PictureSelector.obtainMultipleResult(data)
                when (requestCode) {
                    PictureConfig.CHOOSE_REQUEST -> {
                        dialog_main?.show()
                        val listpath = ArrayList<String>()
                        val imagepath = ArrayList<String>()
                        for (i in 0 until selectList.size) {
                            // Only compressed entries are uploaded and the rest are skipped. If
                            // none qualify, the dialog is still shown and empty lists go to
                            // updateImage.
                            if (selectList.get(i).isCompressed()) {
                                val compressPath = selectList.get(i).getCompressPath()
                                val substring = compressPath?.substring(compressPath.lastIndexOf("."))

                                // The object key joins the time, the index and the extension. At
                                // millis 1234, index 0 and a path ending in ".jpg", the key is
                                // "uploads/12340.jpg".
                                listpath.add("uploads/" + System.currentTimeMillis() + i + substring)
                                imagepath.add(compressPath)
                            }
                        }
                        updateImage(listpath, imagepath)
                    }
                }
            }
        }
    }

    /**
     * 权限申请
     */
    private fun getImage() {
        val rxPermissions: RxPermissions = RxPermissions(this)
        rxPermissions.request(*permission) // 하려는 권한 설정
            .subscribe { granted ->
                if (granted) {
                    hideKeyboard(this)
                    XImage.getImage(1, this)
                } else {
                    Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * listpath and imagepath are parallel lists: key i is the upload target for local file i.
     */
    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(
            listpath,
            imagepath,
            object : OssCallBack2 {
                override fun onSuccess() {
                    dialog_main?.dismiss()
                    runOnUiThread {
                        kotlin.run {
                            // Each pass overwrites head_pic, so with several keys the last one is
                            // what gets saved and shown.
                            for (item in listpath) {
                                head_pic = "http://media-bucket.example/" + item
                                XImage.headImage(head, "http://media-bucket.example/" + item, 1)
                            }
                        }
                    }
                }

                // A failed upload leaves head_pic at its earlier value, so a later save keeps the
                // previous avatar.
                override fun onFailure() {
                    runOnUiThread {
                        kotlin.run {
                            Toast.makeText(this@MyInfoActivity, "上传失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                    dialog_main?.dismiss()
                }
            }
        )
    }

    override fun initData() {
        getNet()
        head.onClick {
            getImage()
        }
    }

    override fun start() {
        zrr.onClick {
            hideKeyboard(this@MyInfoActivity)
            // Whatever string onSuccess delivers becomes sex2 and is sent on the next save.
            TimeCheckUtils.newInstance().getChoose(this@MyInfoActivity, list, zrr, object : TimeCallBack {
                override fun onSuccess(s: String) {
                    sex2 = s
                }
            })
        }
        phone22.onClick {
            hideKeyboard(this@MyInfoActivity)
            startActivity<ModifyPhoneActivity>()
        }
    }

    private fun getNet() {
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        // The request is tagged with this activity. JsonCallback parses the body into
        // BaseResponse<MyInfoBean>.
        OkGo.post<BaseResponse<MyInfoBean>>(StringUrlUtils.addString("Api/User/user_center")).tag(this).params(params).execute(object : JsonCallback<BaseResponse<MyInfoBean>>(this) {
            override fun onSuccess(t: BaseResponse<MyInfoBean>?) {
                // If the response or its data is null, the views stay empty and the fields keep
                // their defaults.
                t?.let {
                    it.data?.let {
                        name2.setText(it.nickname)
                        sex2 = it.sex
                        head_pic = it.head_pic
                        // Codes other than "0", "1" and "2" leave zrr's text unchanged, though
                        // sex2 still takes that code.
                        when (it.sex) {
                            "0" -> {
                                zrr.setText("保密")
                            }
                            "1" -> {
                                zrr.setText("男")
                            }
                            "2" -> {
                                zrr.setText("女")
                            }
                        }
                        phone22.setText(it.mobile)
                        XImage.headImage(head, it.head_pic, 1)
                    }
                }
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun layoutId(): Int {
        return R.layout.activity_my_info
    }
}
