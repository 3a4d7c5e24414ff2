/*
 * Lets a dialog return a typed value on confirm, or report that it was cancelled.
 */
package com.zaltetia.yx.util

interface DialogMoreCallBack<T> {

    fun onConfirm(str: T)
    fun onCancle()


}
