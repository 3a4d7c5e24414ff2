package com.zaltetia.yx.bean

/**
 * Pairs a mutable list of Search entries with a list of Sy.
 */
data class SeachBean(
    val search: ArrayList<Search>,
    val sys: ArrayList<Sy>
)
