/*
 * Runs an identity verification screen: it loads the saved certification through OkGo, lets the
 * user pick front and back ID photos, uploads them to object storage and submits name, ID number
 * and photo URLs through the presenter. The loaded audit_status decides whether photos can be
 * replaced and whether the submit button shows. image_type is set just before the picker opens and
 * is read after the upload to decide which slot gets the new URL. idcard_front and idcard_back
 * stay empty until an upload succeeds, and submission refuses to send while either is blank.
 */
package com.zaltetia.yx.ui.activity

import android.Manifest
import android.app.Activity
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
import com.zaltetia.yx.bean.RZxx
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.mvp.contract.SmrzContract
import com.zaltetia.yx.mvp.presenter.SmrzPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.PreferenceUtils
import com.zaltetia.yx.util.StringUrlUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.util.eventBus.OSSOperUtils2
import com.zaltetia.yx.util.eventBus.OssCallBack2
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_smrz.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class SmrzActivity : BaseActivity(), SmrzContract.View {

    /**
     * Built lazily, but the init block touches it during construction, so it exists and has its
     * view attached before any screen callback runs; onDestroy detaches it.
     */
    private val mPresenter by lazy {
        SmrzPresenter(this);
    }

    /**
     * 0 means the front photo and any other value means the back photo; a photo tap sets it before
     * the picker opens.
     */
    var image_type = 0
    /**
     * Holds the public URL of the uploaded front photo, filled only by a successful upload.
     */
    var idcard_front = "";
    var idcard_back = "";

    internal var permission = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Starts as "0", which counts as locked, so photo taps do nothing until getNet's response
     * stores a different status.
     */
    var audit_status = "0"

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "实名认证"
    }

    override fun initData() {
        getNet()
        iv_sfz1.onClick {
            // Photos can be replaced only when the status is neither "0" nor "1", the same two
            // values that hide the submit button.
            if (audit_status != "0" && audit_status != "1") {
                image_type = 0
                getImage()
            }
        }

        iv_sfz2.onClick {
            if (audit_status != "0" && audit_status != "1") {
                image_type = 1
                getImage()
            }
        }

        // The checks run in order, and the first blank value shows its toast and stops, so the
        // request is sent only when all four values are non-blank.
        commit.onClick {
            val name = name.text.toString()
            val idcardNum = id_tv.text.toString()
            if (name.isBlank()) {
                Toast.makeText(this@SmrzActivity, "输入姓名", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (idcardNum.isBlank()) {
                Toast.makeText(this@SmrzActivity, "输入身份证号码", Toast.LENGTH_SHORT)
                    .show()
                return@onClick
            }
            if (idcard_front.isBlank()) {
                Toast.makeText(this@SmrzActivity, "身份证号正面照片不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            if (idcard_back.isBlank()) {
                Toast.makeText(this@SmrzActivity, "身份证号反面照片不能为空", Toast.LENGTH_SHORT).show()
                return@onClick
            }

            val params = HttpParams()
            params.put("token", LoginUtils.getUser()?.token)
            params.put("real_name", name)
            params.put("idcard_num", idcardNum)
            params.put("idcard_front", idcard_front)
            params.put("idcard_back", idcard_back)
            // On success the presenter reports back through setData.
            mPresenter.getData("Api/User/user_certification", params)
        }
    }

    override fun layoutId() = R.layout.activity_smrz

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick returns here and changes nothing.
        if (resultCode != Activity.RESULT_OK)
            return
        var selectList = PictureSelector.obtainMultipleResult(data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                dialog_main?.show()
                var listpath = ArrayList<String>()
                var imagepath = ArrayList<String>()
                // Only compressed entries are uploaded. Each object key is "uploads/" plus the
                // current millis, the index and the suffix taken from the last dot, so millis
                // 123456, index 0 and ".jpg" give "uploads/1234560.jpg".
                for (i in selectList.indices) {
                    if (selectList[i].isCompressed) {
                        var suffix = selectList[i].compressPath?.substring(
                            selectList[i].compressPath?.lastIndexOf(".")!!
                        )
                        listpath.add("uploads/" + System.currentTimeMillis() + i + suffix)
                        imagepath.add(selectList[i].compressPath)
                    }
                }
                // This is called even when no entry was compressed, so both lists may be empty
                // after the dialog opens.
                updateImage(listpath, imagepath)
            }
        }
    }

    private fun getNet() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        OkGo.post<BaseResponse<RZxx>>(StringUrlUtils.addString("Api/User/get_certification"))
            .tag(this)
            .params(params)
            .execute(object : JsonCallback<BaseResponse<RZxx>>(this@SmrzActivity) {

                override fun onSuccess(response: BaseResponse<RZxx>?) {
                    // A null response or null data leaves the screen untouched and keeps the
                    // locked default status.
                    response?.data?.let { info ->
                        audit_status = info.audit_status
                        // Statuses "0" and "1" both show the saved data read-only and hide submit.
                        // Any other value enables editing and shows submit but fills in none of
                        // the saved fields.
                        when (info.audit_status) {
                            "0" -> {
                                name.setText(info.real_name)
                                id_tv.setText(info.idcard_num)
                                XImage.loadImage(iv_sfz1, info.idcard_front, 1)
                                XImage.loadImage(iv_sfz2, info.idcard_back, 1)
                                name.isEnabled = false
                                id_tv.isEnabled = false
                                commit.visibility = View.GONE
                            }
                            "1" -> {
                                commit.visibility = View.GONE
                                name.isEnabled = false
                                id_tv.isEnabled = false
                                name.setText(info.real_name)
                                id_tv.setText(info.idcard_num)
                                XImage.loadImage(iv_sfz1, info.idcard_front, 1)
                                XImage.loadImage(iv_sfz2, info.idcard_back, 1)
                            }
                            else -> {
                                commit.visibility = View.VISIBLE
                                name.isEnabled = true
                                id_tv.isEnabled = true
                            }
                        }
                    }
                }
            })
    }

    private fun getImage() {
        val permissions = RxPermissions(this@SmrzActivity)
        // The callback receives a single boolean for the whole permission array.
        permissions.request(*permission).subscribe {
            if (it) {
                hideKeyboard(this)
                XImage.getImage(1, this)
            } else {
                Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    private fun updateImage(listpath: ArrayList<String>, imagepath: ArrayList<String>) {
        OSSOperUtils2.newInstance(this).putObjectMethod2(listpath, imagepath, object :
            OssCallBack2 {
            override fun onSuccess() {
                dialog_main?.dismiss()
                // View changes are posted to the UI thread because the upload callback's thread is
                // not guaranteed here.
                runOnUiThread {
                    // Every uploaded key goes to the slot chosen by image_type, so if several keys
                    // were uploaded the last one wins.
                    listpath.forEach {
                        var fileName = "http://media-bucket.example/" + it
                        if (image_type == 0) {
                            idcard_front = fileName
                            XImage.loadImage(iv_sfz1, fileName, 1)
                        } else {
                            idcard_back = fileName
                            XImage.loadImage(iv_sfz2, fileName, 1)
                        }
                    }
                }
            }

            override fun onFailure() {
                runOnUiThread {
                    Toast.makeText(this@SmrzActivity, "上传失败", Toast.LENGTH_SHORT)
                        .show()
                }
                dialog_main?.dismiss()
            }
        })
    }

    /**
     * Called after a successful submission. It stores "2" under "is_certification" before closing
     * the screen.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        PreferenceUtils.putString("is_certification", "2")
        finish()
    }

    override fun start() {
    }
}
