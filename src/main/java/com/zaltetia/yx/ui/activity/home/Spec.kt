/*
 * Mutable data holder for a spec: its id, its display name and its list of Item entries.
 */
package com.zaltetia.yx.ui.activity.home

data class Spec(
    var item_list: List<Item>,
    var spec_id: String,
    var spec_name: String
)
