/*
 * Binds each Spec to a row that shows its name and a TagFlowLayout of its item_list values.
 * Tapping a tag rewrites the isXZ flags in that same list and redraws the tags. It then asks the
 * activity to fetch the SKU for the new choice.
 */
package com.zaltetia.yx.ui.activity.home

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.adapter.MyFlowAdapter2
import com.zhy.view.flowlayout.TagFlowLayout

//规格适配器
internal class SpecAdapter(private val activity: GoodsDetailActivity, layoutResId: Int, data: List<Spec>?) : BaseQuickAdapter<Spec, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Spec) {
        helper.setText(R.id.tv_gg, item.spec_name)
        val mDataList = item.item_list
        val tagFlowLayout = helper.getView(R.id.flowlayout_gg) as TagFlowLayout
        // The adapter wraps item_list itself, so flag changes made in the click handler show up
        // when the tags are redrawn.
        val adapter = MyFlowAdapter2(activity, mDataList)
        tagFlowLayout.adapter = adapter
        // Only one value per spec can be selected: clear every isXZ flag, then mark the tapped one.
        tagFlowLayout.setOnTagClickListener { view, position, parent ->
            for (i in 0 until mDataList.size) {
                mDataList[i].isXZ = 0
            }
            mDataList[position].isXZ = 1

            // The tags are redrawn so the new isXZ flags become visible.
            adapter.notifyDataChanged()
            // This runs after the flags are set, so the activity reads the updated selection.
            activity.get_goods_sku()
            // Returning true marks the tap as handled.
            true

        }
    }
}
