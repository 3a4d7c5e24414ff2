/*
 * On confirm, drops cartId's last character and passes the rest to delCartGoods; an empty cartId
 * throws.
 */
package com.zaltetia.yx.ui.fragment

import com.zaltetia.yx.util.DialogCallBack

class CartDeleteCallback(val fragment: ShopFragment, val cartId:String) : DialogCallBack {
    override fun onConfirm() {
        var str = cartId.substring(0, cartId.length - 1)
        fragment.delCartGoods(str)
    }
}
