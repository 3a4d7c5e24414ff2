/*
 * Gathers the cart_id of every goods item whose is_selected is "1" across all adapter groups. If
 * any are found, it asks for confirmation through DialogUtils and hands the id string to
 * CartDeleteCallback; otherwise it shows a toast.
 */
package com.zaltetia.yx.ui.fragment

import android.widget.Toast
import com.zaltetia.yx.util.DialogUtils

//删除选中商品
class ShopFragmentDeleteSelected(private val fragment: ShopFragment){
    fun execute(){
        var ids= ""
        for (index in fragment.adapter.data.indices){
            for (i in fragment.adapter.data[index].goods_list.indices){
                if (fragment.adapter.data[index].goods_list[i].is_selected=="1"){
                    // Each id is prepended, so selecting ids 7 then 9 yields "9,7," with a
                    // trailing comma.
                    ids= fragment.adapter.data[index].goods_list[i].cart_id+","+ids
                }
            }
        }
        if(ids.isNotBlank()){
            val dialog = DialogUtils.newInstance()
            dialog.Show(fragment.requireActivity(), "确定要删除吗?"
            , CartDeleteCallback(fragment, ids))
        }else{
            Toast.makeText(fragment.requireActivity(),"请选中在删除",Toast.LENGTH_SHORT).show()
        }
    }
}
