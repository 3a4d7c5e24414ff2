/*
 * Switches the selected category tab in the row with id ll_title22 rather than fragment.ll_title,
 * then stores that tab's category id on the fragment, resets p, enables load more and calls
 * index_datas.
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

fun HomeFragmentGetCategoryList1.selectCategoryTab3(addTitle: Ref.ObjectRef<TextView>, addLine: Ref.ObjectRef<TextView>, list: Ref.ObjectRef<ArrayList<CategroyDataBean>>, index: Int) {
	// The row is looked up through requireView on each pass, which throws if the fragment has no
	// view; a row with no children makes the range 0..-1 and skips the loop.
	for (i in 0..(fragment.requireView().findViewById<LinearLayout>(R.id.ll_title22).childCount - 1)) {
		val view = fragment.requireView().findViewById<LinearLayout>(R.id.ll_title22).getChildAt(i) as LinearLayout
		view.findViewById<TextView>(R.id.add_title).setTextColor(Color.parseColor("#858A9D"))
		view.findViewById<TextView>(R.id.add_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
		view.findViewById<TextView>(R.id.add_line).visibility = View.INVISIBLE
		view.findViewById<TextView>(R.id.add_title).setTextSize(14F)
	}
	addTitle.element.setTextColor(Color.parseColor("#ff004cbc"))
	addTitle.element.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
	addTitle.element.setTextSize(18F)
	addLine.element.visibility = View.VISIBLE
	// cate_id must be assigned before index_datas, which is passed this field, so the request uses
	// the tapped tab's id.
	fragment.cate_id = list.element[index].id
	fragment.p = 1
	fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout90).setEnableLoadMore(true)
	fragment.index_datas(fragment.cate_id)
	if(fieldType == 0){
		fragment.setPos(index)
	} else {
		fragment.setPos2(index)
	}
}
