/*
 * Renders each Chart as its name inside 【】 brackets. The first literal occurrence of key is
 * colored apart from the text around it.
 */
package com.zaltetia.yx.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zaltetia.yx.R
import com.zaltetia.yx.bean.Chart

import java.util.regex.Pattern

class ChartAdapter(data: ArrayList<Chart>): BaseQuickAdapter<Chart, BaseViewHolder>(R.layout.chart_item,data) {

    override fun convert(helper: BaseViewHolder, item: Chart) {
        val desc = helper.getView<TextView>(R.id.desc)
        helper.setText(R.id.desc,"【${item.name}】")
        val str="【${item.name}】"
        val key =item.key
        // Pattern.quote makes key match as plain text, so characters such as . or * are not read
        // as regex syntax. An empty key matches at index 0, which leaves an empty middle span and
        // the whole text in the outer color.
        val p = Pattern.compile(Pattern.quote(key))
        val m = p.matcher(str)
        val isFind = m.find()
        if (isFind) {
            //返回此匹配的开始索引
            val i = m.start()
            val msp = SpannableString(str)
            //设置颜色
            msp.setSpan(ForegroundColorSpan(Color.parseColor("#121735")), 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Example: name "apple pie" and key "pie" give str "【apple pie】" of length 11 and a
            // match at 7. The spans then cover 0–7, 7–10 and 10–11.
            msp.setSpan(ForegroundColorSpan(Color.parseColor("#004CBC")), i, i + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            msp.setSpan(ForegroundColorSpan(Color.parseColor("#121735")), i + key.length, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            desc.text=msp
        }else{
            desc.text=str
        }
    }
}
