/*
 * Draws the category rows of ShopDetailActivity and handles taps on them, sharing state through
 * that activity's cate_id, list1 and adapter1. Each row's look depends on its is_selected flag. A
 * selected row gets a white background, a visible line and a bold dark title. Any other row is
 * grey. Tapping a row stores its id, asks for that category's goods, updates every flag and resets
 * adapter1.
 */
package com.zaltetia.yx.ui.activity.home

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R

import org.jetbrains.anko.sdk27.coroutines.onClick

class CateAdapter(
    private val activity: ShopDetailActivity,
    layoutId: Int,
    data: List<CateDataBean>?
) :
    BaseQuickAdapter<CateDataBean, BaseViewHolder>(layoutId, data) {


    override fun convert(holder: BaseViewHolder, item: CateDataBean) {
        val mRela = holder.getView<LinearLayout>(R.id.mRela)
        val add_line = holder.getView<TextView>(R.id.add_line)
        val add_title = holder.getView<TextView>(R.id.add_title)
        // Only the value 1 counts as selected, and any other value gets the unselected style.
        if(item.is_selected==1){
            mRela.setBackgroundColor(Color.parseColor("#ffffff"))
            add_line.visibility = View.VISIBLE
            add_title.setTextColor(Color.parseColor("#ff121735"))
            add_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }else{
            mRela.setBackgroundColor(Color.parseColor("#f4f4f4"))
            add_line.visibility = View.INVISIBLE
            add_title.setTextColor(Color.parseColor("#858A9D"))
            add_title.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        add_title.text = item.cate_name
        // The listener is set again on each bind and replaces the old one, so it always uses the
        // item now shown in this row.
        mRela.onClick {
            activity.cate_id = item.id
            activity.get_shop_goods_list()
            // Entries whose id matches the tapped id get 1 and all others get 0, so two entries
            // with the same id would both show as selected.
            for (i in 0..activity.list1.size-1){
                if(activity.cate_id==activity.list1[i].id){
                    activity.list1[i].is_selected=1
                }else{
                    activity.list1[i].is_selected=0
                }
            }
            activity.adapter1.setNewData(activity.list1)
        }
    }
}
