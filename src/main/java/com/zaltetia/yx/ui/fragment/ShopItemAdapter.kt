/*
 * Binds each shop row of the cart list: a shop-level select icon, the shop name and a nested
 * vertical list of that shop's goods. Each goods row shows its select icon, image, name, spec,
 * price and quantity, and sends taps on select, minus and plus to ShopFragment, which does the
 * cart updates. Tapping a goods row opens GoodsDetailActivity with its goods_id. Tapping the shop
 * icon hands the nested adapter to cartSelected2, so the fragment can act on that shop's goods
 * together.
 */
package com.zaltetia.yx.ui.fragment

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.ui.activity.home.GoodsDetailActivity
import com.zaltetia.yx.ui.activity.shop.Goods
import com.zaltetia.yx.ui.activity.shop.ShopListBean
import com.zaltetia.yx.util.XImage
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class ShopItemAdapter(
    val fragment: ShopFragment,
    layoutResId: Int,
    data: MutableList<ShopListBean>?
) :
    BaseQuickAdapter<ShopListBean, BaseViewHolder>(
        layoutResId,
        data
    ) {
    override fun convert(helper: BaseViewHolder, item: ShopListBean) {
        var iv = helper.getView<ImageView>(R.id.iv)
        // A null or blank is_selected shows icon_select and anything else shows icon_select1,
        // while goods rows below show icon_select only for "1".
        if (item.is_selected.isNullOrBlank()) {
            iv.setImageResource(R.mipmap.icon_select)
        } else {
            iv.setImageResource(R.mipmap.icon_select1)
        }
        helper.setText(R.id.tv_title, item.shop_name)
        var v = helper.getView<RecyclerView>(R.id.recycler_view)
        // A fresh nested adapter is built on every bind of this row, so its listeners always
        // capture the current shop's goods and fragment.
        var goodDetailImgAdapter = object : BaseQuickAdapter<Goods, BaseViewHolder>(
            R.layout.fragment_shop_item_item,
            item.goods_list
        ) {
            override fun convert(helper: BaseViewHolder, ienm: Goods) {
                var layout = helper.getView<RelativeLayout>(R.id.layout)
                var iv = helper.getView<ImageView>(R.id.iv)
                var ivD = helper.getView<ImageView>(R.id.iv_d)
                var ivAdd = helper.getView<ImageView>(R.id.iv_add)
                val tv_count = helper.getView<TextView>(R.id.tv_count)
                if (ienm.is_selected == "1") {
                    iv.setImageResource(R.mipmap.icon_select)
                } else {
                    iv.setImageResource(R.mipmap.icon_select1)
                }
                XImage.loadImage(helper.getView(R.id.image), ienm.goods_img, 1)
                helper.setText(R.id.tv_title, ienm.goods_name)
                helper.setText(R.id.ggxh, ienm.goods_spec)
                helper.setText(R.id.tv_p, "¥" + ienm.price)
                helper.setText(R.id.tv_count, ienm.buy_number)
                iv.onClick {
                    // Sends the opposite flag: "1" becomes "0" and any other value becomes "1";
                    // this listener does not change the icon itself.
                    if (ienm.is_selected.equals("1")) {
                        fragment.cartSelected(iv, ienm, "0")
                    } else {
                        fragment.cartSelected(iv, ienm, "1")
                    }
                }
                ivD.onClick {
                    // Minus is ignored at quantity 1 or below, so this button never asks for less
                    // than 1; toInt throws if buy_number is not numeric.
                    if (ienm.buy_number.toInt() > 1) {
                        fragment.saveCartNumber(tv_count, ienm, "0")
                    }
                }
                ivAdd.onClick {
                    fragment.saveCartNumber(tv_count, ienm, "1")
                }
            }
        }
        v.layoutManager = LinearLayoutManager(mContext)
        v.isNestedScrollingEnabled = true
        v.adapter = goodDetailImgAdapter
        goodDetailImgAdapter.setNewData(item.goods_list)
        goodDetailImgAdapter.setOnItemClickListener { adapter, _, position ->
            val iten = adapter.data[position] as Goods
            fragment.requireActivity().startActivity<GoodsDetailActivity>(
                "goods_id" to iten.goods_id
            )
        }
        iv.onClick {
            // Blank is_selected sends "0" and any other value sends "1", together with the nested
            // adapter.
            if (item.is_selected.isNullOrBlank()) {
                fragment.cartSelected2(iv, goodDetailImgAdapter, item, "0")
            } else {
                fragment.cartSelected2(iv, goodDetailImgAdapter, item, "1")
            }
        }

    }
}
