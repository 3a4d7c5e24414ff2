/*
 * Holds one shop's detail record in a single immutable-shape value: every field is a String except
 * distance, which is a Double, and business_license, which is a list of strings; this includes the
 * flags, counts, coordinates and score.
 */
package com.zaltetia.yx.ui.activity.home

/**
 * Every field is a non-nullable var with no default, so all values must be supplied at
 * construction. They can be changed afterwards, and the data-class equals, hashCode and copy cover
 * every field.
 */
data class ShopDetailDataBean(
    var address: String,
    var business_license: ArrayList<String>,
    var city: String,
    var comment_count: String,
    var county: String,
    var description: String,
    var distance: Double,
    var distance_text: String,
    var is_business_license: String,
    var shop_status: String,
    var business_starttime: String,
    var business_endtime: String,
    var is_favorite: String,
    var is_like: String,
    var latitude: String,
    var like_count: String,
    var longitude: String,
    var province: String,
    var shop_id: String,
    var shop_logo: String,
    var shop_name: String,
    var shop_real_pic: String,
    var shop_score: String,
    var user_mobile: String
)
