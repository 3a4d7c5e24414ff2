/*
 * Loads each string in the list as an image into the add view of hire_item through XImage. It has
 * no placeholder, no state check and no click handling.
 */
package com.zaltetia.yx.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.util.XImage

class IamgeHireAdapter (data: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(
    R.layout.hire_item, data) {
    override fun convert(helper:BaseViewHolder, item: String)
    {
      val view = helper.getView<ImageView>(R.id.add)
      XImage.loadImage(view, item,1)
    }
}
