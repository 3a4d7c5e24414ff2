/*
 * A tab button view that inflates its own layout, shows a title and one of two drawables, and
 * switches fragments on the hosting MainActivity when tapped. Callers set the index, both images
 * and the title first; setSelectedButton then picks the drawable and text color. The click handler
 * reads LoginUtils.isLogin() at click time, so a logged-out user reaches only tabs 0 and 1, and
 * any other index opens LoginActivity. The view's context must be a MainActivity, or the cast
 * fails at the first click.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.zaltetia.yx.R
import com.zaltetia.yx.ui.activity.MainActivity
import com.zaltetia.yx.ui.activity.login.LoginActivity

import org.jetbrains.anko.startActivity

class NativeTabButton : FrameLayout {
    /**
     * Set in init from the view's own context; the click handler casts it to MainActivity.
     */
    private lateinit var mContext: Context
    private val mImage: ImageView
    private val mTitle: TextView
    private var mUnselectedImg: Drawable? = null
    private var mSelectedImg: Drawable? = null
    /**
     * Fragment position passed to setFragmentShow; stays 0 until setIndex is called.
     */
    private var mIndex = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    fun setIndex(index: Int) {
        mIndex = index
    }

    fun setUnselectedImage(img: Drawable) {
        mUnselectedImg = img
    }

    fun setSelectedImage(img: Drawable) {
        mSelectedImg = img
    }

    private fun setSelectedColor(select: Boolean) {
        if (select) mTitle.setTextColor(resources.getColor(R.color.color_main2)) else mTitle.setTextColor(resources.getColor(R.color.color_text))
    }

    /**
     * A null argument leaves the text color as it was but still shows the unselected image; only
     * true shows the selected image.
     */
    fun setSelectedButton(selected: Boolean?) {
        if (selected != null) setSelectedColor(selected)
        if (selected == true) mImage.setImageDrawable(mSelectedImg) else mImage.setImageDrawable(mUnselectedImg)
    }

    fun setTitle(title: String) {
        mTitle.text = title
    }

    /**
     * Runs after whichever superclass constructor was chosen, so context is ready; mImage and
     * mTitle are vals and must be assigned here.
     */
    init {
        mContext = context
        val inflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, the layout becomes a child of this FrameLayout, which
        // lets the findViewById calls below find its views.
        inflater.inflate(R.layout.layout_native_tab_button, this, true)
        val tabButton: ConstraintLayout = findViewById(R.id.tab_btn_container)
        mImage = findViewById(R.id.tab_btn_default)
        mTitle = findViewById(R.id.tab_btn_title)
        //注册按钮点击事件
        val clickListener = View.OnClickListener {
            // A logged-in user reaches every index; the branches below apply only when logged out.
            if (LoginUtils.isLogin()) {
                (mContext as MainActivity).setFragmentShow(mIndex)
            } else {
                when (mIndex) {
                    0 -> {
                        (mContext as MainActivity).setFragmentShow(mIndex)
                    }
                    1 -> {
                        (mContext as MainActivity).setFragmentShow(mIndex)
                    }
                    else -> {
                        mContext.startActivity<LoginActivity>()
                    }
                }
            }
        }
        // The listener is set on the inner container, not on this FrameLayout, so taps must land
        // on that container.
        tabButton.setOnClickListener(clickListener)
    }
}
