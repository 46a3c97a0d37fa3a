/*
 * Runs the dialer's permission setup screen: rows for phone status, call logs, contacts and
 * drawing over other apps, each with an on/off indicator, plus an allow-all button that moves on
 * once everything is granted. Each runtime click first loads a permission group into
 * AndroidPermissionManagecontactdetails, then reads back what is still missing. If nothing is
 * missing, the row is redrawn or the flow moves on. A rationale case opens the helper's denial
 * dialog, and otherwise the system request runs with a per-group code. The overlay permission goes
 * through the system settings screen instead, with GoogleAppOpenAdManager's flag raised before
 * leaving and possibly lowered in onResume. openNextAction then routes to Set_Default_Activity or
 * MainActivity, forwarding the Pos value read at launch.
 */
package com.developer.icalldialer.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telecom.TelecomManager
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.developer.icalldialer.R
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager
import com.developer.icalldialer.adsdata.model.MainAdModel
import com.developer.icalldialer.adsdata.utils.AndroidPermissionManagecontactdetails
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass
import com.developer.icalldialer.others.Constant

open class Permission_Activity : BaseActivity() {
    /**
     * Read from the KEY_WIDGET_DATA extra in onCreate, with 3 when the extra is absent, and
     * forwarded unchanged to whichever screen openNextAction starts.
     */
    var Pos = 0

    /**
     * Set to this in onCreate and used only as the activity argument of setLightStatusBar.
     */
    lateinit var permissionActivity: Permission_Activity
    /**
     * Codes passed to requestPermissions. onRequestPermissionsResult branches on them to decide
     * which rows to redraw, so the four values must stay distinct from each other.
     */
    private var REQUEST_CODE_PHONE_STATUS = 101
    private var REQUEST_CODE_CALL_LOGS = 102
    private var REQUEST_CODE_CONTACT = 103
    private var REQUEST_CODE_ALL = 104

