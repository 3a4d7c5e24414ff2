/*
 * A text watcher that copies an input field's final text into the shop_bz field of the ShopGoods
 * item it was built with. Only afterTextChanged does anything.
 */
package com.zaltetia.yx.ui.activity.shop

import android.text.Editable
import android.text.TextWatcher
import com.zaltetia.yx.ui.activity.home.ShopGoods

class ConfirmOrderActivityInitView4Convert1(val item: ShopGoods) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Blank input clears shop_bz.
        if (s.toString().isNotBlank()) {
            // A null Editable turns into the text "null" through toString. That text is not blank,
            // so it gets stored.
            item.shop_bz = s.toString()
        } else {
            item.shop_bz = ""
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
