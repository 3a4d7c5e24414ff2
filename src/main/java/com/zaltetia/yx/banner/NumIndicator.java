/*
 * Draws a fixed-size page counter for the banner: a translucent dark rounded rectangle with white
 * centred text such as "2/5". The constructor converts the sizes from dp once. onMeasure reports
 * them, and onDraw reads the page count and current position from the inherited config on every
 * draw. With one page or none it keeps the base measurement and draws nothing of its own.
 */
package com.zaltetia.yx.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

public class NumIndicator  extends BaseIndicator {

    private final int width;//宽度 单位px
    private final int height;//高度 单位px
    private final int radius;//圆角半径 单位px

    public NumIndicator(Context context) {
        this(context, null);
    }

    public NumIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //创建文字画笔
        mPaint.setTextSize(BannerUtils.dp2px(10));
        mPaint.setTextAlign(Paint.Align.CENTER);

        //将dp转化为px，用户设置xml大小
        width = BannerUtils.dp2px(30);
        height = BannerUtils.dp2px(15);
        radius = BannerUtils.dp2px(20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 一页不需要轮播，所以不显示指示器
        if (config.getIndicatorSize() <= 1) {
            return;
        }
        // Reports the fixed 30dp by 15dp size in px, ignoring the measure specs.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        // 一页不需要轮播，所以不显示指示器
        if (count <= 1) {
            return;
        }
        // 绘制圆角背景
        RectF backRect = new RectF(0, 0, width, height);
        // ARGB colour: black with alpha 0x70, so the banner image shows through.
        mPaint.setColor(Color.parseColor("#70000000"));
        canvas.drawRoundRect(backRect, radius, radius, mPaint);
        // 绘制文字
        String text = config.getCurrentPosition() + 1 + "/" + count;
        mPaint.setColor(Color.WHITE);
        // x is the horizontal middle because the paint aligns text to CENTER. The baseline at 0.7
        // of the height puts it 10.5dp down in a 15dp box, roughly centring 10dp text.
        canvas.drawText(text, width / 2, (float) (height * 0.7), mPaint);

    }
}
