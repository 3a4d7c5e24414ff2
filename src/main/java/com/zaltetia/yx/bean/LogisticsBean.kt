/*
 * Holds a shipment's carrier code and name with its trace list.
 */
package com.zaltetia.yx.bean

import java.util.ArrayList

data class LogisticsBean(
        val shipping_code:String,
        val shipping_name:String,
        val traces:ArrayList<Trace>
)
