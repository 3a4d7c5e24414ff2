package com.zaltetia.yx.ui.fragment

/**
 * The edit-mode button of the cart: deletes the selected goods after the confirm dialog.
 */
class ShopCancelHandler(fragment: ShopFragment) {
    init {
        ShopFragmentDeleteSelected(fragment).execute()
    }
}
