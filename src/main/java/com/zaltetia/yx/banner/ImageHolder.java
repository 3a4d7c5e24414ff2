/*
 * Holds one banner page whose root view is itself the ImageView; the constructor casts it, so a
 * root of any other view type throws ClassCastException.
 */
package com.zaltetia.yx.banner;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 图片viewHolder
 */
public class ImageHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;

    public ImageHolder(@NonNull View view) {
        super(view);
        this.imageView = (ImageView) view;
    }
}
