package com.zaltetia.yx.util

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.zaltetia.yx.R

/** Image loading (Glide, with the placeholder while loading or on error) and picking from the gallery. */
object XImage {

    /** Loads [url] into [iv]; [type] is kept for the callers, all of which pass 1. */
    fun loadImage(iv: ImageView?, url: String?, type: Int) {
        if (iv == null) return
        Glide.with(iv.context).load(url)
            .apply(RequestOptions().placeholder(R.mipmap.img_zhanwei).error(R.mipmap.img_zhanwei))
            .into(iv)
    }

    /** Loads an avatar, cropped to a circle. */
    fun headImage(iv: ImageView?, url: String?, type: Int) {
        if (iv == null) return
        Glide.with(iv.context).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(R.mipmap.img_zhanwei).error(R.mipmap.img_zhanwei))
            .into(iv)
    }

    /** Opens the gallery for up to [max] images; the result reaches onActivityResult with request 188. */
    fun getImage(max: Int, activity: Activity) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(engine)
            .maxSelectNum(max)
            .isCamera(false)
            .isCompress(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    val engine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, url: String, imageView: ImageView,
                               longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().placeholder(R.mipmap.img_zhanwei).into(imageView)
        }
    }
}
