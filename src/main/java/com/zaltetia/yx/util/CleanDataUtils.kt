/*
 * Measures and empties the internal and external cache directories. folderSize walks a directory
 * tree and adds up file lengths. formatSize turns the byte total into K, M or G text.
 */
package com.zaltetia.yx.util

import android.content.Context
import java.io.File

/** Size and clearing of the app's cache folders. */
object CleanDataUtils {
    fun getTotalCacheSize(context: Context): String {
        // externalCacheDir can be null, and folderSize counts a null or missing folder as 0.
        val size = folderSize(context.cacheDir) + folderSize(context.externalCacheDir)
        return formatSize(size)
    }

    fun clearAllCache(context: Context) {
        deleteContents(context.cacheDir)
        deleteContents(context.externalCacheDir)
    }

    private fun folderSize(file: File?): Long =
        if (file == null || !file.exists()) 0 else if (file.isFile) file.length() else file.listFiles()?.sumOf { folderSize(it) } ?: 0

    private fun deleteContents(dir: File?) {
        // Only the contents are deleted; the cache directories themselves remain.
        dir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun formatSize(size: Long): String {
        // Example: 1536 bytes gives 1.50K, and 2097152 bytes gives 2048 kB, which shows as 2.00M.
        val kb = size / 1024.0
        return when {
            kb < 1 -> "0K"
            kb < 1024 -> String.format("%.2fK", kb)
            kb < 1024 * 1024 -> String.format("%.2fM", kb / 1024)
            else -> String.format("%.2fG", kb / 1024 / 1024)
        }
    }
}
