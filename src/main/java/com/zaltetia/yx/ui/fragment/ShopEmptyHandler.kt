package com.zaltetia.yx.ui.fragment

/**
 * Tap on the empty-cart view: posts event 301, which MainActivity answers by showing the home tab.
 */
class ShopEmptyHandler(fragment: ShopFragment) {
    init {
        ShopFragmentRefreshEvent().execute()
    }
}
