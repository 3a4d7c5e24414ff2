/*
 * Binds home-feed rows of two kinds from one list of HomeDataBean. The library picks the row
 * layout from each bean's item type: 0 gives a goods card and 1 gives a shop card. convert then
 * fills the views of the matching layout. Other type values have no layout registered here and
 * nothing bound.
 */
package com.zaltetia.yx.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zaltetia.yx.R;
import com.zaltetia.yx.ui.activity.home.HomeDataBean;
import com.zaltetia.yx.util.XImage;

import java.util.List;

public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeDataBean, BaseViewHolder> {
    public HomeAdapter(List<HomeDataBean> data) {
        super(data);
        addItemType(0, R.layout.goods_item);
        addItemType(1, R.layout.goods_item2);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeDataBean homeDataBean) {
        // Switching on the holder's view type keeps the bound fields in step with the layout
        // inflated for that row.
        switch (baseViewHolder.getItemViewType()) {
            case 0:
                XImage.INSTANCE.loadImage(baseViewHolder.<RoundedImageView>getView(R.id.goods_iv), homeDataBean.getGoods_img(), 1);
                baseViewHolder.<TextView>getView(R.id.goods_name).setText(homeDataBean.getGoods_name());
                // The sale count and the price get fixed text prefixes, so a price of 12.5 shows
                // as ¥12.5.
                baseViewHolder.<TextView>getView(R.id.show_count).setText("月售" + homeDataBean.getSale_num());
                baseViewHolder.<TextView>getView(R.id.distance).setText(homeDataBean.getDistance_text());
                baseViewHolder.<TextView>getView(R.id.goods_price).setText("¥" + homeDataBean.getShop_price());
                // A null or empty shop name becomes an empty string, so the address view always
                // receives a string.
                String name = "";
                if (!TextUtils.isEmpty(homeDataBean.getShop_name())) {
                    name = homeDataBean.getShop_name();
                }
                baseViewHolder.<TextView>getView(R.id.address).setText(name);
                // The image_zt icon shows only when shipping_methods is exactly "1"; null, empty
                // or any other value hides it, which also resets a recycled row.
                if (!TextUtils.isEmpty(homeDataBean.getShipping_methods()) && homeDataBean.getShipping_methods().equals("1")) {
                    baseViewHolder.<ImageView>getView(R.id.image_zt).setVisibility(View.VISIBLE);
                } else {
                    baseViewHolder.<ImageView>getView(R.id.image_zt).setVisibility(View.GONE);
                }

                break;
            case 1:
                XImage.INSTANCE.loadImage(baseViewHolder.<RoundedImageView>getView(R.id.goods_iv), homeDataBean.getShop_real_pic(), 1);
                baseViewHolder.<TextView>getView(R.id.goods_name).setText(homeDataBean.getShop_name());
                baseViewHolder.<TextView>getView(R.id.show_count).setText(homeDataBean.getShop_score());
                baseViewHolder.<TextView>getView(R.id.distance).setText(homeDataBean.getDistance_text());

                break;

        }
    }
}
