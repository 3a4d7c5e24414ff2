/*
 * Full-screen image viewer. It reads a list of image paths ("imgBeen") and a start index
 * ("position") from the launching intent, shows them as zoomable PhotoView pages in a ViewPager,
 * and opens at that index. Tapping the back icon or any image closes the activity. Each page is
 * taken from mCaches when it holds one, otherwise built new, then Glide loads its path into it.
 */
package com.zaltetia.yx.ui.activity.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.photoview.PhotoView;
import com.zaltetia.yx.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/*
 *
 *
 * 查看大图
 *
 * */
public class LookBigImgActivity extends Activity implements ViewPager.OnPageChangeListener {

    ViewPager vpView;
    ImageView btnLeft;
    TextView tvTitle;
    List<String> imgPathsBeanList;
    int currentImageItem, currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .init();


        setContentView(R.layout.activity_look_big_img);
        btnLeft = findViewById(R.id.iv_finish);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        vpView = findViewById(R.id.vp_view);
        imgPathsBeanList = new ArrayList<>();
        // Replaces the list created just above; the intent must carry the "imgBeen" extra, since
        // getCount calls size() on it.
        imgPathsBeanList = getIntent().getStringArrayListExtra("imgBeen");
        currentPosition = getIntent().getIntExtra("position", 0);
        // A 15dp gap between pages, converted to px by screen density; for example, density 3
        // gives 45px.
        vpView.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        vpView.setOnPageChangeListener(this);
        vpView.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                return imgPathsBeanList.size();
            }

            @NotNull
            @Override
            public Object instantiateItem(@NotNull ViewGroup container, int position) {
                PhotoView iv;
                // Takes a reusable view from the front of mCaches when one is available, otherwise
                // builds a new PhotoView.
                if (mCaches.size() == 0) {
                    iv = new PhotoView(LookBigImgActivity.this);
                } else {
                    iv = mCaches.removeFirst();
                }
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String imagePath = imgPathsBeanList.get(position);
                Glide.with(LookBigImgActivity.this).load(imagePath).into(iv);
                container.addView(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finish();
                    }
                });
                return iv;
            }

            @Override
            public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {

                // Detaches the page view; this works because instantiateItem returns the view
                // itself as the page key, which isViewFromObject compares by identity.
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
                return view == object;
            }
        });
        // Runs after setAdapter so the pager already knows its page count when it jumps to the
        // start index.
        vpView.setCurrentItem(currentPosition);
    }

    /**
     * Declared below onCreate, but instance initialisers run during construction, so the list
     * exists before instantiateItem can be called.
     */
    final LinkedList<PhotoView> mCaches = new LinkedList<>();

    /**
     * The three page-change callbacks are registered in onCreate but take no action.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
