/*
 * Checks whether an app is installed. It asks the PackageManager for every installed package,
 * collects their package names into a list and tests whether the requested name is in it.
 */
package com.zaltetia.yx.util

import android.content.Context

/**
 * @Description 原生工具类
 */
object DTUtils {

    /**
     * 判断应用是否已安装
     */
    fun isAvilible(context: Context, packageName: String): Boolean {
        // 获取packagemanager
        val packageManager = context.packageManager
        // 获取所有已安装程序的包信息
        val packageInfos = packageManager.getInstalledPackages(0)
        // 用于存储所有已安装程序的包名
        val packageNames = ArrayList<String>()
        // 从packageInfos中将包名逐一取出，压入packageNames中
        if (packageInfos != null) {
            // Runs only when the query returned a list. A null result skips this loop and leaves
            // packageNames empty, so the method returns false.
            for (i in packageInfos.indices) {
                val packName = packageInfos[i].packageName
                packageNames.add(packName)
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName)
    }
}
