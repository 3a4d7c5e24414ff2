/*
 * A lazily created shared instance that passes each request to a new TimeGetData built from the
 * given context. getTime loads time data and getChoose offers the given options; both report back
 * through TimeCallBack.
 */
package com.zaltetia.yx.util

import android.content.Context
import android.widget.TextView

import java.util.ArrayList

class TimeCheckUtils {

     companion object{
          private  var utils: TimeCheckUtils? = null
         fun newInstance(): TimeCheckUtils {
             if(utils==null){
                 utils=TimeCheckUtils()
             }
             // After the first call, every call returns the same instance.
             return utils as TimeCheckUtils
         }
    }
    fun getTime(cotext: Context, callBack: TimeCallBack) {
        TimeGetData(cotext).getTimeDate(callBack)
    }
    fun getChoose(cotext: Context,options1Items: ArrayList<String>, tv_fx: TextView?, callBack: TimeCallBack) {
        TimeGetData(cotext).Choose(options1Items,tv_fx,callBack)
    }
}
