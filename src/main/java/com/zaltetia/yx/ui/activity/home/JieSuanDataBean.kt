/*
 * Holds one checkout summary as a single Serializable value: address, coupon, service-card and
 * subsidy fields, per-shop goods and overall totals, with amounts and flags kept as strings.
 */
package com.zaltetia.yx.ui.activity.home

import java.io.Serializable

/**
 * Java serialization of an instance fails at runtime unless every nested AddrInfo, ShopGoods and
 * Sys object is itself Serializable.
 */
data class JieSuanDataBean(
        var addr_info: AddrInfo,
                var coupon_amount:String,
                var free_service_show:String,
                var coupon_count:String,
                var free_service:String,
                var free_service_card_count:String,
                var platform_subsidy:String,
                var is_show_card_switch:String,
        var shop_goods_list: List<ShopGoods>,
        var sys_list: List<Sys>,
        var total_amount: String,
        var total_express: String,
        var total_goods_amount: String,
        var total_goods_num: String
):Serializable
