/*
 * Minimal category record pairing an id with a name, both kept as strings.
 */
package com.zaltetia.yx.ui.activity.home

data class CategroyDataBean(
    var id: String,
  var name: String,
)