    /**
     * Phone status group. checkPermissionphonestatus tests the same two permissions, so the state
     * onResume draws matches what this row requests.
     */
    var storgePermissionsPhonestatus = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE
    )
    /**
     * Handed to setStorgePermissionsFor33 next to the plain group and holds the same two
     * permissions; the other "33" arrays likewise mirror their plain partners.
     */
    var storgePermissionsPhonestatus33 = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.CALL_PHONE
    )
    /**
     * Call log group, tested by checkPermissioncalllog for the row state.
     */
    var storgePermissionsCalllogs = arrayOf(
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG
    )
    var storgePermissionsCalllogs33 = arrayOf(
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG
    )
    /**
     * Contacts group, tested by checkPermissioncontact for the row state.
     */
    var storgePermissionsContact = arrayOf(
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.READ_CONTACTS
    )
    var storgePermissionsContact33 = arrayOf(
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.READ_CONTACTS
    )
    /**
     * All six permissions of the three runtime rows. checkPermission and checkPermissionnew test
     * this same set, so the gate in openNextAction matches what the allow button requests.
     */
    var storgePermissionsAll = arrayOf(
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.READ_CONTACTS
    )
    var storgePermissionsAll33 = arrayOf(
        Manifest.permission.READ_CALL_LOG,
        Manifest.permission.WRITE_CALL_LOG,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WRITE_CONTACTS,
        Manifest.permission.READ_CONTACTS
    )

    lateinit var btnAllowPermission: TextView
    lateinit var img_privacy: TextView

    lateinit var linphonestatus: LinearLayout
    lateinit var lincalllogs: LinearLayout
    lateinit var lincontact: LinearLayout
    lateinit var linoverlay: LinearLayout

    /**
     * Each plain image shows the selected or unselected icon and its "onoff" partner shows the on
     * or off switch drawable; the two are always set together.
     */
    lateinit var img_phonestatus: ImageView
    lateinit var img_phonestatusonoff: ImageView
    lateinit var img_calllogs: ImageView
    lateinit var img_calllogsonoff: ImageView
    lateinit var img_contact: ImageView
    lateinit var img_contactonoff: ImageView
    lateinit var img_overlay: ImageView
    lateinit var img_overlayonoff: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.permission_activity)

        permissionActivity = this

        // The default 3 applies when the activity is started without the extra.
        Pos = intent.getIntExtra(Constant.KEY_WIDGET_DATA, 3)

        // Looks up the platform status bar height dimension by name. getIdentifier returns 0 when
        // it is not found, and statusBarHeight then keeps whatever value it already held.
        val resId = resources
            .getIdentifier("status_bar_height", "dimen", "android")

        if (resId > 0) {
            statusBarHeight =
                resources.getDimensionPixelSize(resId)
        }

        // A status bar taller than 24dp gets the light status bar tinted with light_bg_color;
        // otherwise the window is switched to fullscreen.
        if (statusBarHeight > convertDpToPixel(24f)) {

            setTheme(R.style.AppTheme_NoActionBar1)
            setLightStatusBarIcons(this)
            setLightStatusBar(
                permissionActivity, resources.getColor(R.color.light_bg_color)
            )
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Registers every group up front. Each click handler below loads its own group again just
        // before checking, so what a click checks does not depend on these calls.
        AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsPhonestatus)
        AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsCalllogs)
        AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsContact)
        AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsAll)
        AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsPhonestatus33)
        AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsCalllogs33)
        AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsContact33)
        AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsAll33)


        btnAllowPermission = findViewById(com.developer.icalldialer.R.id.btnAllowPermission)
        img_privacy = findViewById(com.developer.icalldialer.R.id.img_privacy)

        linphonestatus = findViewById(com.developer.icalldialer.R.id.linphonestatus)
        lincalllogs = findViewById(com.developer.icalldialer.R.id.lincalllogs)
        lincontact = findViewById(com.developer.icalldialer.R.id.lincontact)
        linoverlay = findViewById(com.developer.icalldialer.R.id.linoverlay)

        img_phonestatus = findViewById(com.developer.icalldialer.R.id.img_phonestatus)
        img_phonestatusonoff = findViewById(com.developer.icalldialer.R.id.img_phonestatusonoff)

        img_calllogs = findViewById(com.developer.icalldialer.R.id.img_calllogs)
        img_calllogsonoff = findViewById(com.developer.icalldialer.R.id.img_calllogsonoff)

        img_contact = findViewById(com.developer.icalldialer.R.id.img_contact)
        img_contactonoff = findViewById(com.developer.icalldialer.R.id.img_contactonoff)

        img_overlay = findViewById(com.developer.icalldialer.R.id.img_overlay)
        img_overlayonoff = findViewById(com.developer.icalldialer.R.id.img_overlayonoff)

        // Loads the six-permission group so that both the missing list and the request cover all
        // three runtime rows at once.
        btnAllowPermission.setOnClickListener {
            AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsAll)
            AndroidPermissionManagecontactdetails.setStorgePermissionsFor33(storgePermissionsAll33)

            // The helper's result is used as the list of permissions still missing from the loaded
            // group, and an empty result counts as all granted. Example: only READ_CONTACTS is
            // denied, so the size is 1 and the else branch runs with READ_CONTACTS as element 0.
            if (AndroidPermissionManagecontactdetails.isPermissionsGranted(applicationContext).size == 0) {

                openNextAction()
            } else {
                // Only the first missing permission is checked. Android returns true after an
                // earlier denial that was not permanent, so the helper's dialog is shown instead
                // of a new prompt. It returns false on a first ask or after "don't ask again".
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this@Permission_Activity,
                        AndroidPermissionManagecontactdetails.isPermissionsGranted(
                            applicationContext
                        )[0]
                    )
                ) {

                    AndroidPermissionManagecontactdetails.showDeniedPermissionDialog(
                        this@Permission_Activity
                    )
                } else {
                    // Asks for exactly the missing permissions; the answer arrives in
                    // onRequestPermissionsResult under REQUEST_CODE_ALL.
                    giveMultiplePermission(REQUEST_CODE_ALL)
                }
            }
        }

        img_privacy.setOnClickListener {
            var intent1 = Intent(this, PrivacyPolicyActivity::class.java)
            startActivity(intent1)
        }

        // Same flow as the allow button, scoped to phone status. When the group is already
        // granted, it only redraws this row and does not move to the next screen.
        linphonestatus.setOnClickListener {
            AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsPhonestatus)
            AndroidPermissionManagecontactdetails.setStorgePermissionsFor33(
                storgePermissionsPhonestatus33
            )

            if (AndroidPermissionManagecontactdetails.isPermissionsGranted(applicationContext).size == 0) {

                img_phonestatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_per_select))
                img_phonestatusonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this@Permission_Activity,
                        AndroidPermissionManagecontactdetails.isPermissionsGranted(
                            applicationContext
                        )[0]
                    )
                ) {

                    AndroidPermissionManagecontactdetails.showDeniedPermissionDialog(
                        this@Permission_Activity
                    )
                } else {
                    giveMultiplePermission(REQUEST_CODE_PHONE_STATUS)
                }
            }
        }

        // Same flow for the call log group, reported back under REQUEST_CODE_CALL_LOGS.
        lincalllogs.setOnClickListener {
            AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsCalllogs)
            AndroidPermissionManagecontactdetails.setStorgePermissionsFor33(
                storgePermissionsCalllogs33
            )

            if (AndroidPermissionManagecontactdetails.isPermissionsGranted(applicationContext).size == 0) {

                img_calllogs.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_logs_per_select));
                img_calllogsonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this@Permission_Activity,
                        AndroidPermissionManagecontactdetails.isPermissionsGranted(
                            applicationContext
                        )[0]
                    )
                ) {

                    AndroidPermissionManagecontactdetails.showDeniedPermissionDialog(
                        this@Permission_Activity
                    )
                } else {
                    giveMultiplePermission(REQUEST_CODE_CALL_LOGS)
                }
            }
        }

        // Same flow for the contacts group, reported back under REQUEST_CODE_CONTACT.
        lincontact.setOnClickListener {
            AndroidPermissionManagecontactdetails.setStorgePermissions(storgePermissionsContact)
            AndroidPermissionManagecontactdetails.setStorgePermissionsFor33(storgePermissionsContact33)

            if (AndroidPermissionManagecontactdetails.isPermissionsGranted(applicationContext).size == 0) {

                img_contact.setImageDrawable(getResources().getDrawable(R.drawable.ic_contact_per_select));
                img_contactonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this@Permission_Activity,
                        AndroidPermissionManagecontactdetails.isPermissionsGranted(
                            applicationContext
                        )[0]
                    )
                ) {

                    AndroidPermissionManagecontactdetails.showDeniedPermissionDialog(
                        this@Permission_Activity
                    )
                } else {
                    giveMultiplePermission(REQUEST_CODE_CONTACT)
                }
            }
        }

        // Opens the system overlay screen for this package only while the permission is missing;
        // once it is allowed, the click does nothing.
        linoverlay.setOnClickListener {
            if (!Settings.canDrawOverlays(applicationContext)) {

                // With a loaded config whose app_open_on_settings is 0, raises
                // GoogleAppOpenAdManager's flag before leaving. onResume lowers it 500 ms after
                // returning with the overlay allowed. A null model leaves the flag untouched.
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true
                }
                val openOverlay = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")
                )
                // The return is delivered to onActivityResult with permission_settings_overlay
                // (285).
                startActivityForResult(openOverlay, permission_settings_overlay)
            }
        }
    }

    /**
     * Reached from the allow button when nothing is missing, after a full grant, and after
     * returning from overlay settings. It needs the overlay first, then all six runtime
     * permissions, before leaving this screen.
     */
    private fun openNextAction() {
        // A missing overlay sends the user to settings, just like the row click. onActivityResult
        // calls back here once it is allowed, which resumes this flow.
        if (!Settings.canDrawOverlays(applicationContext)) {

            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel()
                    .getApp_open_on_settings() == 0
            ) {
                GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = true
            }
            val openOverlay = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:$packageName")
            )
            startActivityForResult(openOverlay, permission_settings_overlay)
        } else {

            // The config is read once. A null model skips the default-dialer detour and takes the
            // plain route to MainActivity.
            val mainAdModel: MainAdModel? = MasterCommanAdClass.getMainAdModel()
            // The detour happens only when is_show_permission_screen_first is 1 and all six
            // permissions are held. Example: flag 1, grants complete and another package is the
            // default dialer, so Set_Default_Activity opens. With flag 0, MainActivity opens
            // directly.
            if (mainAdModel != null && mainAdModel.getIs_show_permission_screen_first() == 1 && checkPermission(this)) {
                if (!isAlreadyDefaultDialer(this)) {

                    val i: Intent = Intent(
                        this, Set_Default_Activity::class.java
                    )
                    i.putExtra(Constant.KEY_WIDGET_DATA, Pos)
                    startActivity(i)
                    finish()
                } else {
                    if (checkPermission(this)) {

                        val i: Intent = Intent(
                            this,
                            MainActivity::class.java
                        )
                        i.putExtra(Constant.KEY_WIDGET_DATA, Pos)
                        startActivity(i)
                        finish()
                    }
                }
            } else {
                // If any of the six permissions is missing, nothing starts and the user stays
                // here. Each successful route calls finish() so this screen leaves the back stack.
                if (checkPermission(this)) {

                    val i: Intent = Intent(this, MainActivity::class.java)
                    i.putExtra(Constant.KEY_WIDGET_DATA, Pos)
                    startActivity(i)
                    finish()
                }
            }
        }
    }

    /**
     * Requests whatever the helper reports as missing for the group loaded most recently, so every
     * caller must load its group first. The code only selects which callback branch handles the
     * answer.
     */
    fun giveMultiplePermission(REQUEST_CODE: Int) {
        ActivityCompat.requestPermissions(
            this@Permission_Activity,
            AndroidPermissionManagecontactdetails.isPermissionsGranted(applicationContext),
            REQUEST_CODE
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the allow-all request can move on to the next screen; the single-group codes below
        // only redraw their own row.
        if (requestCode == REQUEST_CODE_ALL) {
            // The group is complete, so the flow continues. The icons are still redrawn
            // afterwards, even if openNextAction has already started the next screen and called
            // finish.
            if (AndroidPermissionManagecontactdetails.isPermissionsGranted(applicationContext).size == 0) {

                openNextAction()

                img_phonestatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_per_select));
                img_phonestatusonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));

                img_calllogs.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_logs_per_select));
                img_calllogsonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));

                img_contact.setImageDrawable(getResources().getDrawable(R.drawable.ic_contact_per_select));
                img_contactonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
            } else {

                // Partial grant: each row is switched on only if its own pair is now held. Rows
                // still lacking a permission keep the state onResume drew.
                if (checkPermissioncontact(this@Permission_Activity)) {
                    img_contact.setImageDrawable(getResources().getDrawable(R.drawable.ic_contact_per_select));
                    img_contactonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
                }

                if (checkPermissioncalllog(this@Permission_Activity)) {
                    img_calllogs.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_logs_per_select));
                    img_calllogsonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
                }

                if (checkPermissionphonestatus(this@Permission_Activity)) {
                    img_phonestatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_per_select));
                    img_phonestatusonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
                }
            }
        } else if (requestCode == REQUEST_CODE_PHONE_STATUS) {
            img_phonestatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_per_select));
            img_phonestatusonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
        } else if (requestCode == REQUEST_CODE_CALL_LOGS) {
            img_calllogs.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_logs_per_select));
            img_calllogsonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
        } else if (requestCode == REQUEST_CODE_CONTACT) {
            img_contact.setImageDrawable(getResources().getDrawable(R.drawable.ic_contact_per_select));
            img_contactonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Reacts only to the overlay settings return with the overlay now allowed. Coming back
        // without allowing it leaves the row off, as drawn by onResume, and does not navigate.
        if (requestCode == permission_settings_overlay && Settings.canDrawOverlays(this)) {
            img_overlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_overlay_per_select));
            img_overlayonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));

            // Continues the flow, which leaves this screen only if all six runtime permissions are
            // also held.
            openNextAction()
        }
    }


    /**
     * Redraws all four rows from the current grants on every resume, so changes made in system
     * dialogs or settings show up on return.
     */
    override fun onResume() {
        super.onResume()
        if (checkPermissioncontact(this@Permission_Activity)) {
            img_contact.setImageDrawable(getResources().getDrawable(R.drawable.ic_contact_per_select));
            img_contactonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
        } else {
            img_contact.setImageDrawable(getResources().getDrawable(R.drawable.ic_contact_per_unselect));
            img_contactonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_off_per));
        }

        if (checkPermissioncalllog(this@Permission_Activity)) {
            img_calllogs.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_logs_per_select));
            img_calllogsonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
        } else {
            img_calllogs.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_logs_per_unselect));
            img_calllogsonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_off_per));
        }

        if (checkPermissionphonestatus(this@Permission_Activity)) {
            img_phonestatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_per_select));
            img_phonestatusonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
        } else {
            img_phonestatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_per_unselect));
            img_phonestatusonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_off_per));
        }

        if (!Settings.canDrawOverlays(applicationContext)) {
            img_overlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_overlay_per_unselect));
            img_overlayonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_off_per));
        } else {
            img_overlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_overlay_per_select));
            img_overlayonoff.setImageDrawable(getResources().getDrawable(R.drawable.ic_on_per));
        }


        // The flag is lowered only when the overlay is allowed and app_open_on_settings is 0, the
        // same config condition that raised it.
        if (Settings.canDrawOverlays(applicationContext)) {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel()
                    .getApp_open_on_settings() == 0
            ) {
                // Re-enable the app open ad shortly after returning from the settings screen
                Handler(Looper.getMainLooper()).postDelayed({
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = false
                }, 500)
            }
        }
    }

    /**
     * finishAffinity closes this activity and those below it in the task that share its affinity,
     * so Back leaves the flow instead of returning to an earlier screen.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    companion object {

        /**
         * Request code for the overlay settings launch, matched in onActivityResult. It arrives
         * through a different callback than codes 101 to 104.
         */
        const val permission_settings_overlay = 285

        /**
         * Tests the six permissions one at a time and returns false at the first one not granted.
         * It returns true only when all six are held, the same set as storgePermissionsAll.
         */
        @JvmStatic
        fun checkPermission(activity: Activity): Boolean {
            if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_CALL_LOG
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            } else if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_CALL_LOG
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            } else if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            } else if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            } else if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.WRITE_CONTACTS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            } else if (ContextCompat.checkSelfPermission(
                    activity,
                    Manifest.permission.READ_PHONE_STATE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
            return true
        }

        /**
         * Same six permissions as checkPermission joined with &&, stopping at the first failure. 0
         * is PackageManager.PERMISSION_GRANTED. It takes any Context, so it also works outside an
         * Activity.
         */
        @JvmStatic
        fun checkPermissionnew(context: Context): Boolean {
            return ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_CALL_LOG
            ) == 0 && ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_CALL_LOG
            ) == 0 && ContextCompat.checkSelfPermission(
                context, Manifest.permission.CALL_PHONE
            ) == 0 && ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_CONTACTS
            ) == 0 && ContextCompat.checkSelfPermission(
                context, Manifest.permission.WRITE_CONTACTS
            ) == 0 && ContextCompat.checkSelfPermission(
                context, Manifest.permission.READ_PHONE_STATE
            ) == 0
        }

        /**
         * True only when both contacts permissions are granted. It drives the contacts row in
         * onResume and in the partial-grant branch.
         */
        @JvmStatic
        fun checkPermissioncontact(activity: Activity): Boolean {
            return ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_CONTACTS
            ) == 0 && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_CONTACTS
            ) == 0
        }

        /**
         * True only when both call log permissions are granted. It drives the call log row the
         * same way.
         */
        @JvmStatic
        fun checkPermissioncalllog(activity: Activity): Boolean {
            return ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_CALL_LOG
            ) == 0 && ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_CALL_LOG
            ) == 0
        }

        /**
         * True only when READ_PHONE_STATE and CALL_PHONE are both granted. It drives the phone
         * status row.
         */
        @JvmStatic
        fun checkPermissionphonestatus(activity: Activity): Boolean {
            return ContextCompat.checkSelfPermission(
                activity, Manifest.permission.READ_PHONE_STATE
            ) == 0 && ContextCompat.checkSelfPermission(
                activity, Manifest.permission.CALL_PHONE
            ) == 0
        }

        /**
         * Compares this app's package with TelecomManager's defaultDialerPackage. If no default is
         * reported (null), the comparison is false and openNextAction sends the user to
         * Set_Default_Activity.
         */
        @JvmStatic
        fun isAlreadyDefaultDialer(activity: Activity): Boolean {
            val telephonyManager = activity.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
            return activity.packageName == telephonyManager.defaultDialerPackage
        }
    }
}
