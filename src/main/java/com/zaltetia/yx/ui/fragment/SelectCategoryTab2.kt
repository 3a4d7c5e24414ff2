/*
 * Performs the same tab switch as selectCategoryTab1 over fragment.ll_title, but takes the
 * categories as a read-only List held in a Ref.ObjectRef rather than an ArrayList.
 */
package com.zaltetia.yx.ui.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zaltetia.yx.R
import com.zaltetia.yx.ui.activity.home.CategroyDataBean
import kotlin.jvm.internal.Ref

fun HomeFragmentGetCategoryList1.selectCategoryTab2(addTitle: Ref.ObjectRef<TextView>, addLine: Ref.ObjectRef<TextView>, mDataList: Ref.ObjectRef<List<CategroyDataBean>>, index: Int) {
	for (i in 0..(fragment.ll_title.childCount - 1)) {
		val view = fragment.ll_title.getChildAt(i) as LinearLayout
		view.findViewById<TextView>(R.id.add_title).setTextColor(Color.parseColor("#858A9D"))
		view.findViewById<TextView>(R.id.add_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
		view.findViewById<TextView>(R.id.add_line).visibility = View.INVISIBLE
		view.findViewById<TextView>(R.id.add_title).setTextSize(14F)
	}
	addTitle.element.setTextColor(Color.parseColor("#ff004cbc"))
	addTitle.element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
	addTitle.element.setTextSize(18F)
	addLine.element.visibility = View.VISIBLE
	// Ref.ObjectRef.element holds the list, and index must be within it; otherwise this throws
	// after the styles above have already changed.
	fragment.cate_id = mDataList.element[index].id
	// p is reset to 1 and load more is re-enabled before index_datas runs, so both are in place
	// when it is called with the new cate_id.
	fragment.p = 1
	fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout90).setEnableLoadMore(true)
	fragment.index_datas(fragment.cate_id)
	if(fieldType == 0){
		fragment.setPos(index)
	} else {
		fragment.setPos2(index)
	}
}
