/*
 * Feeds a photo grid of picked images with an extra add cell placed after them. getCount adds one
 * to the list size. getView shows each image's compressed path through Glide, or a placeholder for
 * the final slot. Each cell's close button reports its position to the registered listener, and
 * bindList replaces the list and refreshes the grid.
 */
package com.zaltetia.yx.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaltetia.yx.R;

import java.util.List;

public class Album2Adapter extends BaseAdapter {
    List<LocalMedia> images;
    private final Activity mContext;
    private OnItemClickListener mOnItemClickListener = null;


    public Album2Adapter(Activity context, List<LocalMedia> images) {
        mContext = context;
        this.images = images;
    }

    public void bindList(List<LocalMedia> images) {
        this.images = images;
        notifyDataSetChanged();
    }


    /**
     * For example, three images give 4 cells, and a null list still gives the single add cell.
     */
    @Override
    public int getCount() {
        if (images == null) {
            return 1;
        } else {
            return images.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or the position is outside 0 to size - 1.
        if (images != null) {
            if (position >= 0 && position < images.size()) {
                return images.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh view for every position without using convertView.
        View view = View.inflate(mContext, R.layout.item_album, null);
        ImageView cover = view.findViewById(R.id.item_grid_image);
        ImageView colose = view.findViewById(R.id.iv_1);


        // The placeholder cell has its close button hidden, so a delete can come only from an
        // image cell.
        if (isShowAddItem(position)) {

            Glide.with(mContext).load(R.mipmap.icon_ty_scpz).into(cover);
            colose.setVisibility(View.GONE);
        } else {
            Glide.with(mContext).load(images.get(position).getCompressPath()).into(cover);
        }
        colose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialogShow(position);
            }
        });
        return view;
    }

    /**
     * Matches the position equal to the image count, which is the add cell, for example position 0
     * when the list is null or empty.
     */
    private boolean isShowAddItem(int position) {
        int size = images == null ? 0 : images.size();
        return position == size;
    }

    /**
     * 点击删除按钮时通知监听器
     */
    public void deleteDialogShow(int position) {
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(position);
        }
    }

    public static void OnItemClickListener() {

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * Holds a single listener; a new call overwrites the old one, and null silences delete clicks.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
