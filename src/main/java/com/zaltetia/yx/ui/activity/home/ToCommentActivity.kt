/*
 * Screen for writing a message about a shop, attaching up to nine images and choosing anonymity
 * before posting it. initView reads shop_id and wires the grid, whose images list is shared with
 * Album2Adapter, so edits to it show after notifyDataSetChanged. Picker results come back through
 * onActivityResult and are appended to that list. submit uploads each local image through
 * OSSOperUtils and fills slpath with the resulting URLs, then calls leaving_message.
 * leaving_message posts the text, flag, shop_id and comma-joined URLs, and closes the screen when
 * the response status is 1.
 */
package com.zaltetia.yx.ui.activity.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.AdapterView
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
import com.zaltetia.yx.adapter.Album2Adapter
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.http.BaseResponse
import com.zaltetia.yx.http.JsonCallback
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage
import com.zaltetia.yx.widget.ossoperator.OSSOperUtils
import com.zaltetia.yx.widget.ossoperator.OssCallBack
import kotlinx.android.synthetic.main.activity_tocomment.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ToCommentActivity :BaseActivity(){
    var adapter: Album2Adapter? = null

    /**
     * The same list object is handed to Album2Adapter, so adding or removing items here and then
     * calling notifyDataSetChanged is how the grid is refreshed.
     */
    internal var images: MutableList<LocalMedia>? = null
    var shop_id ="";
    /**
     * Sent as the is_anonymous form field; it starts as "1" and only the iv_nm toggle changes it.
     */
    var is_anonymous="1";

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_tocomment
    }

    override fun initView() {
        // The !! throws if the starting intent lacks a shop_id extra, so callers must always
        // supply it.
        shop_id= intent.getStringExtra("shop_id")!!

        iv_back.onClick {
            hideKeyboard(this@ToCommentActivity)
            finish()
        }

        // Each tap flips the flag between "1" and "0"; "0" shows switch_on1 and "1" shows
        // switch_in1.
        iv_nm.onClick {
            if(is_anonymous=="1"){
                is_anonymous="0";
                iv_nm.setImageResource(R.mipmap.switch_on1)
            }else {
                is_anonymous="1";
                iv_nm.setImageResource(R.mipmap.switch_in1)
            }
        }

        images=ArrayList()
        adapter = Album2Adapter(this,images)
        mGridView.adapter = adapter

        // A tapped position equal to getDataSize() opens the picker, and any lower position
        // previews. For example, with 3 images, position 3 opens the picker and positions 0 to 2
        // preview.
        mGridView.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>, view: View, i: Int, id: Long) {
                //打开选择,本次拍照返回的是本地地址,所以要上传至服务器
                if (i == getDataSize()) {
                    if (images!!.size < 9) {
                        // maxSelectNum keeps the total at nine or fewer: with 4 images already
                        // held, the picker allows 5 more. Request code 188 is what
                        // onActivityResult matches.
                        PictureSelector.create(this@ToCommentActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .imageEngine(XImage.engine)
                                .selectionMode(PictureConfig.MULTIPLE)
                                .maxSelectNum(9 - images!!.size)
                                .compress(true)
                                .cropCompressQuality(90)// 裁剪压缩质量
                                .minimumCompressSize(5000)// 小于此大小的图片不压缩
                                .synOrAsy(true)
                                .cropWH(2000, 2000)// 裁剪宽高
                                .forResult(188)
                    } else {
                        Toast.makeText(this@ToCommentActivity, "最多可以选择9个图片", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    //浏览大图时去除最后一个“+”
                    val imageInfo = ArrayList<ImageInfo>()

                    // Every held image is previewed from its compressPath, and setIndex(i) opens
                    // the preview on the tapped one.
                    for (i in images!!.indices) {
                        val image = ImageInfo()
                        image.originUrl = images!![i].compressPath
                        image.thumbnailUrl = images!![i].compressPath
                        imageInfo.add(image)
                    }

                    ImagePreview
                            .getInstance()
                            .setShowDownButton(false)
                            .setContext(this@ToCommentActivity)
                            .setIndex(i)
                            .setImageInfoList(imageInfo)
                            .start()
                }
            }

        })
        adapter?.setOnItemClickListener(object : Album2Adapter.OnItemClickListener{
            override fun onItemClick(i: Int) {
                // Deletion waits for the user to confirm, then removes index i from the shared
                // list and refreshes the grid.
                AlertDialog.Builder(this@ToCommentActivity)
                        .setTitle("提醒").setMessage("您确认删除吗？")
                        .setPositiveButton("确定", DialogInterface.OnClickListener { dialogInterface, _ ->

                            if(images!=null){
                                images!!.removeAt(i)
                            }
                            if(adapter!=null){
                                adapter?.notifyDataSetChanged()
                            }

                        })
                        .setNegativeButton("取消", null).show()
            }

        })


        //提交留言
        tv_tjly.onClick {
            hideKeyboard(this@ToCommentActivity)
            submit()
        }
    }
    private fun getDataSize(): Int {
        return if (images == null) 0 else images!!.size
    }

    override fun start() {
    }


    fun leaving_message(){
        // When images are attached, this check runs only after the upload in submit has already
        // finished.
        if(ed_ly.text==null||ed_ly.text.isBlank()){
            Toast.makeText(this, "请输入留言内容", Toast.LENGTH_SHORT).show()
            return
        }
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        //注意自定义类的put方式
        params.put("content", ed_ly.text.toString())
        params.put("is_anonymous", is_anonymous)
        params.put("shop_id",shop_id)
        // The loop adds a comma after every URL and substring drops the last one, so ["a","b"]
        // becomes "a,b," and then "a,b".
        if(slpath.size>0){
            var imgurls = ""
            for (llsp in slpath){
                val imgurl=llsp + ","
                imgurls+=imgurl
            }
            if(imgurls==null||imgurls!!.isBlank()){

            }else{
                val imgurlss : String = imgurls.substring(0,imgurls.length-1)
                params.put("img_url",imgurlss)
            }
        }
        OkGo.post<BaseResponse<Void>>("http://app.example/index.php//Api/Store/leaving_message").tag(this)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(this,false) {

                    override fun onSuccess(response: BaseResponse<Void>?) {
                        // Only status 1 counts as success and closes the screen. Any other status
                        // shows a toast and keeps the input so the user can retry.
                        if (response!!.status==1) {
                            Toast.makeText(this@ToCommentActivity, "提交成功！", Toast.LENGTH_SHORT).show()
                            hideKeyboard(this@ToCommentActivity)
                            finish()
                        } else {
                            Toast.makeText(this@ToCommentActivity, "提交失败！", Toast.LENGTH_SHORT).show()
                        }

                    }
                })
    }

    /**
     * Filled only in the upload success callback and cleared at the start of each submit, so a
     * retry does not send URLs twice.
     */
    var slpath = mutableListOf<String>()
    var cate_id = ""
    fun submit(){
        slpath.clear()
        // With no images, nothing is uploaded and the message is posted at once.
        if(images!!.size==0){
            leaving_message()
        }else{
            var small : MutableList<String> = ArrayList()
            var samll : MutableList<String> = ArrayList()
            val sb = StringBuffer()
            // One random folder number from 0 to 999 is shared by every file in this submit.
            val saveDir = (Math.random() * 1000).toInt()
            for (i in images!!.indices) {
                // The index is appended to the key and then again to the object name. With saveDir
                // 42, a time of 1000 and i of 1, the key is "10001" and the name is
                // "photo/42/100011.jpg".
                val keysmall = System.currentTimeMillis().toString() + i
                    // Paths that already start with "http" are not uploaded.
                    if(!images!![i].compressPath.startsWith("http")){
                        // small holds object names and samll holds the matching local paths, in
                        // the same order, so the upload pairs them by index.
                        small.add("photo/" + saveDir + "/" + keysmall + i + ".jpg")
                        samll.add(images!![i].compressPath)
                        if (sb.isNotEmpty()) {
                            sb.append(",")
                        }
                        val urlSmall = "http://oss.example/photo/" + saveDir + "/" + keysmall + i + ".jpg"
                        sb.append(urlSmall)
                    }else{
                        if (sb.isNotEmpty()) {
                            sb.append(",")
                        }
                        sb.append(images!![i].compressPath)
                    }

            }
            // The dialog shown here is dismissed in the success and failure callbacks below.
            dialog_main?.show()
            if(small.size!=0){
                OSSOperUtils.newInstance(this@ToCommentActivity).putObjectMethod2(small, samll, object : OssCallBack{
                    override fun onSuccess() {
                        // The upload callbacks go through runOnUiThread so that views, toasts and
                        // the dialog are touched on the main thread.
                        runOnUiThread {
                            for (i in small.indices){
                                // Each public URL is the storage host prefix plus the object name
                                // used for the upload.
                                slpath.add("http://oss.example/"+small[i])
                            }
                            leaving_message()
                            dialog_main?.dismiss()
                        }
                    }

                    // On failure no message is posted, and slpath stays empty until the next
                    // submit.
                    override fun onFailure() {
                        runOnUiThread {
                            dialog_main?.dismiss()
                            Toast.makeText(this@ToCommentActivity, "保存失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled picks are ignored, so images changes only when the picker returns RESULT_OK.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            when (requestCode) {
                188 -> {
                    //图片选择
                    images?.addAll(selectList)
                    if(adapter!=null){
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }

    }
}
