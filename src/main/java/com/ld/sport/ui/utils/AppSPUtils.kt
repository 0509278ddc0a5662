/*
 * Wraps the SPUtils store named "app" in a lazily created singleton. It offers string and boolean
 * reads and writes, a login check based on the stored "token", a login prompt, and saving or
 * clearing the user's details. Callers and this class share string keys such as "token",
 * "userInfo" and "isAutoBask".
 */
package com.ld.sport.ui.utils

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import com.ld.sport.R
import com.ld.sport.http.bean.UserInfoDetailsBean
import com.ld.sport.ui.language.LanguageManager
import com.ld.sport.ui.login.LoginActivity
import com.ld.sport.ui.widget.TipsFragmentDialog

/** The app's stored settings and login state. */
class AppSPUtils private constructor() {
    private val sp = SPUtils.getInstance("app")

    fun put(key: String, value: String) = sp.put(key, value)

    fun put(key: String, value: Boolean) = sp.put(key, value)

    fun getString(key: String): String = sp.getString(key)

    fun getBoolean(key: String, default: Boolean = false) = sp.getBoolean(key, default)

    fun clear() = sp.clear()

    /**
     * Logged in means a non-empty "token"; clearUserInfo or clear makes this false again.
     */
    fun isLogin() = getString("token").isNotEmpty()

    /** False, with a prompt to log in, while logged out. */
    fun isLoginAndShowDialog(activity: FragmentActivity): Boolean {
        if (isLogin()) return true
        // The empty title leaves the dialog untitled; the cancel button only closes it, and the
        // login button opens LoginActivity.
        TipsFragmentDialog(LanguageManager.getString(R.string.please_login), "", LanguageManager.getString(R.string.cancle), LanguageManager.getString(R.string.login)) {
            activity.startActivity(Intent(activity, LoginActivity::class.java))
        }.show(activity.supportFragmentManager, "")
        return false
    }

    /**
     * Stored as Gson JSON under "userInfo", so readers get it back through getString as a JSON
     * string.
     */
    fun saveUserInfo(bean: UserInfoDetailsBean) = put("userInfo", Gson().toJson(bean))

    /**
     * Only the token, the user details and "isAutoBask" are removed; other settings stay, unlike
     * clear(), which empties the whole store.
     */
    fun clearUserInfo() {
        sp.remove("token")
        sp.remove("userInfo")
        sp.remove("isAutoBask")
    }

    companion object {
        private val sInstance by lazy { AppSPUtils() }
        fun getInstance() = sInstance
    }
}
