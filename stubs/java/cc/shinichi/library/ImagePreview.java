// Stands in for the ImagePreview library's entry: start() opens ImagePreviewActivity on the given images at the given index.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;

import cc.shinichi.library.bean.ImageInfo;
import cc.shinichi.library.view.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();
    private Context context;
    private int index;
    private List<ImageInfo> images = new ArrayList<>();

    public static ImagePreview getInstance() { return INSTANCE; }

    /**
     * The flag is ignored in this stub; the library uses it to show or hide a download button in
     * the viewer.
     */
    public ImagePreview setShowDownButton(boolean show) { return this; }

    public ImagePreview setContext(Context context) { this.context = context; return this; }

    public ImagePreview setIndex(int index) { this.index = index; return this; }

    public ImagePreview setImageInfoList(List<ImageInfo> images) { this.images = images; return this; }

    public void start() {
        if (context == null || images == null || images.isEmpty()) return;
        ArrayList<String> urls = new ArrayList<>();
        for (ImageInfo i : images) urls.add(i.getOriginUrl() != null ? i.getOriginUrl() : i.getThumbnailUrl());
        Intent intent = new Intent(context, ImagePreviewActivity.class)
                .putStringArrayListExtra(ImagePreviewActivity.URLS, urls).putExtra(ImagePreviewActivity.INDEX, index);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        context = null;
    }
}
