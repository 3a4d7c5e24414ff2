/*
 * Shows bottom pickers built with the pickerview library and reports the user's choice through
 * callback interfaces. The single-column option pickers share one styling chain. They differ only
 * in what they hand back (the chosen text or its index) and in which row starts selected. The date
 * picker and the hour-minute picker each build a Calendar range, open on one end of it, and format
 * the picked Date with the private SimpleDateFormat helpers before calling back. The date picker
 * keeps its instance in pvCustomTime because the buttons in its custom layout must reach the built
 * picker after build returns.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.zaltetia.yx.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Holds the Context that every picker is built with; each public call builds and shows a new
 * picker.
 */
class TimeGetData(internal var context: Context) {

    /**
     * 时间选择器
     */
    private var pvCustomTime: TimePickerView? = null

    /**
     * 单列选择器，回调选中项文字
     */
    fun getType(type: String, callBack: TimeCallBack2, options1Items: List<String>) {
        // Any exception from building or showing is swallowed, so a failed picker simply does not
        // appear and callBack is not invoked.
        try {
            // The listener maps the chosen first-column index back to its text, so options1Items
            // must be the same list that is passed to setPicker below.
            val pvCustomOptions = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v ->
                callBack.onSuccess(options1Items[options1])
            })
                .setTitleText(type).setCancelText("取消").setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#004CBC")).setCancelColor(Color.parseColor("#C5C9D5"))
                .setTitleColor(Color.parseColor("#121735"))//标题文字颜色
                .setTitleSize(15)//标题文字大小
                .setSubCalSize(13)//确定和取消文字大小
                .setTextColorCenter(Color.parseColor("#121735"))//设置选中项文字颜色
                .setSelectOptions(0, 1)//设置选择的三级单位
                .build<Any>()
            pvCustomOptions?.setPicker(options1Items)
            pvCustomOptions?.show()
        } catch (e: Exception) {
        }

    }

    /**
     * 单列选择器，回调选中项下标
     */
    fun getType1(type: String, callBack: TimeCallBack1, options1Items: List<String>) {
        try {
            // Hands back the raw index, e.g. picking the third row gives 2, for callers that keep
            // their own list.
            val pvCustomOptions = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v -> callBack.onSuccess(options1) })
                .setTitleText(type).setCancelText("取消").setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#004CBC")).setCancelColor(Color.parseColor("#C5C9D5"))
                .setTitleColor(Color.parseColor("#121735"))//标题文字颜色
                .setTitleSize(15)//标题文字大小
                .setSubCalSize(13)//确定和取消文字大小
                .setTextColorCenter(Color.parseColor("#121735"))//设置选中项文字颜色
                .setSelectOptions(0, 1)//设置选择的三级单位
                .build<Any>()
            pvCustomOptions?.setPicker(options1Items)
            pvCustomOptions?.show()
        } catch (e: Exception) {
        }

    }

    /**
     * 单列选择器，默认选中第 25 项
     */
    fun getType2(type: String, callBack: TimeCallBack2, options1Items: List<String>) {

        try {
            // Same as getType except that the first column opens on the row at index 25 rather
            // than the first row.
            val pvCustomOptions = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v -> callBack.onSuccess(options1Items[options1]) })
                .setTitleText(type).setCancelText("取消").setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#004CBC")).setCancelColor(Color.parseColor("#C5C9D5"))
                .setTitleColor(Color.parseColor("#121735"))//标题文字颜色
                .setTitleSize(15)//标题文字大小
                .setSubCalSize(13)//确定和取消文字大小
                .setTextColorCenter(Color.parseColor("#121735"))//设置选中项文字颜色
                .setSelectOptions(25, 1)//设置选择的三级单位
                .build<Any>()
            pvCustomOptions?.setPicker(options1Items)
            pvCustomOptions?.show()
        } catch (e: Exception) {
        }

    }

    /**
     * 单列选择器，默认选中第 sex 项
     */
    fun getType2(sex: Int, type: String, callBack: TimeCallBack2, options1Items: List<String>) {

        try {
            // sex is the zero-based row to preselect, e.g. 1 opens on the second entry; the second
            // argument to setSelectOptions targets a column this picker does not have.
            val pvCustomOptions = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, option2, options3, v -> callBack.onSuccess(options1Items[options1]) })
                .setTitleText(type).setCancelText("取消").setSubmitText("确定")
                .setSubmitColor(Color.parseColor("#004CBC")).setCancelColor(Color.parseColor("#C5C9D5"))
                .setTitleColor(Color.parseColor("#121735"))//标题文字颜色
                .setTitleSize(15)//标题文字大小
                .setSubCalSize(13)//确定和取消文字大小
                .setTextColorCenter(Color.parseColor("#121735"))//设置选中项文字颜色
                .setSelectOptions(sex, 1)//设置选择的三级单位
                .build<Any>()
            pvCustomOptions?.setPicker(options1Items)
            pvCustomOptions?.show()
        } catch (e: Exception) {
        }

    }

    /**
     * 日期选择器
     */
    fun getTimeDate(callBack: TimeCallBack) {

        // Today's date as yyyy-MM-dd is split into year, month and day; the month gets minus one
        // because Calendar months are zero-based.
        val date = getTime2(Date(System.currentTimeMillis()))
        val split = date.split("-")
        val s = split[0]
        val s1 = split[1]
        val s2 = split[2]
        val startDate = Calendar.getInstance()//系统当前时间
        startDate.set(Integer.parseInt(s), Integer.parseInt(s1) - 1, Integer.parseInt(s2))
        val endDate = Calendar.getInstance()
        // Lower bound of the selectable range; Calendar month 1 is February.
        endDate.set(1901, 1, 23)

        // selectedDate is also today and serves as the upper bound, so no future day can be
        // picked, while startDate sets the wheel's initial position.
        val selectedDate = Calendar.getInstance()
        selectedDate.set(Integer.parseInt(s), Integer.parseInt(s1) - 1, Integer.parseInt(s2))

        // The picked Date is reformatted to yyyy-MM-dd through getTime2 before it reaches the
        // callback.
        pvCustomTime = TimePickerBuilder(context, OnTimeSelectListener { date, v ->

            val format = getTime2(date)
            callBack.onSuccess(format)

        }).setDate(startDate)
            .setRangDate(endDate, selectedDate)
            .setLayoutRes(R.layout.pickerview_custom_time) { v ->
                val tvFinish = v.findViewById<View>(R.id.tv_finish) as TextView
                val ivCancel = v.findViewById<View>(R.id.iv_cancel) as TextView
                // The custom layout replaces the stock buttons, so finishing must call returnData
                // itself to fire the OnTimeSelectListener and then dismiss; cancel only dismisses.
                tvFinish.setOnClickListener {
                    pvCustomTime?.returnData()
                    pvCustomTime?.dismiss()
                }
                ivCancel.setOnClickListener { pvCustomTime?.dismiss() }
            }
            .setContentTextSize(18)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("", "", "", "时", "分", "秒")
            .setLineSpacingMultiplier(2.5f)
            .setTextXOffset(0, 0, 0, 40, 0, -40)
            .isCenterLabel(false)
            .build()
        pvCustomTime?.show()
    }

    /**
     * Hour-minute formatter for getTimeDate2, e.g. 9:05 becomes 09:05.
     */
    private fun getTime22(date: Date): String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("HH:mm")
        return format.format(date)
    }

    /**
     * 时分选择器，范围 08:30 到 23:59
     */
    fun getTimeDate2(callBack: TimeCallBack2, title: String) {

        // The fixed day only anchors the range. Because setType shows only hours and minutes, the
        // user picks between 08:30 and 23:59, and getTime22 drops the date part.
        val startDate = Calendar.getInstance()
        startDate.set(1971, 1, 23, 8, 30)
        val endDate = Calendar.getInstance()
        endDate.set(1971, 1, 23, 23, 59)


        val pvTime = TimePickerBuilder(context, OnTimeSelectListener { date, v ->
            callBack.onSuccess(getTime22(date))
        })
            .setRangDate(startDate, endDate)
            .setDate(startDate)
            .setType(booleanArrayOf(false, false, false, true, true, false))
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("确定")//确认按钮文字
            .setSubmitColor(Color.parseColor("#004CBC"))//确定按钮文字颜色
            .setCancelColor(Color.parseColor("#C5C9D5"))//取消按钮文字颜色
            .setSubCalSize(13)
            .setTitleColor(Color.parseColor("#121735"))//标题文字颜色
            .setTitleSize(15)
            .setTitleText(title)//标题文字
            .isCyclic(false)
            .setTextColorCenter(Color.parseColor("#121735"))
            .setLabel("年", "月", "日", "时", "分", "")
            .isCenterLabel(false)
            .build()
        pvTime?.show()

    }


    /**
     * Writes the chosen text into tv_fx when it is non-null and passes the index as a string to
     * callBack, e.g. the third item gives "2".
     */
    fun Choose(options1Items: ArrayList<String>, tv_fx: TextView?, callBack: TimeCallBack) {

        val pvOptions = OptionsPickerBuilder(context, OnOptionsSelectListener { options1, options2, options3, v ->
            tv_fx?.text = options1Items[options1]
            callBack.onSuccess(options1.toString())
        })
            .setOptionsSelectChangeListener { options1, option2, options3 ->
                //返回的分别是三个级别的选中位置
            }
            .setCancelText("取消")//取消按钮文字
            .setSubmitText("请选择")//确认按钮文字

            .build<Any>()
        // Only the first column is filled; null second and third lists leave a one-column picker.
        pvOptions?.setNPicker(options1Items, null, null)
        pvOptions.show()


    }

    /**
     * getTimeDate uses this both to derive today's parts and to format the result, so both steps
     * share the same yyyy-MM-dd layout.
     */
    private fun getTime2(date: Date): String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

}
