/*
 * Wraps one SharedPreferences file named from the package and exposes it through companion
 * methods. init must run before any accessor, because preferences is lateinit and reading it
 * earlier throws. The first Context passed is the one used, and later init calls do nothing.
 * Setters write with apply, so changes show in memory at once and reach disk in the background.
 * String lists are stored as a count under the key plus one entry per index.
 */
package com.example.cvmaker.helper

import android.content.Context
import android.content.SharedPreferences

class Pref private constructor(context: Context) {
    init {
        // The constructor only fills the companion's shared preferences field; the instance is
        // kept just to mark that init has run.
        preferences = context.getSharedPreferences(
            context.packageName + ".PREF_NAME",
            Context.MODE_PRIVATE
        )
    }

    companion object {
        const val FIRST_TIME = "FIRST_TIME"

        private var instance: Pref? = null
        lateinit var preferences: SharedPreferences

        @Synchronized
        fun init(context: Context) {
            if (instance == null) {
                instance = Pref(context)
            }
        }

        fun isContain(key: String) = preferences.contains(key)

        fun setStringValue(key: String, value: String) {
            preferences.edit()
                .putString(key, value)
                .apply()
        }

        fun getStringValue(key: String, defaultValue: String): String? {
            return preferences.getString(key, defaultValue)
        }

        fun setBooleanValue(key: String, value: Boolean) {
            preferences.edit()
                .putBoolean(key, value)
                .apply()
        }

        fun getBooleanValue(key: String, defaultValue: Boolean): Boolean {
            return preferences.getBoolean(key, defaultValue)
        }

        fun setIntValue(key: String, value: Int) {
            preferences.edit()
                .putInt(key, value)
                .apply()
        }

        fun setFloatValue(key: String, value: Float) {
            preferences.edit()
                .putFloat(key, value)
                .apply()
        }

        fun setLongValue(key: String, value: Long) {
            preferences.edit()
                .putLong(key, value)
                .apply()
        }

        fun getIntValue(key: String, defaultValue: Int): Int {
            return preferences.getInt(key, defaultValue)
        }

        fun getFloatValue(key: String, defaultValue: Float): Float {
            return preferences.getFloat(key, defaultValue)
        }

        fun getLongValue(key: String, defaultValue: Long): Long {
            return preferences.getLong(key, defaultValue)
        }

        fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
            preferences.registerOnSharedPreferenceChangeListener(listener)
        }

        fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
        }

        /**
         * For key "tags" and ["a","b"], this removes the old tagsN entries counted by the previous
         * size, then writes tags=2, tags0="a" and tags1="b".
         */
        fun setStringList(key: String, lists: ArrayList<String>) {
            val editor = preferences.edit()
            val length = preferences.getInt(key, 0)
            for (i in 0 until length) {
                editor.remove(key + i)
            }
            // The first apply commits the removals. The count and new entries go on the same
            // editor and are committed by the second apply, which overwrites any count set here.
            if (length == lists.size) editor.putInt(key, 0)
            editor.apply()
            editor.putInt(key, lists.size)
            for (i in lists.indices) editor.putString(key + i, lists[i])
            editor.apply()
        }

        fun getStringList(key: String): ArrayList<String> {
            val list = ArrayList<String>()
            val length: Int = preferences.getInt(key, 0)
            for (i in 0 until length) {
                // Missing entries read back as "", so the returned list always has the stored
                // count of items.
                list.add(preferences.getString(key + i, "")!!)
            }
            return list
        }

        fun removeFromPreference(key: String) {
            preferences.edit().remove(key).apply()
        }
    }
}
