package com.drarezo.favorites

/**
 * One page of the favorites list as the favorites service returns it.
 */
data class Page(
    val list: MutableList<Favorite> = mutableListOf(),
    val pageNum: Int = 1,
    val pageSize: Int = 0,
    val total: Int = 0,
    val isFirstPage: Boolean = true,
    val hasNextPage: Boolean = false
)
