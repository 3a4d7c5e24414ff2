/*
 * Builds a share poster and sends it to WeChat. On start it asks the presenter for share data;
 * setData loads the background and QR images into the layout and, three seconds later, renders the
 * container cl into share.png under external storage's DCIM/Camera. The title bar's right button
 * shows the share panel fx_ll. The panel can copy the share URL, or, once runtime permissions are
 * granted, call getNet2 and send the saved PNG to a WeChat chat or the timeline. The presenter is
 * attached when the activity is constructed and detached in onDestroy, and sharing reads the file
 * baoc writes, so it returns without sending until a save has happened.
 */
package com.zaltetia.yx.ui.activity

import android.Manifest
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.view.View
import android.view.View.MeasureSpec
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lzy.okgo.model.HttpParams
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.ShareBean3
import com.zaltetia.yx.mvp.contract.ShareContract
import com.zaltetia.yx.mvp.presenter.SharePresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.XImage

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_share.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class ShareActivity: BaseActivity(), ShareContract.View {
    /**
     * Created lazily, but the init block below touches it, so the presenter exists from
     * construction onward.
     */
    private val mPresenter: SharePresenter by lazy { SharePresenter(this) }
    init {
        // Runs before onCreate; onDestroy calls detachView to end this pairing.
        mPresenter.attachView(this)
    }
    /**
     * Requested as one batch before each WeChat share; RxPermissions emits true only when every
     * listed permission is granted.
     */
    internal var permission = arrayOf(Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    /**
     * Set to 1 once Glide delivers the background drawable; it starts at 0.
     */
    var type1 =0
    /**
     * Share link copied by the lj button; it stays empty until setData has run.
     */
    var url3 = ""
    private var mTimer: CountDownTimer? = null
    /**
     * Presenter callback with the share payload; it also schedules the poster capture.
     */
    override fun setData(info: ShareBean3) {
         val options = RequestOptions.centerCropTransform()
            .error(R.mipmap.img_zhanwei)
            .placeholder(R.mipmap.img_zhanwei)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            Glide.with(bjt).load(info.share_img).apply(options)
            .addListener(object : RequestListener<Drawable>{
                 // Returning false lets Glide show the error placeholder in bjt itself.
                 override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                     return false
                 }

                 // Returning false leaves it to Glide to set the drawable into bjt.
                 override fun onResourceReady(resource: Drawable?, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                     type1=1
                     return false
                 }

             }
            ).into(bjt)
        XImage.loadImage(iamge,info.share_qr_code,1)
        url3=info.share_url
        // Cancelling first means repeated setData calls produce a single capture, 3000 ms after
        // the latest call.
        mTimer?.cancel()
        // onTick is empty, so the 1000 ms interval has no effect and only onFinish matters.
        mTimer = object : CountDownTimer(3000, 1000) {
            override fun onFinish() {
                baoc()
            }
            override fun onTick(millisUntilFinished: Long) {
            }
        }.start()
    }

    override fun setData2(info: String) {
    }

    override fun initView() {
        iv_left.onClick { finish() }
        tv_title.text="分享"
        tv_right.text="分享"
        tv_right.visibility= View.VISIBLE
    }

    override fun initData() {
        var params = HttpParams()
        // If no user is logged in, getUser() is null and a null token is put.
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("Api/UserShare/share",params)
    }

    override fun start() {
        cl.onClick {
            fx_ll.visibility=View.GONE
        }
        ll9.onClick {  }
        fx_ll.onClick { fx_ll.visibility=View.GONE }
        // The panel closes again from a tap on itself or on cl; taps on ll9 are consumed without
        // action.
        tv_right.onClick { fx_ll.visibility=View.VISIBLE }
        lj.onClick {
            var cmbd = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmbd.text = url3
            Toast.makeText(this@ShareActivity, "复制成功", Toast.LENGTH_SHORT).show()
        }
        wxq.onClick {
            // getNet2 fires before sharePicByFile, so the server request is sent whether or not
            // the image file exists.
            RxPermissions(this@ShareActivity).request(
                *permission
            ).subscribe{granted ->
                if (granted){
                    getNet2()
                    sharePicByFile(SendMessageToWX.Req.WXSceneSession)
                } else {
                    // 未获取权限
                    Toast.makeText(this@ShareActivity, "请开启权限", Toast.LENGTH_SHORT).show()
                }
            }
        }
        pyq.onClick {
            RxPermissions(this@ShareActivity).request(
                *permission
            ) .subscribe{granted ->
                if (granted){
                    getNet2()
                    sharePicByFile(SendMessageToWX.Req.WXSceneTimeline)
                } else {
                    // 未获取权限
                    Toast.makeText(this@ShareActivity, "请开启权限", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The response arrives in setData2, whose body is empty, so nothing is shown.
     */
    fun getNet2(){
        var params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData2("Api/User/send_buy_free_card",params)
    }
    // Renders the share layout into a bitmap and saves it to external storage
    private fun baoc() {
        // The drawing cache holds a bitmap of cl as currently laid out; baoc destroys it after
        // saving.
        cl.isDrawingCacheEnabled = true
        cl.buildDrawingCache()
        var bitmap = cl.drawingCache
        Runnable {
            // Fallback when no cache bitmap is available: cl is drawn into a new ARGB_8888 bitmap
            // of its current width and height.
            if (null == bitmap) {
                var width = cl.width
                bitmap = Bitmap.createBitmap(width, cl.height, Bitmap.Config.ARGB_8888)
                val canvas =
                    Canvas(bitmap)
                // On API 11 and up, cl is re-measured exactly at its current size and laid out at
                // its current x/y, so its bounds stay where they are.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    cl.measure(
                        MeasureSpec
                            .makeMeasureSpec(cl.getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(
                            cl.getHeight(),
                            MeasureSpec.EXACTLY
                        )
                    )
                    cl.layout(
                        cl.getX()
                            .toInt(),
                        cl.getY()
                            .toInt(),
                        cl.getX()
                            .toInt() + cl
                            .getMeasuredWidth(),
                        cl.getY()
                            .toInt() + cl
                            .getMeasuredHeight()
                    )
                } else {
                    // Otherwise cl is measured unconstrained and laid out from 0,0 at its wrapped
                    // size.
                    cl.measure(
                        MeasureSpec
                            .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec
                            .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    )
                    cl.layout(
                        0,
                        0,
                        cl.getMeasuredWidth(),
                        cl.getMeasuredHeight()
                    )
                }
                cl.draw(canvas)

            }
            // Overwrites the same share.png each time, so the latest capture is what
            // sharePicByFile sends.
            savePic(bitmap!!, "/DCIM/Camera/share.png", this@ShareActivity)
            cl.destroyDrawingCache()
        }.run()

    }
    /**
     * num is the WeChat scene, WXSceneSession for a chat or WXSceneTimeline for the timeline. It
     * returns silently when share.png is missing.
     */
    fun sharePicByFile(num: Int) {
        val filePath = Environment.getExternalStorageDirectory().absolutePath + "/DCIM/Camera/share.png"
        val fileDir = File(filePath)
        if (!fileDir.exists()) {
            return
        }
        val mWxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true)
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")
        val bmp = BitmapFactory.decodeFile(fileDir.toString())
        val imgObj =
            WXImageObject(bmp)
        val msg = WXMediaMessage()
        msg.mediaObject = imgObj
        try {
            // The thumbnail is 150x150 JPEG bytes at quality 20. If scaling throws, the full-size
            // bitmap is compressed the same way instead.
            val thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
            msg.thumbData = Bitmap2Bytes(thumbBmp)
        } catch (e: Exception) {
            msg.thumbData = Bitmap2Bytes(bmp)
        }
        val req = SendMessageToWX.Req()
        req.message = msg
        req.scene = num
        // The current time in milliseconds gives each request its own transaction tag.
        req.transaction = System.currentTimeMillis().toString()
        mWxapi.sendReq(req)
    }

    /**
     * strFileName is appended to the external storage root, so it must start with a slash. Missing
     * parent folders are created and an existing file is overwritten.
     */
    fun savePic(b: Bitmap, strFileName: String, context: Context) {
        try {
            var filePath = Environment.getExternalStorageDirectory().absolutePath + strFileName
            val myCaptureFile = File(filePath)
            myCaptureFile.parentFile?.mkdirs()
            val fos = FileOutputStream(myCaptureFile)
            // PNG is lossless, so the quality value 90 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 90, fos)
            fos.flush()
            fos.close()
            // The media scanner broadcast makes the new file visible in gallery apps.
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(myCaptureFile)
            context.sendBroadcast(intent)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Returns JPEG bytes at quality 20 and is used for the WeChat thumbnail data.
     */
    fun Bitmap2Bytes(bm: Bitmap): ByteArray? {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 20, baos)
        return baos.toByteArray()
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending capture so baoc cannot run after the views are gone.
        mTimer?.cancel()
        mPresenter.detachView()
    }
    override fun layoutId(): Int {
        return R.layout.activity_share
    }
}
