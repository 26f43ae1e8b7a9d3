/*
 * Keeps string-keyed values in two private SharedPreferences files, one for user data and one for
 * app hint data, behind typed read and write helpers. A single process-wide AppPref is built by
 * initialize and later fetched through getInstance, so initialize must run first or the lateinit
 * access throws. Reads go through the reified SharedPreferences.get extension, which picks the
 * typed getter from T. Writes go through setValue or setAppValue, which pick the typed putter from
 * the runtime type of the value. Only String, Int, Boolean, Float and Long are handled; any other
 * type throws UnsupportedOperationException.
 */
package com.common.module.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

/**
 * This is the KEY:VALUE Storage
 * eg setValue(KEY,VALUE) , For get use getValue(KEY)
 */
class AppPref(mContext: Context) {

    /**
     * The user data file, read by getValue, written by setValue and emptied by both clear helpers.
     */
    var sharedPreferences: SharedPreferences =
        mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * The app hint file, read by getAppValue and written by setAppValue; only clearAppData empties
     * it.
     */
    var sharedPreferencesApp: SharedPreferences =
        mContext.getSharedPreferences(PREF_HINT_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREF_NAME = "user_data"
        private const val PREF_HINT_NAME = "app_hint_data"

        const val REMOVE_ADS_KEY = "REMOVE_ADS_KEY"

        /** App status:
         * IS_APP_IN_BG
         * IS_STATUS_CHANGED
         * URI_IMAGE
         * EEA_USER_KEY
         * IS_FROM_PLAY_STORE
         * IS_PURCHASE_PENDING */
        const val IS_APP_IN_BG = "IS_APP_IN_BG"
        const val IS_STATUS_CHANGED = "isStatusChanged"
        const val URI_IMAGE = "URI_IMAGE"
        const val EEA_USER_KEY = "EEA_USER"
        const val IS_FROM_PLAY_STORE = "IS_FROM_PLAY_STORE"
        const val IS_PURCHASE_PENDING = "IS_PURCHASE_PENDING"

        lateinit var instance: AppPref
            private set

        @Synchronized
        @JvmName("requireInstance")
        fun getInstance(): AppPref {
            // Throws if initialize has not run yet.
            return instance
        }

        fun initialize(context: Context) {
            // Later calls keep the first instance, so the context passed first decides which
            // preferences are opened.
            if (!::instance.isInitialized)
                instance = AppPref(context)
        }

    }

    /**
     * For remove value
     */
    private fun clearAppData() {
        // Both clears use apply, so they are written to disk asynchronously.
        sharedPreferences.edit().clear().apply()
        sharedPreferencesApp.edit().clear().apply()
    }

    private fun clearUserData() {
        sharedPreferences.edit().clear().apply()
    }


    /**
     * Runs the operation on an editor of the app hint storage (isAppPref = true)
     * or of the user storage, then applies it.
     */
    private fun edit(
        isAppPref: Boolean = false,
        operation: (SharedPreferences.Editor) -> Unit
    ) {
        // The default false targets the user data file.
        val editor = if (isAppPref) sharedPreferencesApp.edit() else sharedPreferences.edit()
        operation(editor)
        editor.apply()
    }

    /**
     * AppPref default storage
     * User can get/ set value as per requirement using this
     */

    inline fun <reified T : Any> SharedPreferences.get(
            key: String,
            defValue: T? = null,
    ): T? {
        // A default is used only when its type matches T; otherwise the type's zero value is the
        // fallback. For example, get<Int>("k", "x") returns 0 for a missing key, and a String read
        // falls back to null.
        val res = when (T::class) {
            String::class -> getString(key, if (defValue is String) defValue else null)
            Int::class -> getInt(key, if (defValue is Int) defValue else 0)
            Boolean::class -> getBoolean(key, if (defValue is Boolean) defValue else false)
            Float::class -> getFloat(key, if (defValue is Float) defValue else 0f)
            Long::class -> getLong(key, if (defValue is Long) defValue else 0L)
            else -> {
                throw UnsupportedOperationException("Not yet implemented")
            }
        }
        // Each branch returns a value of T's own type, so this cast matches what was read.
        return res as T?
    }

    inline fun <reified T : Any> getValue(key: String, defValue: T? = null): T? {
        return sharedPreferences.get(key, defValue)
    }


    inline fun <reified T : Any> getAppValue(key: String, defValue: T? = null): T? {
        return sharedPreferencesApp.get(key, defValue)
    }


    /**
     * AppPref default storage
     * User can get/ set value as per requirement using this
     */

    fun setAppValue(key: String, value: Any?) = when (value) {
        is String? -> {
            // The is String? branch also matches null, so setAppValue(key, null) calls
            // putString(key, null), which removes the key.
            sharedPreferencesApp.edit { putString(key, value) }
        }
        is Int -> sharedPreferencesApp.edit { putInt(key, value) }
        is Boolean -> sharedPreferencesApp.edit { putBoolean(key, value) }
        is Float -> sharedPreferencesApp.edit { putFloat(key, value) }
        is Long -> sharedPreferencesApp.edit { putLong(key, value) }
        else -> {
            throw UnsupportedOperationException("Not yet implemented")
        }
    }

    fun setValue(key: String, value: Any?) = when (value) {
        is String? -> {
            // As in setAppValue, a null value reaches putString and removes the key, here from the
            // user data file.
            sharedPreferences.edit { putString(key, value) }
        }
        is Int -> sharedPreferences.edit { putInt(key, value) }
        is Boolean -> sharedPreferences.edit { putBoolean(key, value) }
        is Float -> sharedPreferences.edit { putFloat(key, value) }
        is Long -> sharedPreferences.edit { putLong(key, value) }
        else -> {
            throw UnsupportedOperationException("Not yet implemented")
        }
    }

}
