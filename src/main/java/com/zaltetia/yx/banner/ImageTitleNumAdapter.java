/*
 * Shows Img items in a banner, each page carrying a one-based page counter. onCreateHolder
 * inflates banner_image_title_num, and BannerViewHolder looks up its image and counter views once.
 * onBindView loads the image with Glide and writes the counter text.
 */
package com.zaltetia.yx.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.youth.banner.adapter.BannerAdapter;
import com.zaltetia.yx.R;
import com.zaltetia.yx.bean.Img;

import java.util.List;

/**
 * 带图和页码Adapter
 */
public class ImageTitleNumAdapter extends BannerAdapter<Img, ImageTitleNumAdapter.BannerViewHolder> {

    public ImageTitleNumAdapter(List<Img> mDatas) {
        super(mDatas);
    }

    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Passes parent so the layout params resolve, but attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title_num, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public void onBindView(BannerViewHolder holder, Img data, int position, int size) {

        // The image source is whatever getNum() returns. Nothing is cached in memory or on disk,
        // so every bind fetches it again, with icon_my_del shown meanwhile. For example, position
        // 2 of 5 reads "3/5".
        Glide.with(holder.itemView)
                .load(data.getNum())
                .thumbnail(Glide.with(holder.itemView).load(R.mipmap.icon_my_del))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imageView);

        //position从0开始，用户页面是从1开始，所以+1
        holder.numIndicator.setText((position+1) + "/" + size);

    }

    /**
     * Both R.id.image and R.id.numIndicator must exist in the inflated layout, since findViewById
     * returns null otherwise and onBindView uses both.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder {
        //轮播图
        final ImageView imageView;
        //页码
        final TextView numIndicator;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image);
            this.numIndicator = view.findViewById(R.id.numIndicator);
        }
    }
}
