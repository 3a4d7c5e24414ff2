/*
 * Lets the user file an appeal on an order, with a required text and up to nine pictures. initView
 * reads the order data from the intent and wires the picture grid (add, preview, delete) and the
 * submit button. Pictures picked in the gallery come back through onActivityResult and are
 * appended to images, the list the grid adapter also shows. On submit, local pictures are uploaded
 * with OSSOperUtils first. Their remote URLs are gathered in slpath, and only then does
 * post_order_appeal send the form, so slpath must be filled before that call.
 */
package com.zaltetia.yx.ui.activity.me

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Toast

import cc.shinichi.library.ImagePreview
import cc.shinichi.library.bean.ImageInfo

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.Album1Adapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.widget.ossoperator.OSSOperUtils
import com.zaltetia.yx.widget.ossoperator.OssCallBack

import kotlinx.android.synthetic.main.activity_appeal.*

import org.jetbrains.anko.sdk27.coroutines.onClick

@Suppress("DEPRECATION")
class AppealActivity : BaseActivity() {

    var adapter: Album1Adapter? = null
    /**
     * Same list instance is handed to Album1Adapter in initView, so adding or removing here
     * followed by notifyDataSetChanged is how the grid is updated.
     */
    internal var images: MutableList<LocalMedia>? = null

    var order_id: String = ""
    var name: String = ""
    var appeal_type: String = ""

    /**
     * Remote URLs of pictures uploaded during the current submit; cleared at the start of submit
     * and filled in the upload success callback before post_order_appeal reads it.
     */
    var slpath: MutableList<String> = ArrayList()

