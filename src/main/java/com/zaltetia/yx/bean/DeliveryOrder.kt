/*
 * Holds one delivery order as an immutable record of strings covering the shop, the consignee,
 * distances, timing, fees and order and settlement status.
 */
package com.zaltetia.yx.bean

/**
 * Every property is a non-null String, numeric amounts and distances included, so callers parse
 * them before doing arithmetic; as a data class, equality and copy() cover all properties.
 */
data class DeliveryOrder(
    /**
     * 实际配送距离
     */
    val actual_delivery_distance: String,
    /**
     * 收货人地址
     */
    val address: String,
    /**
     * 提成
     */
    val commission: String,
    /** 收货人 */
    val consignee: String,
    val day_order_sn: String,
    /**
     * 配送距离
     */
    val delivery_distance: String,
    /**
     * 预计配送时间
     */
    val expected_delivery_time: String,
    val id: String,
    /**
     * 收货人手机
     */
    val mobile: String,
    /**
     * 订单状态
     */
    val order_status: String,
    /**
     * 结算状态
     */
    val settlement_status: String,
    val order_id:String,
    /**
     * 产品类型
     */
    val product_type: String,
    val shop_id: String,
    val shop_mobile: String,
    /** 商家名 */
    val shop_name: String,
    /**
     * 发货地址
     */
    val start_address: String,
    val task_product_type: String,
    /**
     * 运费
     */
    val total_express_amount: String
)
