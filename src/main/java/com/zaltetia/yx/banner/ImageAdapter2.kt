/*
 * Each page is a horizontal LinearLayout created empty in onCreateHolder and refilled on every
 * bind. onBindView inflates one cell per goods and pads shorter groups with invisible cells. Every
 * page therefore has as many cells as the largest group.
 */
package com.zaltetia.yx.banner

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter
import com.zaltetia.yx.R
import com.zaltetia.yx.ui.activity.home.GoodsDetailActivity
import com.zaltetia.yx.ui.activity.home.RecommendGoods

/**
 * Recommendation banner: each page shows one group of goods side by side (picture, name, price);
 * tapping a goods opens its detail.
 */
class ImageAdapter2(private val context: Context, datas: ArrayList<ArrayList<RecommendGoods>>) :
    BannerAdapter<ArrayList<RecommendGoods>, RecyclerView.ViewHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val page = LinearLayout(parent.context)
        page.orientation = LinearLayout.HORIZONTAL
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return object : RecyclerView.ViewHolder(page) {}
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, data: ArrayList<RecommendGoods>, position: Int, size: Int) {
        val page = holder.itemView as LinearLayout
        // Holders are reused across pages, so the previous page's cells are removed first.
        page.removeAllViews()
        // Example: groups of sizes 3, 3 and 2 give perPage 3, so the group of two gets a third,
        // invisible cell. If mDatas is empty, the current group's size is used.
        val perPage = mDatas.maxOfOrNull { it.size } ?: data.size
        // maxOf keeps every goods of this group even if it is larger than any group in mDatas.
        for (i in 0 until maxOf(perPage, data.size)) {
            val cell = LayoutInflater.from(page.context).inflate(R.layout.banner_recommend_item, page, false)
            page.addView(cell)
            if (i >= data.size) {
                // INVISIBLE, unlike GONE, keeps the cell's space on the page.
                cell.visibility = View.INVISIBLE
                continue
            }
            val goods = data[i]
            Glide.with(cell).load(goods.goods_img).placeholder(R.mipmap.img_zhanwei)
                .into(cell.findViewById<ImageView>(R.id.iv_goods)!!)
            cell.findViewById<TextView>(R.id.tv_goods_name)!!.text = goods.goods_name
            cell.findViewById<TextView>(R.id.tv_goods_price)!!.text = "¥" + goods.shop_price
            cell.setOnClickListener {
                context.startActivity(Intent(context, GoodsDetailActivity::class.java).putExtra("goods_id", goods.goods_id))
            }
        }
    }
}
