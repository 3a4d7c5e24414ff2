/*
 * Immutable record of ten string fields holding ids, names, content, a picture field and a time.
 */
package com.zaltetia.yx.bean

/**
 * Every field is a non-null String with no default, so all ten must be supplied when constructing
 * one.
 */
data class Child(val add_time: String,
                 val comment_id: String,
                 val content: String,
                 val parentMemberId: String,
                 val parentName: String,
                 val parent_id: String,
                 val replyName: String,
                 val head_pic: String,
                 val theme_id: String,
                 val user_id: String)
