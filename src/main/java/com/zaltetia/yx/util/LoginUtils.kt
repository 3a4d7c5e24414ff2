/*
 * Stores the logged-in user as Gson JSON in the "user" preference. The user counts as logged in
 * whenever that string is non-empty and parses to a LoginBean. Logout first sends a push-alias
 * delete request for the user's id, then blanks the stored user and resets the related flags.
 */
package com.zaltetia.yx.util

import android.text.TextUtils
import com.google.gson.Gson
import com.zaltetia.yx.App
import com.zaltetia.yx.ui.activity.login.LoginBean

object LoginUtils {

	/** 极光推送别名操作的序号*/
	private var sequence = 1

	/**
	 * Property forms of isLogin and getUser. Each read parses the stored JSON again.
	 */
	val isLogin @JvmName("isLoginValue") get() = isLogin()
	val user @JvmName("userValue") get() = getUser()

	fun isLogin(): Boolean {
		return getUser() != null
	}

	fun saveUser(userBean: LoginBean) {
		PreferenceUtils.putString("user", Gson().toJson(userBean))
	}

	fun getUser(): LoginBean? {
		val string = PreferenceUtils.getString("user")
		return if (TextUtils.isEmpty(string)) null else Gson().fromJson(string, LoginBean::class.java)
	}

	fun logout() {

		// Must run before "user" is blanked, because the alias is read from the stored user. A
		// logged-in user is required here.
		setDElAlias(getUser()?.user_id!!)
		PreferenceUtils.putString("user", "")
		PreferenceUtils.putString("mober", "")
		PreferenceUtils.putString("is_certification", "0")
		PreferenceUtils.putString("yx", "0")
	}

	/**
	 * 极光推送按用户删除别名
	 */
	private fun setDElAlias(alis: String) {
		val tagAliasBean = TagAliasOperatorHelper.TagAliasBean()
		tagAliasBean.action = 3
		// Each alias request gets the next sequence number, so the first request uses 2.
		sequence++
		tagAliasBean.alias = alis
		tagAliasBean.isAliasAction = true
		TagAliasOperatorHelper.getInstance().handleAction(App.context, sequence, tagAliasBean)
	}
}