    override fun initView() {
        iv_back.onClick {
            hideKeyboard(this@AppealActivity)
            finish()
        }

        // Each extra is force-unwrapped, so the launching screen must put name, appeal_type and
        // order_id or this throws.
        name= intent.getStringExtra("name")!!
        appeal_type= intent.getStringExtra("appeal_type")!!
        order_id= intent.getStringExtra("order_id")!!

        // Only the exact string "0" picks the first heading; any other value, including an empty
        // one, gets the second.
        if (appeal_type.equals("0")){
            shens.text="申诉店铺"
        }else{
            shens.text="申诉游侠"
        }

        tv_name.text=name

        images = ArrayList()
        adapter = Album1Adapter(this, images)
        mGridView.adapter = adapter
        mGridView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, i: Int, l: Long) {
                // The position just past the last picture is the add cell: with 3 pictures, taps
                // on 0 to 2 open the preview and a tap on 3 opens the gallery.
                if (i == getDataSize()) {
                    // maxSelectNum(9 - size) keeps the total at nine, e.g. with 4 pictures already
                    // chosen at most 5 more can be picked.
                    if (images!!.size < 9) {
                        PictureSelector.create(this@AppealActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .imageEngine(XImage.engine)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .maxSelectNum(9 - images!!.size)
                                .compress(true)
                                .cropCompressQuality(90)
                                .minimumCompressSize(5000)
                                .synOrAsy(true)
                                .cropWH(2000,2000)
                                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
                    }else{
                        val toast = Toast.makeText(this@AppealActivity, "最多可以选择9个图片", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                } else {
                    // The preview list is built from every picture's compressPath in order, so
                    // setIndex(i) opens on the tapped one.
                    val imageInfo = ArrayList<ImageInfo>()
                    for (index in 0 until images!!.size) {
                        val imageInfos = ImageInfo()

                        imageInfos.originUrl = images!![index].compressPath
                        imageInfos.thumbnailUrl = images!![index].compressPath
                        imageInfo.add(imageInfos)
                    }
                    ImagePreview.getInstance()
                            .setShowDownButton(false)
                            .setContext(this@AppealActivity)
                            .setIndex(i)
                            .setImageInfoList(imageInfo)
                            .start() //启动
                }
            }

        })

        // 删除图片
        adapter?.setOnItemClickListener(object : Album1Adapter.OnItemClickListener {
            override fun onItemClick(i: Int) {
                AlertDialog.Builder(this@AppealActivity)
                        .setTitle("提醒")
                        .setMessage("您确认删除吗？")
                        .setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface, _ ->
                            if (images != null) {
                                // i is the position reported by the adapter's delete callback; the
                                // grid is refreshed after the removal.
                                images!!.removeAt(i)
                            }
                            adapter?.notifyDataSetChanged()
                        })
                        .setNegativeButton("取消", null)
                        .show()
            }
        })

        tv_tj.onClick {
            val ed_ss = findViewById<EditText>(R.id.ed_ss)
            val aa = ed_ss.text
            // isNullOrBlank also rejects text made only of whitespace, so nothing is uploaded or
            // posted until real content is typed.
            if (aa.isNullOrBlank()){
                val toast = Toast.makeText(this@AppealActivity, "请输入申诉内容", Toast.LENGTH_SHORT)
                toast.show()
                return@onClick
            }
            submit()
        }
    }

    private fun getDataSize(): Int {
        // Falls back to 0 when images is null.
        return images?.size ?: 0
    }

    fun post_order_appeal(){
        val params = HttpParams()
        // The token is null when LoginUtils.getUser() returns null, and it is put as such.
        params.put("token", LoginUtils.getUser()?.token)
        params.put("order_id", order_id)
        params.put("appeal_type", appeal_type)

        val ed_ss = findViewById<EditText>(R.id.ed_ss)
        params.put("appeal_content",ed_ss.text.toString().trim())
        // Joins the URLs with commas and strips the trailing one, e.g. [a, b] gives "a,b," and
        // then "a,b"; with no URLs the appeal_pic field is left out.
        if (slpath.size > 0){
            var appeal_picc=""
            slpath.forEach {
                appeal_picc=appeal_picc+it+","
            }
            if (!appeal_picc.isNullOrBlank()){
                appeal_picc=appeal_picc.substring(0,appeal_picc.length-1)
                params.put("appeal_pic",appeal_picc)
            }
        }


        OkGo.post<BaseResponse<Void>>("https://app.shop.example/index.php//Api/Order/post_order_appeal")
                .tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // Only status 1 counts as success and closes the screen; any other status
                        // leaves it open so the user can submit again.
                        if (success!!.status==1){
                            val toast = Toast.makeText(this@AppealActivity, "提交成功！", Toast.LENGTH_SHORT)
                            toast.show()
                            hideKeyboard(this@AppealActivity)
                            finish()
                        }else{
                            val toast = Toast.makeText(this@AppealActivity, "提交失败！", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                })
    }

    fun submit() {

        // Cleared so a retried submit does not send the URLs of an earlier attempt twice.
        slpath.clear()
        if (images!!.size == 0) {
            post_order_appeal()
        } else {
            val str_name = ArrayList<String>()
            val sl_name = ArrayList<String>()

            var pathImage = StringBuffer()
            // One random folder number from 0 to 999 is shared by every picture of this submit.
            var a:Int = (Math.random() * 1000).toInt()
            for (i in images!!.indices) {
                // The index ends up in the name twice, once in s and once appended: with a = 57,
                // millis 1000 and i = 1, s is "10001" and the object name is
                // "photo/57/100011.jpg".
                val s = (System.currentTimeMillis()).toString() + i
                // Pictures whose path already starts with "http" are not uploaded; for the others,
                // str_name and sl_name get the object name and the local file at the same
                // position.
                if (!images!![i].compressPath.startsWith("http")) {
                    str_name!!.add("photo/"+ a +"/"+s + i +".jpg")
                    sl_name.add(images!![i].compressPath)

                    if (pathImage.isNotEmpty()) {
                        pathImage.append(",")
                    }
                    pathImage.append("http://media.oss.example/"+"photo/"+ a +"/"+s + i +".jpg")
                } else {

                    if (pathImage.isNotEmpty()) {
                        pathImage.append(",")
                    }
                    pathImage.append(images!![i].compressPath)
                }
            }

            // The progress dialog stays up until the upload callback dismisses it.
            dialog_main?.show()

            if (str_name!!.size != 0) {
                val callBack = object : OssCallBack {
                    override fun onSuccess() {


                        // The callback switches to the UI thread before touching slpath, posting
                        // and dismissing the dialog.
                        runOnUiThread {
                            str_name!!.forEach {
                                // URLs are rebuilt from the same object names that were uploaded,
                                // so they keep the pictures' order.
                                slpath.add("http://media.oss.example/" + it)
                            }
                            post_order_appeal()
                            dialog_main?.dismiss()
                        }


                    }

                    // On failure nothing is posted; the dialog is closed and a toast is shown, and
                    // the user may submit again.
                    override fun onFailure() {
                        runOnUiThread {
                            dialog_main?.dismiss()
                            val toast = Toast.makeText(this@AppealActivity, "保存失败", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                }
                // putObjectMethod2 receives object names and local paths as two lists paired by
                // position.
                OSSOperUtils.newInstance(this).putObjectMethod2(str_name, sl_name, callBack)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results are read, and only CHOOSE_REQUEST adds pictures; the
            // nine-picture cap here relies on the maxSelectNum set when the gallery was opened.
            val photoList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    images?.addAll(photoList)
                    adapter?.notifyDataSetChanged()
                }
                else -> {
                }
            }
        }
    }

    override fun start() {

    }

    /**
     * Layout whose views are reached through the synthetic imports, such as mGridView, tv_tj and
     * tv_name.
     */
    override fun layoutId(): Int = R.layout.activity_appeal

    override fun initData() {
    }
}
