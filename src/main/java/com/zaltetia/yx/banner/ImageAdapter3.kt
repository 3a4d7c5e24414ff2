/*
 * Goods picture banner with one page per image URL, reusing bannerImageView and ImageHolder from
 * ImageAdapter.
 */
package com.zaltetia.yx.banner

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.zaltetia.yx.R

/**
 * Goods picture banner: one page per image URL.
 */
class ImageAdapter3(datas: List<String>) : BannerAdapter<String, RecyclerView.ViewHolder>(datas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ImageHolder(bannerImageView(parent))

    override fun onBindView(holder: RecyclerView.ViewHolder, data: String, position: Int, size: Int) {
        // The cast holds because onCreateHolder creates only ImageHolder instances.
        Glide.with(holder.itemView).load(data).placeholder(R.mipmap.img_zhanwei).into((holder as ImageHolder).imageView)
    }
}
