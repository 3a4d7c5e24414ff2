/*
 * Shows the activity_ruzhu2_check layout through BaseActivity's layoutId hook, and its only
 * behaviour is closing on the back icon.
 */
package com.zaltetia.yx.ui.activity.home

import android.widget.ImageView
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import org.jetbrains.anko.sdk27.coroutines.onClick

class RuZhuActivity2Check : BaseActivity(){
    override fun layoutId() = R.layout.activity_ruzhu2_check
    override fun initView() {
        // Finishing pops this screen, returning to whichever screen launched it.
        findViewById<ImageView>(R.id.iv_back).onClick { finish() }
    }

    override fun start() {

    }

    override fun initData() {
    }

}
