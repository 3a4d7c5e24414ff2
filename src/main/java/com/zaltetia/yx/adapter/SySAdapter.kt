/*
 * Inflates activity_xtmessages_item for each MyList entry; convert binds no item data, so each row
 * shows only what the layout defines.
 */
package com.zaltetia.yx.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.MyList

class SySAdapter : BaseQuickAdapter<MyList, BaseViewHolder> {


    constructor(data: ArrayList<MyList>) : super(R.layout.activity_xtmessages_item, data)

    override fun convert(helper: BaseViewHolder, item: MyList) {

    }





}
