/*
 * Binds each message row in the shop detail screen: the nickname, time, content and avatar. It
 * also fills a nested three-column grid of picture URLs through GoodDetailImgAdapter2. Tapping a
 * picture opens LookBigImgActivity with the row's whole picture list and the tapped index.
 */
package com.zaltetia.yx.ui.activity.home

import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.GoodDetailImgAdapter2
import com.zaltetia.yx.ui.activity.common.LookBigImgActivity
import com.zaltetia.yx.util.XImage

import org.jetbrains.anko.startActivity

class MesAdapter(
    private val activity: ShopDetailActivity,
    layoutId: Int, data: List<ShopMesDataBean>?
) :
    BaseQuickAdapter<ShopMesDataBean, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: ShopMesDataBean) {
        holder.setText(R.id.nickName, item.nickname)
        holder.setText(R.id.time, item.add_time)
        holder.setText(R.id.content, item.content)
        XImage.loadImage(holder.getView<ImageView>(R.id.image), item.head_pic, 1)


        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        // The pictures field must already be an ArrayList, because this cast does not convert
        // other list types.
        val list = item.pictures as ArrayList<String>
        val adapter = GoodDetailImgAdapter2(list)
        // A new layout manager and adapter are made on each bind, so a recycled row shows only the
        // current item's pictures.
        recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.adapter = adapter
        adapter.setNewData(list)
        // For example, a tap at position 2 passes the full list and 2, which opens the third
        // picture.
        adapter.setOnItemClickListener { adapter2, view, position ->
            activity.startActivity<LookBigImgActivity>(
                "imgBeen" to adapter2.data,
                "position" to position
            )
        }
    }
}
