/*
 * Presenter base holding an optional view: attachView stores it, and detachView clears it and
 * cancels OkGo requests tagged with this presenter's context. checkViewAttached throws when no
 * view is stored.
 */
package com.zaltetia.yx.base

import android.content.Context
import com.lzy.okgo.OkGo

open class BasePresenter<V : IBaseView>(context: Context) : IPresenter<V> {

    var mRootView: V? = null
        private set
    val mContext: Context
    init {
        mContext = context
    }



    private fun isViewAttached(): Boolean {
        return mRootView != null
    }

    override fun attachView(mRootView: V) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        OkGo.getInstance().cancelTag(mContext)
    }

    private class MvpViewNotAttachedException : RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")

    fun checkViewAttached() {
        if (!isViewAttached()) throw MvpViewNotAttachedException()
    }
}
