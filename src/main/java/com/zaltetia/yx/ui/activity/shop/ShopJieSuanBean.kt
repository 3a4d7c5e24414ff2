/*
 * Holds one shop checkout summary: delivery address, per-shop goods, coupon and subsidy figures,
 * and order totals, with every amount and count kept as a String.
 */
package com.zaltetia.yx.ui.activity.shop

import java.io.Serializable

/**
 * Implements Serializable, so AddrInfo, ShopGoods and Sys must be serializable too, or Java
 * serialization throws.
 */
data class ShopJieSuanBean(
    var addr_info: AddrInfo,
    var coupon_amount: String,               // 优惠券总额
    var coupon_count: String,                // 优惠券数量
    var free_service: String,
    var free_service_card_count: String,     // 免费服务卡数量
    var platform_subsidy: String,            // 平台补贴
    var shop_goods_list: List<ShopGoods>,
    var sys_list: List<Sys>,
    var total_amount: String,
    var total_express: String,
    var total_goods_amount: String,
    var total_goods_num: String
):Serializable
