package com.zaltetia.yx.util

/**
 * Button callback of the app's confirm dialogs; each implementer overrides the methods its dialog calls.
 * The dialogs of DialogGetData call OnListen() on confirm, which reaches the implementers' onConfirm().
 */
interface DialogCallBack {
    fun onConfirm() {}
    fun onConfirm(`object`: Any) {}
    fun onCancel() {}
    fun DialogCallBack() {}
    fun OnListen() { onConfirm() }
    fun callBack() {}
    fun ok() {}
}
