/*
 * Feeds a banner with image URL strings. onCreateHolder inflates the banner_image layout, whose
 * root must be an ImageView, and rounds its corners on Lollipop and later. onBindView then has
 * Glide load each URL into that view.
 */
package com.zaltetia.yx.banner;

import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.util.BannerUtils;
import com.zaltetia.yx.R;

import java.util.List;

/**
 * 图片Adapter
 */
public class ImageNetAdapter extends BannerAdapter<String, ImageHolder> {

    public ImageNetAdapter(List<String> mDatas) {
        super(mDatas);
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {

        //通过BannerUtils获取View
        ImageView imageView = (ImageView) BannerUtils.getView(parent, R.layout.banner_image);
        //Android 5.0及以上设置圆角
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 20.0F is handed to BannerUtils as the corner radius; below API 21 the view keeps
            // square corners.
            BannerUtils.setBannerRound(imageView, 20.0F);
        }
        return new ImageHolder(imageView);
    }

    /**
     * Shows icon_my_del as a thumbnail while the URL loads, bypasses Glide's memory cache and
     * keeps both source and transformed copies on disk.
     */
    @Override
    public void onBindView(ImageHolder holder, String data, int position, int size) {

        //图片加载自己实现
        Glide.with(holder.itemView)
                .load(data)
                .thumbnail(Glide.with(holder.itemView).load(R.mipmap.icon_my_del))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.imageView);
    }
}
