package com.zaltetia.yx.util

/** Button callback of the app's confirm dialogs; each implementer overrides the methods its dialog calls. */
interface DialogCallBack {
    fun onConfirm() {}
    fun onConfirm(`object`: Any) {}
    fun onCancel() {}
    fun DialogCallBack() {}
    fun OnListen() {}
    fun callBack() {}
    fun ok() {}
}
