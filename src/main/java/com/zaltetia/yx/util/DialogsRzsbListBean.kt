package com.zaltetia.yx.util

/** Row of the (unused) certification list dialogs; no field is read. */
class DialogsRzsbListBean
