/*
 * Holds the app's preference keys, intent action names, request codes and process-wide mutable
 * state, along with static helpers that use them. Every read and write helper goes through
 * getPreferences, so all values land in one preferences file, and the list, base-URL and flash
 * helpers are built on writeString, readString, readBoolean and readInteger. The flash pair shares
 * the private isFlash flag, so stopCallFlash only acts after a startCallFlash call has actually
 * started blinking. The other helpers check call and contact permissions, hide the soft keyboard,
 * resolve theme attributes to drawables or colors, and ask the system to make this app the default
 * dialer.
 */
package com.developer.icalldialer.others

import android.Manifest
import android.app.Activity
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.telecom.TelecomManager
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import com.developer.icalldialer.model.ContactsChildModel
import com.developer.icalldialer.model.ContactsHeaderModel
import com.developer.icalldialer.model.RecentsModel
import com.developer.icalldialer.settings.others.FlashLightUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.UnsupportedEncodingException
import java.util.ArrayList

object Constant {
    @JvmField
    var CALL_REQUEST_CODE = 444
    @JvmField
    var CONTACT_LIST_REQUEST_CODE = 333

    @JvmField
    var IS_DARK_MODE = "IS_DARK_MODE"
    @JvmField
    var ACTION_ADD_CALL = "ACTION_ADD_CALL"
    @JvmField
    var ACTION_SPEED_DIAL = "ACTION_SPEED_DIAL"
    @JvmField
    var ACTION_FAKE_CALL = "ACTION_FAKE_CALL"
    @JvmField
    var ACTION_ADD_TO_FAVOURITES = "ACTION_ADD_TO_FAVOURITES"
    @JvmField
    var ACTION_ADD_TO_BLOCKLIST = "ACTION_ADD_TO_BLOCKLIST"
    @JvmField
    var ACTION_CALLER_INFO = "ACTION_CALLER_INFO"
    @JvmField
    var WALLPAPER = "WALLPAPER"
    @JvmField
    var LIVE_WALLPAPER = "LIVE_WALLPAPER"
    @JvmField
    var GALLERY = "GALLERY"
    @JvmField
    var KEY_WALLPAPER_TYPE = "KEY_WALLPAPER_TYPE"
    @JvmField
    var KEY_WALLPAPER_PATH = "KEY_WALLPAPER_PATH"
    @JvmField
    var KEY_WALLPAPER_FILE_NAME = "KEY_WALLPAPER_FILE_NAME"
    @JvmField
    var KEY_WALLPAPER_FILE_NAME_ADD = "KEY_WALLPAPER_FILE_NAME_ADD"
    @JvmField
    var KEY_WALLPAPER_FILE_NAME_ADD_THEME = "KEY_WALLPAPER_FILE_NAME_ADD"
    @JvmField
    var TITLE_RECENTS = "Recents"
    @JvmField
    var TITLE_CALLER_INFO = "Caller Info"
    @JvmField
    var TITLE = "TITLE"
    @JvmField
    var KEYPAD_WALLPAPER = "KEYPAD_WALLPAPER"
    @JvmField
    var KEYPAD_BUTTON_COLOR = "KEYPAD_BUTTON_COLOR"
    @JvmField
    var KEYPAD_BUTTON_COLOR_ONLY_SELECT = "KEYPAD_BUTTON_COLOR_ONLY_SELECT"
    @JvmField
    var KEYPAD_BUTTON_STYLE = "KEYPAD_BUTTON_STYLE"
    @JvmField
    var KEY_BUTTON_STYLE = "KEY_BUTTON_STYLE"
    @JvmField
    var CALL_SCREEN_WALLPAPER = "CALL_SCREEN_WALLPAPER"
    @JvmField
    var KEY_LANGUAGE = "KEY_LANGUAGE"
    @JvmField
    var KEY_KEYPAD_WALLPAPER_PATH = "KEY_KEYPAD_WALLPAPER_PATH"
    @JvmField
    var KEY_QUICK_RESPONSE_LIST = "KEY_QUICK_RESPONSE_LIST"
    @JvmField
    var KEY_UNLOCK_BUTTON_LIST = "UNLOCK_BUTTON_STYLE_LIST"
    @JvmField
    var KEY_FAKE_CALL_RINGTONE = "KEY_FAKE_CALL_RINGTONE"
    @JvmField
    var KEY_FAKE_FIRST_NAME = "KEY_FAKE_FIRST_NAME"
    @JvmField
    var KEY_FAKE_LAST_NAME = "KEY_FAKE_LAST_NAME"
    @JvmField
    var KEY_FAKE_PROFILE = "KEY_FAKE_PROFILE"
    @JvmField
    var KEY_FAKE_COMPANY = "KEY_FAKE_COMPANY"
    @JvmField
    var KEY_FAKE_NUMBER = "KEY_FAKE_NUMBER"
    @JvmField
    var KEY_SPEAK_NAME = "KEY_SPEAK_NAME"
    @JvmField
    var KEY_SPEAK_NUMBER = "KEY_SPEAK_NUMBER"
    @JvmField
    var KEY_NUMBER_OF_TIME_ANNOUNCE = "KEY_NUMBER_OF_TIME_ANNOUNCE"
    @JvmField
    var KEY_DELAY_BETWEEN_ANNOUNCE = "KEY_DELAY_BETWEEN_ANNOUNCE"
    @JvmField
    var KEY_SILENT_MODE = "KEY_SILENT_MODE"
    @JvmField
    var KEY_VIBRATE_MODE = "KEY_VIBRATE_MODE"
    @JvmField
    var KEY_WALLPAPER_TAG = "KEY_WALLPAPER_TAG"
    @JvmField
    var KEY_SPEECH_RATE = "KEY_SPEECH_RATE"
    @JvmField
    var KEY_PITCH = "KEY_PITCH"
    @JvmField
    var KEY_CALL_BACK_SCREEN = "KEY_CALL_BACK_SCREEN"
    @JvmField
    var NOT_SAVED = "NOT_SAVED"
    @JvmField
    var CONTACT_INFO = "CONTACT_INFO"
    @JvmField
    var CALL_LOG_INFO = "CALL_LOG_INFO"
    @JvmField
    var ON_FIRST_TIME_INSTALL = "ON_FIRST_TIME_INSTALL"
    @JvmField
    var SHOW_ONE_TIME_LANGUAGE_SCREEN = "SHOW_ONE_TIME_LANGUAGE_SCREEN"
    @JvmField
    var SHOW_ONE_TIME_TIPS_SCREEN = "SHOW_ONE_TIME_TIPS_SCREEN"
    @JvmField
    var OPEN_DETAILS_SETTINGS = "OPEN_DETAILS_SETTINGS"
    @JvmField
    var MANAGE_WRITE_SETTINGS = "MANAGE_WRITE_SETTINGS"
    @JvmField
    var CONTACT_INFO_NUMBER = "CONTACT_INFO_NUMBER"
    @JvmField
    var KEY_BLUR_ENABLE = "KEY_BLUR_ENABLE"
    @JvmField
    var KEY_WIDGET_DATA = "KEY_WIDGET_DATA"
    @JvmField
    var KEY_FLASH_ON_CALL = "KEY_FLASH_ON_CALL"
    @JvmField
    var KEY_FLASH_ON_TIME = "KEY_FLASH_ON_TIME"
    @JvmField
    var KEY_FLASH_OFF_TIME = "KEY_FLASH_OFF_TIME"
    @JvmField
    var UPDATE_VIEW = "UPDATE_VIEW"
    @JvmField
    var SCHEDULEDURATION = "SCHEDULEDURATION"
    /**
     * Reminder notification id, used together with the channel id string below.
     */
    @JvmField
    var REMINDER_ID = 1
    @JvmField
    var REMINDER_CHANNEL_ID = "Reminder Call"
    @JvmField
    var issetlang = false
    /**
     * This list starts empty and non-null, unlike the three lists below, so callers can add to it
     * without a null check.
     */
    @JvmField
    var allcalllist: java.util.ArrayList<ContactsChildModel>  = arrayListOf()
    /**
     * These lists stay null until some caller assigns them, so every reader must handle null.
     */
    @JvmField
    var allcontactlist: java.util.ArrayList<ContactsHeaderModel>? = null
    @JvmField
    var allCallListforback: ArrayList<RecentsModel>? = null
    @JvmField
    var allMissCallListforback: ArrayList<RecentsModel>? = null
    @JvmField
    var isadsfailfull = false
    /**
     * Starts at 0 and is only ever changed by code outside this object.
     */
    @JvmField
    var totalVisibleContacts: Int = 0

