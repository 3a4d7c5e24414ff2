/*
 * Restyles a row of category tabs so only the tapped one looks selected, then points the fragment
 * at that tab's category and reloads its data.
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
import java.util.ArrayList
import kotlin.jvm.internal.Ref

fun HomeFragmentGetCategoryList1.selectCategoryTab1(
	addTitle: Ref.ObjectRef<TextView>,
	addLine: Ref.ObjectRef<TextView>,
	list: Ref.ObjectRef<ArrayList<CategroyDataBean>>,
	index: Int
) {
	// Resets every child of fragment.ll_title to the unselected style before highlighting, so the
	// tapped tab, itself one of these children, ends up the only bold one; each child must be a
	// LinearLayout or the cast throws.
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
	fragment.cate_id = list.element[index].id
	fragment.p = 1
	fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout90).setEnableLoadMore(true)
	fragment.index_datas(fragment.cate_id)
	// A fieldType of 0 sends the index to setPos, and any other value sends it to setPos2.
	if(fieldType == 0){
		fragment.setPos(index)
	} else {
		fragment.setPos2(index)
	}
}
