/*
 * Shows a full-screen, single-choice list popup for a TextView. Each popShow overload wraps the
 * given strings in PopListDataBean items, where is_selected set to 1 marks the chosen row. The
 * items are drawn with a BaseQuickAdapter, and each row tap rewrites those flags. The cancel view
 * dismisses the popup without any callback, while the confirm view reports the marked entry and
 * then dismisses. The first overload reports the entry's text through PopCallBack, and the second
 * reports its index through PopCallBack1.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.ui.activity.home.PopListDataBean

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The context is used both to inflate the popup layout and to build the ScreenUtil consulted on
 * older platforms.
 */
class PopGetData(internal var context: Context) {
    /**
     * If the TextView holds text that matches no entry, no row starts marked, so confirming before
     * any tap passes an empty string. For example, with ["A", "B", "C"] and text "B", the flags
     * start as 0, 1, 0 and confirming yields "B".
     */
    fun popShow(
        name: String,
        tv: TextView,
        callBack: PopCallBack
        , list2: MutableList<String>)
    {
        // The is_selected flags in list1 are the only selection state, shared by the adapter, the
        // row-click listener and the confirm handler.
        val list1 = mutableListOf<PopListDataBean>()
        for (i in list2.indices){
            // With no current text the first entry is preselected, otherwise the entry matching the text
            if (tv.text.isNullOrBlank()){
                if (i==0){
                    list1.add(PopListDataBean(1, list2[i]))
                }else{
                    list1.add(PopListDataBean(0, list2[i]))
                }
            }else{
                if (tv.text.toString() == list2[i]){
                    list1.add(PopListDataBean(1, list2[i]))
                }else{
                    list1.add(PopListDataBean(0, list2[i]))
                }
            }

        }

        val view = LayoutInflater.from(context).inflate(R.layout.poplist_views, null, false)
        // Both dimensions use MATCH_PARENT, so the popup covers the whole window rather than just
        // the list.
        val pop=PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pop.isOutsideTouchable = false
        pop.isClippingEnabled = false
        // Above Lollipop, the popup keeps its MATCH_PARENT height. On Lollipop and below, the
        // height is replaced with ScreenUtil's appHeight.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            pop.isClippingEnabled=false
        }else{

            pop.height = ScreenUtil(context).appHeight}

        pop.setBackgroundDrawable(ColorDrawable(0))

        val imag_ca=view.findViewById<TextView>(R.id.cancle)
        val title=view.findViewById<TextView>(R.id.title)
        val sure=view.findViewById<TextView>(R.id.sure)
        title.text=name
        imag_ca.onClick {
            pop.dismiss()
        }
        sure.onClick {
            // The scan keeps the last marked entry, so a name is reported only when some row is
            // marked. Otherwise the result stays empty.
            var names=""
            for (i in list1.indices){
                if(list1[i].is_selected==1){
                    names=list1[i].name
                }
            }
            callBack.onSuccess(names)
            pop.dismiss()

        }
        val sel_recy=view.findViewById<RecyclerView>(R.id.recyclerView)

        // The selected and unselected icons are chosen purely from is_selected, so a row's look
        // changes only after the adapter rebinds it.
        val adapter=object : BaseQuickAdapter<PopListDataBean, BaseViewHolder>(R.layout.pop_list_item,list1){
            override fun convert(helper: BaseViewHolder, item: PopListDataBean) {
                helper.setText(R.id.tv,item.name)
                if (item.is_selected==1){
                    helper.setImageResource(R.id.img,R.mipmap.icon_select)
                }else{
                    helper.setImageResource(R.id.img,R.mipmap.icon_select1)
                }
            }

        }
        sel_recy.layoutManager=LinearLayoutManager(context)
        sel_recy.adapter=adapter
        adapter.bindToRecyclerView(sel_recy)
        // Tapping row i sets its flag to 1 and every other flag to 0, so exactly one row is marked
        // afterwards. Tapping an already-marked row leaves it marked. A full notifyDataSetChanged
        // is used because any number of rows may have changed icon.
        adapter.onItemClickListener=object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter1: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                for (j in list1.indices){
                    if (i==j){
                        list1[j].is_selected=1
                    }else{
                        list1[j].is_selected=0
                    }
                }
                adapter.notifyDataSetChanged()
            }

        }
        // This hands the adapter the same list1 it already holds, so later flag changes remain
        // visible to it.
        adapter.setNewData(list1)
        // The popup is shown at the bottom of the window that holds tv, with no offset.
        pop.showAtLocation(tv, Gravity.BOTTOM, 0, 0)
    }

    /**
     * This overload ignores the TextView's text and always preselects the first entry, then
     * reports the marked row's position instead of its text. For example, after tapping the third
     * row, confirm reports 2.
     */
    fun popShow(
        name: String,
        tv: TextView,
        callBack: PopCallBack1
        , list2: MutableList<String>)
    
    {
        val list1 = mutableListOf<PopListDataBean>()
        for (i in list2.indices){
          if (i==0){
              list1.add(PopListDataBean(1, list2[i]))
          }else{
              list1.add(PopListDataBean(0, list2[i]))
          }

        }

        val view = LayoutInflater.from(context).inflate(R.layout.poplist_views, null, false)
        val pop=PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        pop.isOutsideTouchable = false
        pop.isClippingEnabled = false
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            pop.isClippingEnabled=false
        }else{

            pop.height = ScreenUtil(context).appHeight}

        pop.setBackgroundDrawable(ColorDrawable(0))

        val imag_ca=view.findViewById<TextView>(R.id.cancle)
        val title=view.findViewById<TextView>(R.id.title)
        val sure=view.findViewById<TextView>(R.id.sure)
        title.text=name
        imag_ca.onClick {
            pop.dismiss()
        }
        sure.onClick {
            // The index defaults to 0, which is also what an empty list reports on confirm.
            var names=0
            for (i in list1.indices){
                if(list1[i].is_selected==1){
                    names=i
                }
            }
            callBack.onSuccess(names)
            pop.dismiss()

        }
        val sel_recy=view.findViewById<RecyclerView>(R.id.recyclerView)

        val adapter=object : BaseQuickAdapter<PopListDataBean, BaseViewHolder>(R.layout.pop_list_item,list1){
            override fun convert(helper: BaseViewHolder, item: PopListDataBean) {
                helper.setText(R.id.tv,item.name)
                if (item.is_selected==1){
                    helper.setImageResource(R.id.img,R.mipmap.icon_select)
                }else{
                    helper.setImageResource(R.id.img,R.mipmap.icon_select1)
                }
            }

        }
        sel_recy.layoutManager=LinearLayoutManager(context)
        sel_recy.adapter=adapter
        adapter.bindToRecyclerView(sel_recy)
        adapter.onItemClickListener=object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter1: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                for (j in list1.indices){
                    if (i==j){
                        list1[j].is_selected=1
                    }else{
                        list1[j].is_selected=0
                    }
                }
                adapter.notifyDataSetChanged()
            }

        }
        // Unlike the first overload, this one makes no setNewData call; the adapter shows the
        // list1 passed to its constructor.
        pop.showAtLocation(tv, Gravity.BOTTOM, 0, 0)
    }
}
