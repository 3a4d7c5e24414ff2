/*
 * An adapter that binds each Goods in the list to a row built from layout id i. For each row it
 * loads the goods image through XImage and fills text views with the name, spec, price, subsidy
 * and quantity.
 */
package com.zaltetia.yx.ui.activity.shop

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.ui.activity.home.Goods
import com.zaltetia.yx.util.XImage
import kotlin.jvm.internal.Ref

class ConfirmOrderActivityInitView4ConvertGoodDetailImgAdapter1(
    private val mmsgList: Ref.ObjectRef<*>,
    i: Int,
    list: List<Goods>
) :
    BaseQuickAdapter<Goods, BaseViewHolder>(i, list) {

    override fun convert(helper2: BaseViewHolder, item2: Goods) {
        XImage.loadImage(helper2.getView(R.id.image), item2.goods_img, 1)
        helper2.setText(R.id.tv_goods_name, item2.goods_name)
        helper2.setText(R.id.ggxh, item2.goods_spec)
        // Both money fields get a ¥ prefix and the quantity gets an x, so a price of 12 shows as
        // ¥12 and a buy_number of 3 as x3.
        helper2.setText(R.id.tv_amount, "¥${item2.price}")
        helper2.setText(R.id.tv_bt, "¥${item2.platform_subsidy}")
        helper2.setText(R.id.tv_count, "x" + item2.buy_number)
    }
}
