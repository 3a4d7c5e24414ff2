/*
 * Same binding as IamgeAdapter1, but with the iamge_item2 layout and the icon_ty_sczp placeholder.
 * State 0 shows the placeholder and hides del, and other states load item.image via XImage.
 */
package com.zaltetia.yx.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.VideoBean
import com.zaltetia.yx.util.XImage

class IamgeAdapter2 (data: ArrayList<VideoBean>) : BaseQuickAdapter<VideoBean, BaseViewHolder>(
    R.layout.iamge_item2, data) {
    override fun convert(helper:BaseViewHolder, item: VideoBean)
    {
        val view = helper.getView<ImageView>(R.id.add)
        val del = helper.getView<ImageView>(R.id.del)
        if(item.state==0)//未编辑
        {
            view.setImageResource(R.mipmap.icon_ty_sczp)
            del.visibility=View.GONE
        }else{
            del.visibility=View.VISIBLE
            XImage.loadImage(view, item.image,1)
        }
        // Both branches reset the image and del, so a reused holder never keeps the previous
        // slot's picture or button.
        helper.addOnClickListener(R.id.del)
    }
}
