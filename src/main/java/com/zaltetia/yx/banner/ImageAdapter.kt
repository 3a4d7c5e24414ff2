/*
 * Banner pages that show one image each: ImageAdapter binds LunBoBean pages by their img_url.
 * bannerImageView builds the page view that ImageAdapter3 also uses, and both adapters hold it in
 * an ImageHolder.
 */
package com.zaltetia.yx.banner

import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.zaltetia.yx.R
import com.zaltetia.yx.ui.activity.login.LunBoBean

/**
 * Home banner: one page per LunBoBean showing its img_url.
 */
class ImageAdapter(datas: List<LunBoBean>) : BannerAdapter<LunBoBean, ImageHolder>(datas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder = ImageHolder(bannerImageView(parent))

    override fun onBindView(holder: ImageHolder, data: LunBoBean, position: Int, size: Int) {
        // Glide is tied to the item view, and the placeholder shows until the picture loads.
        Glide.with(holder.itemView).load(data.img_url).placeholder(R.mipmap.img_zhanwei).into(holder.imageView)
    }
}

/** A full-size, centre-cropped ImageView for a banner page. */
internal fun bannerImageView(parent: ViewGroup): ImageView = ImageView(parent.context).apply {
    // MATCH_PARENT fills the banner page, and CENTER_CROP covers it without stretching by cropping
    // the edges.
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    scaleType = ImageView.ScaleType.CENTER_CROP
}
