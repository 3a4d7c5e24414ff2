/*
 * Fills each row of an order's goods list with the product image, name and spec value, the
 * quantity shown as "x3" for buy_number 3, and the price prefixed with ¥, all taken directly from
 * the OrderGoods item.
 */
package com.zaltetia.yx.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.OrderGoods
import com.zaltetia.yx.util.XImage

class OrderShAdapter2 : BaseQuickAdapter<OrderGoods, BaseViewHolder> {


    constructor(data: ArrayList<OrderGoods>) : super(R.layout.ordersh_item2, data)

    override fun convert(helper: BaseViewHolder, item: OrderGoods) {
        val img = helper.getView<ImageView>(R.id.img1_1)

        XImage.loadImage(img, item.goods_img, 1);

        helper.setText(R.id.shname, item.goods_name)
        helper.setText(R.id.spec, item.goods_spec_value)
        helper.setText(R.id.num, "x${item.buy_number}")
        helper.setText(R.id.money22, "¥${item.price}")
    }



}
