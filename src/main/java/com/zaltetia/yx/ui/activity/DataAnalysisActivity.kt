/*
 * Shows two counts and two line charts, one for commission data and one for balance data, using
 * the data analysis endpoint. initData asks for both series at once, and setData fills both counts
 * and both charts. Each of the two date pickers records in type9 which chart it belongs to, then
 * asks for one series through getData2. When that reply arrives, setData2 reads type9 to choose
 * the single count and chart it refreshes. Both chart loaders turn the series into rounded-up
 * integers, with x labels from 1 to n and an eleven-tick y axis.
 */
package com.zaltetia.yx.ui.activity

import com.lzy.okgo.model.HttpParams
import com.zaltetia.yx.R
import com.zaltetia.yx.base.BaseActivity
import com.zaltetia.yx.bean.SJBean
import com.zaltetia.yx.mvp.contract.DataAnalysisContract
import com.zaltetia.yx.mvp.presenter.DataAnalysisPresenter
import com.zaltetia.yx.util.LoginUtils
import com.zaltetia.yx.util.TimeCallBack
import com.zaltetia.yx.util.TimeCheckUtils
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import kotlinx.android.synthetic.main.activity_data_analysis.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 数据分析
 */
class DataAnalysisActivity : BaseActivity(), DataAnalysisContract.View {
    override fun layoutId(): Int {
        return R.layout.activity_data_analysis;
    }

    /**
     * 0 means the last date request came from the commission picker and 1 means the balance
     * picker. It must be set before getNet so that setData2 can route the reply.
     */
    var type9 = 0
    private val mPresenter: DataAnalysisPresenter by lazy { DataAnalysisPresenter(this) }

    /**
     * Attaches the view to the presenter while the activity is built, which also creates the lazy
     * presenter at that point.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun setData(info: SJBean) {
        num1.text = info.delivery_quantity
        num2.text = info.appeal_quantity
        list1.clear()
        list22.clear()
        loadCommissionChart(info)
        loadBalanceChart(info)
    }

    /**
     * Refreshes only the chart whose picker fired last, so the other chart keeps the data it
     * already shows.
     */
    override fun setData2(info: SJBean) {
        if (type9 == 0) {
            num1.text = info.delivery_quantity
            list1.clear()
            loadCommissionChart(info)
        } else {
            num2.text = info.appeal_quantity
            list22.clear()
            loadBalanceChart(info)
        }

    }

    /**
     * These hold the rounded values the loaders append to. Callers clear them first, so the max is
     * taken from the current series only.
     */
    var list1 = arrayListOf<Int>()
    var list22 = arrayListOf<Int>()

    private fun loadBalanceChart(info: SJBean) {
        xValue2.clear()
        info.balance_data.mapIndexed { index, y ->
            xValue2.add("${index + 1}")
            // Values round up, so 2.1 becomes 3.
            val o = Math.ceil(y.toDouble()).toInt()
            list22.add(o)
            value2.put("${index + 1}", o)

        }
        // Collections.max throws on an empty list, so an empty series leaves the chart and its y
        // axis as they were.
        if (list22.size > 0) {
            yValue2.clear()
            var List1 = arrayListOf<Int>()
            var max = Collections.max(list22)
            // A small max gives the fixed ticks 0 to 10.
            if (max < 10) {
                for (i in 0..10) {
                    List1.add(i)
                }
            } else {
                // The step is max divided by 10, rounded up. For max 37 the step is 4, giving
                // ticks 0, 4, up to 40, so the top tick is never below the max.
                var data = Math.ceil(max.toDouble() / 10.toDouble()).toInt();
                for (i in 0..10) {
                    List1.add(data * i)
                }
            }
            for (i in List1.indices) {
                yValue2.add(List1[i])
            }
            chartview2.setValue(value2, xValue2, yValue2)
        }

    }

    private fun loadCommissionChart(info: SJBean) {
        xValue.clear()
        info.commission_data.mapIndexed { index, y ->
            xValue.add("${index + 1}")
            val o = Math.ceil(y.toDouble()).toInt()
            list1.add(o)
            value.put("${index + 1}", o)
        }
        if (list1.size > 0) {
            yValue.clear()
            var List1 = arrayListOf<Int>()
            var max = Collections.max(list1)
            if (max < 10) {
                for (i in 0..10) {
                    List1.add(i)
                }
            } else {
                var data = Math.ceil(max.toDouble() / 10.toDouble()).toInt();
                for (i in 0..10) {
                    List1.add(data * i)
                }
            }
            for (i in List1.indices) {
                yValue.add(List1[i])
            }
            chartview.setValue(value, xValue, yValue);
        }
    }


    /**
     * x labels, y ticks, and the label-to-value map for the commission chart. The three fields
     * that follow do the same for the balance chart.
     */
    private val xValue = arrayListOf<String>()

    private val yValue = arrayListOf<Int>()

    private val value = hashMapOf<String, Int>()

    private val xValue2 = arrayListOf<String>()

    private val yValue2 = arrayListOf<Int>()

    private val value2 = hashMapOf<String, Int>()
    private fun getTime2(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)

    }

    override fun initView() {
        iv_left.onClick {
            finish()
        }
        tv_title.text = "数据分析"
    }

    override fun initData() {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        mPresenter.getData("Api/User/data_analysis", params)
    }

    override fun start() {
        // Formats today with zero padding, then parses each part to an int so that both date
        // labels show it without leading zeros, for example 05 becomes 5.
        var today = getTime2(Date(System.currentTimeMillis()))
        val split = today.split("-")
        val year = split.get(0)
        val month = split.get(1)
        val day = split.get(2)
        time.text = "${year.toInt()}-${month.toInt()}-${day.toInt()}"
        time2.text = "${year.toInt()}-${month.toInt()}-${day.toInt()}"
        time.onClick {
            TimeCheckUtils.newInstance().getTime(this@DataAnalysisActivity, object : TimeCallBack {
                override fun onSuccess(time1: String) {
                    date_time = time1
                    time.text = time1
                    type9 = 0;
                    getNet(time1, "commission_time")
                }
            })
        }
        time2.onClick {
            TimeCheckUtils.newInstance().getTime(this@DataAnalysisActivity, object : TimeCallBack {
                override fun onSuccess(time1: String) {
                    date_time = time1
                    time2.text = time1
                    type9 = 1;
                    getNet(time1, "balance_time")
                }
            })
        }

    }

    var date_time = ""
    /**
     * Sends the token plus one parameter, named commission_time or balance_time, that holds the
     * picked date.
     */
    private fun getNet(commission_time: String, type: String) {
        val params = HttpParams()
        params.put("token", LoginUtils.getUser()?.token)
        params.put(type, commission_time)
        mPresenter.getData2("Api/User/data_analysis", params)
    }


    /**
     * Detaches the view so that the presenter stops calling back into the finished activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
