/*
 * Binds each Comment to a row showing the commenter's name, time, text and avatar, plus a
 * three-column grid of the comment's pictures. Tapping a picture opens LookBigImgActivity from the
 * host GoodsDetailActivity with the whole picture list and the tapped index.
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

internal class CommentAdapter(private val activity: GoodsDetailActivity, resId: Int, datas: List<Comment>?) : BaseQuickAdapter<Comment, BaseViewHolder>(resId, datas) {
    override fun convert(helper: BaseViewHolder, item: Comment) {

        helper.setText(R.id.tv, item.nickname)
        helper.setText(R.id.time, item.add_time)
        helper.setText(R.id.tv2, item.content)

        XImage.loadImage(helper.getView<ImageView>(R.id.image), item.head_pic, 1)


        val recyclerView_tag = helper.getView<RecyclerView>(R.id.recyclerView)

        // The cast needs pictures to be an ArrayList at runtime.
        val pictures = item.pictures as ArrayList<String>
        // A new layout manager and adapter are set on every bind, so a recycled row shows only
        // this comment's pictures.
        recyclerView_tag.layoutManager = GridLayoutManager(mContext, 3)
        recyclerView_tag.setNestedScrollingEnabled(true)
        recyclerView_tag.adapter = GoodDetailImgAdapter2(pictures).also {
            it.setNewData(pictures)
            // The position is the index within this comment's pictures, so the viewer opens on the
            // tapped image.
            it.setOnItemClickListener { adapter, view, position ->
                activity.startActivity<LookBigImgActivity>("imgBeen" to item.pictures, "position" to position)
            }
        }

    }
}
