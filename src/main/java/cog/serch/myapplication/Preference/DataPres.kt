/*
 * Keeps one boolean flag in a SharedPreferences file; init opens the file and one editor, and the
 * property then reads and writes through them.
 */
package cog.serch.myapplication.Preference

import android.content.Context
import android.content.SharedPreferences

class DataPres(internal var context: Context) {
    // Mode passed to getSharedPreferences
    internal var ws: Int = 0
    internal var mSharedPreferences: SharedPreferences
    internal var editor: SharedPreferences.Editor

    /**
     * Returns true while nothing is stored yet.
     */
    var iBoolean: Boolean
        get() = mSharedPreferences.getBoolean(mss, true)
        set(isFirstTime) {
            editor.putBoolean(mss, isFirstTime)
            // commit writes synchronously, so the value is saved before the setter returns.
            editor.commit()
        }

    init {
        mSharedPreferences = context.getSharedPreferences(mqq, ws)
        editor = mSharedPreferences.edit()
    }

    companion object {
        private const val mqq = "mqq"
        private const val mss = "mss"
    }
}