    @JvmStatic
    fun getBaseUrl2(context : Context , baseUrl2: String?) {
        // Keeps only the characters at odd indexes, so input "xAyB" gives "AB"; null, empty or
        // one-character input gives an empty builder.
        val baseUrl2SB = StringBuilder()
        if (baseUrl2 != null && baseUrl2.isNotEmpty()) {
            for (length in 0 until baseUrl2.length) {
                if (length % 2 !== 0) baseUrl2SB.append(baseUrl2[length])
            }
        }

        var dataStr = ""
        if (baseUrl2SB.toString() != null && baseUrl2SB.toString().isNotEmpty()) {
            // Base64.decode throws IllegalArgumentException on malformed input, and this method
            // does not catch it, so the exception reaches the caller.
            val data = Base64.decode(baseUrl2SB.toString(), Base64.DEFAULT)
            dataStr = try {
                String(data, Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }

            // Stored only when the filtered text is non-empty, so an empty or one-character
            // argument leaves any earlier BASE_URL2 value untouched.
            writeString(context, BASE_URL2, dataStr)
        }
    }

    /**
     * Works like getBaseUrl2, with the same odd-index filter and Base64 decode, but stores the
     * result under BASE_URL3.
     */
    @JvmStatic
    fun getBaseUrl3(context : Context , baseUrl3: String?) {
        val baseUrl3SB = StringBuilder()
        if (baseUrl3 != null && baseUrl3.isNotEmpty()) {
            for (length in 0 until baseUrl3.length) {
                if (length % 2 !== 0) baseUrl3SB.append(baseUrl3[length])
            }
        }

        var dataStr = ""
        if (baseUrl3SB.toString() != null && baseUrl3SB.toString().isNotEmpty()) {
            val data = Base64.decode(baseUrl3SB.toString(), Base64.DEFAULT)
            dataStr = try {
                String(data, Charsets.UTF_8)
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            }

            writeString(context, BASE_URL3, dataStr)
        }
    }

    @JvmStatic
    fun getPreferences(context: Context): SharedPreferences {
        // Mode 0 is Context.MODE_PRIVATE, and every helper below reads and writes this same file.
        return context.getSharedPreferences("my_pref_av", 0)
    }

    @JvmStatic
    fun getEditor(context: Context): SharedPreferences.Editor {
        return getPreferences(
            context
        ).edit()
    }

    @JvmStatic
    fun writeBoolean(context: Context, key: String, value: Boolean) {
        // commit() writes synchronously on the calling thread, and its success result is ignored
        // here; the other write helpers behave the same way.
        getEditor(
            context
        ).putBoolean(key, value).commit()
    }

    @JvmStatic
    fun readBoolean(context: Context, key: String, defValue: Boolean): Boolean {
        return getPreferences(
            context
        ).getBoolean(key, defValue)
    }

    @JvmStatic
    fun writeInteger(context: Context, key: String, value: Int) {
        getEditor(
            context
        ).putInt(key, value).commit()
    }

    @JvmStatic
    fun readInteger(context: Context, key: String, defValue: Int): Int {
        return getPreferences(context).getInt(key, defValue)
    }

    /**
     * Passing a null value makes the editor remove the key, so a later readString returns its
     * default.
     */
    @JvmStatic
    fun writeString(context: Context, key: String, value: String?) {
        getEditor(
            context
        ).putString(key, value).commit()
    }

    @JvmStatic
    fun readString(context: Context, key: String, defValue: String?): String? {
        return getPreferences(context).getString(key, defValue)
    }

    /**
     * These const keys are compile-time constants, inlined wherever they are used.
     */
    const val ISLANGAUGE = "ISLANGAUGE"
    const val ISLANGAUGESELECT = "ISLANGAUGESELECT"
    const val BASE_URL2 = "BASE_URL2"
    const val BASE_URL3 = "BASE_URL3"
    const val ISSELECTLANGAUGE = "ISSELECTLANGAUGE"
    @JvmField
    var islangsel = false

    /**
     * Records whether this object started blinking, so repeated start or stop calls do nothing.
     */
    private var isFlash = false

    @JvmStatic
    fun startCallFlash(context: Context) {
        // Blinks only when the user enabled flash on call and no blink is already running; on and
        // off times default to 50 when never set.
        if (isFlash.not() && readBoolean(context = context, key = KEY_FLASH_ON_CALL, defValue = false)) {
            val flashUtils = FlashLightUtils.get(
                context,
                readInteger(context, KEY_FLASH_ON_TIME, 50),
                readInteger(context, KEY_FLASH_OFF_TIME, 50))
            flashUtils.blink()
            isFlash = true
        }
    }

    @JvmStatic
    fun stopCallFlash(context: Context) {
        if (isFlash) {
            // Gets a FlashLightUtils with zero timings, used here only to call stopBlinking.
            val flashUtils = FlashLightUtils.get(context, 0, 0)
            flashUtils.stopBlinking()
            isFlash = false
        }
    }

    @JvmStatic
    fun checkPermission(activity: Activity): Boolean {
        // Returns true only when all six permissions are granted; && stops at the first denied
        // one.
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG ) &&
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALL_LOG ) &&
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE ) &&
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS ) &&
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CONTACTS ) &&
                PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE )
    }

    @JvmStatic
    fun hideSoftKeyboard(mActivity: Activity, view: View) {
        val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager


        // Flag 0 hides the keyboard without extra conditions; the view only supplies the window
        // token.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Serializes the whole list to JSON and overwrites the stored quick-response list, so callers
     * must pass the full list, not just the additions.
     */
    @JvmStatic
    fun setList(activity : Activity,stringList: ArrayList<String>) {
        val gson = Gson()
        val json = gson.toJson(stringList)
        Constant.writeString(activity, Constant.KEY_QUICK_RESPONSE_LIST, json)
    }

    @JvmStatic
    fun getList(activity: Activity): ArrayList<String>? {
        val gson = Gson()
        val json = readString(activity, KEY_QUICK_RESPONSE_LIST, "")
        // Returns null when nothing was stored or an empty string was stored; malformed JSON makes
        // Gson throw.
        return if (json != "" && json != null) {
            val type = object : TypeToken<java.util.ArrayList<String?>?>() {}.type
            gson.fromJson(json, type)
        } else null
    }

    /**
     * Same JSON round trip as setList, but for the unlock button style key.
     */
    @JvmStatic
    fun setUnlockButtonStyleList(activity : Activity,stringList: ArrayList<String>) {
        val gson = Gson()
        val json = gson.toJson(stringList)
        Constant.writeString(activity, Constant.KEY_UNLOCK_BUTTON_LIST, json)
    }

    @JvmStatic
    fun getUnlockButtonStyleList(activity: Activity): ArrayList<String>? {
        val gson = Gson()
        val json = readString(activity, KEY_UNLOCK_BUTTON_LIST, "")
        // Same null rule as getList: an absent or empty value gives null, not an empty list.
        return if (json != "" && json != null) {
            val type = object : TypeToken<java.util.ArrayList<String?>?>() {}.type
            gson.fromJson(json, type)
        } else null
    }

    @JvmStatic
    fun setBothThemeDrawable(activity: Activity,styleAttrColor : Int): Drawable? {
        val typedValue = TypedValue()
        val theme: Resources.Theme? =
            activity.getTheme()
        // resolveRefs true follows attribute references down to the final resource.
        theme?.resolveAttribute(styleAttrColor, typedValue, true)

        // resourceId stays 0 when the attribute is missing or holds no resource reference, and
        // getDrawable(0) then throws NotFoundException, so the method returns null.
        @DrawableRes val drawableRes = typedValue.resourceId
        var drawable: Drawable? = null
        try {
            drawable = activity.resources.getDrawable(drawableRes)
        } catch (e: Resources.NotFoundException) {
            Log.e("TAG", "Not found drawable resource by id: $drawableRes")
        }
        return drawable
    }

    @JvmStatic
    fun setBothThemeColor(activity: Activity,styleAttrColor : Int): Int {
        val typedValue = TypedValue()
        val theme: Resources.Theme? =
            activity.getTheme()
        theme?.resolveAttribute(styleAttrColor, typedValue, true)

        // Works like setBothThemeDrawable, but on failure returns 0 instead of null.
        @DrawableRes val drawableRes = typedValue.resourceId
        var drawable: Int = 0
        try {
            drawable = activity.resources.getColor(drawableRes)
        } catch (e: Resources.NotFoundException) {
            Log.e("TAG", "Not found drawable resource by id: $drawableRes")
        }
        return drawable
    }

    /**
     * Show make default Dialer dialog
     */
    @JvmStatic
    fun showMakeDefaultDialerDialog(activity: Activity, requestCode: Int,) {
        // Any exception is only printed, so the caller gets no failure signal; the user's choice
        // arrives in onActivityResult under requestCode.
        try {
            // On API 29 and above, RoleManager handles the dialer role request; older versions use
            // the TelecomManager intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val roleManager = activity.getSystemService(Context.ROLE_SERVICE) as RoleManager
                val intent = roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER)
                activity.startActivityForResult(intent, requestCode)
            } else {
                val telecomManager =
                    activity.getSystemService(Context.TELECOM_SERVICE) as TelecomManager;
                // Below API 29, the system prompt is skipped when this package is already the
                // default dialer, so onActivityResult is not called in that case.
                if (!activity.packageName.equals(telecomManager.getDefaultDialerPackage())) {
                    val intent = Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                        .putExtra(
                            TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME,
                            activity.packageName,
                        );
                    activity.startActivityForResult(intent, requestCode)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }


}
