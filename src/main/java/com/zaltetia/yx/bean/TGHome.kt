/*
 * Immutable record with a shop side and a user side, each a BuyInfo list plus count and amount
 * fields; every field except the two lists is a String, so any arithmetic needs parsing first.
 */
package com.zaltetia.yx.bean

data class TGHome(
        val head_pic: String,
        val honor_promoter: String,
        val promoter_level: String,
        val promoter_msg: String,
        val audit_status: String,
        val promotion_package_id: String,
        val shop_list: ArrayList<BuyInfo>,
        val shop_mouth_num: String,
        val shop_total_amount: String,
        val shop_total_num: String,
        val user_id: String,
        val is_certification: String,
        val rank_id: String,
        val user_list: ArrayList<BuyInfo>,
        val user_mouth_num: String,
        val user_name: String,
        val user_total_amount: String,
        val user_total_num: String)
