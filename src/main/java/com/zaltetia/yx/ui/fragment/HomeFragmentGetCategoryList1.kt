package com.zaltetia.yx.ui.fragment

/**
 * Context of one category-tab load: the home fragment and its list type (0 goods, 1 shops).
 */
class HomeFragmentGetCategoryList1(val fragment: HomeFragment, val fieldType: Int)
