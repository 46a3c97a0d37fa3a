/*
 * Posts and maintains the ongoing-call and incoming-call notifications, and removes them once the
 * first call tracked by the application's in-call service ends. The context and the current
 * CallModel live in companion fields shared by every instance and by the static
 * removeNotification. updateNotification clears both notifications, then builds the ongoing one
 * through createOutgoing. createOutgoing and createIncomingNotification each start two main-thread
 * polls: a 3000 ms one that cancels the call notifications, and a 500 ms one that clears the
 * system missed-call notification. Each poll stops once the first call is gone or disconnecting.
 */
package com.developer.icalldialer.mergeadd.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telecom.Call
import android.telecom.TelecomManager

import androidx.core.app.NotificationCompat

import com.developer.icalldialer.R
import com.developer.icalldialer.adsdata.MyApplication
import com.developer.icalldialer.mergeadd.Utils.Preference
import com.developer.icalldialer.mergeadd.activity.ParentCallActivity
import com.developer.icalldialer.mergeadd.model.CallModel
import com.developer.icalldialer.mergeadd.model.InNotificationModel
import com.developer.icalldialer.mergeadd.model.NotificationModel

class ColorCallNotificationListenerService(context: Context) {

    /**
     * Pending-tick marker for the 3000 ms poll; a tick that finds it null returns without checking
     * or rescheduling, and each tick nulls it before deciding.
     */
    var timerHandler: Handler? = null
    var timerHandler2: Handler? = null

    private val preference: Preference

    init {
        // Overwrites the shared companion field, so the most recently constructed instance's
        // context is used by all instances and by removeNotification.
        ColorCallNotificationListenerService.context = context
        preference = Preference(context)
    }

    companion object {
        /**
         * Fixed ids make a later notify replace the same notification and let cancel target it.
         */
        private const val INCOMING_NOTIFY_ID = 4242
        private const val OUTGOING_NOTIFY_ID = 4243

        /**
         * Action strings handled by NotificationHandlerService; only the hang-up action is
         * attached here.
         */
        const val COLOR_ACTION_HANG_UP_CALL = "com.developer.CallerId.action.HANG_UP_CALL"
        const val COLOR_ACTION_DECLINE_CALL = "com.developer.CallerId.action.DECLINE_CALL"
        const val COLOR_ACTION_ACCEPT_CALL = "com.developer.CallerId.action.ACCEPT_CALL"

        @JvmField
        var callModel: CallModel? = null

        @JvmField
        var context: Context? = null

        @JvmStatic
        fun getParentCallIntent(isVideo: Boolean): Intent {
            val intent = Intent(MyApplication.getMyApplication(), ParentCallActivity::class.java)
            if (isVideo) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            return intent
        }

        @JvmStatic
        fun removeNotification() {
            if (context == null) {
                context = MyApplication.getMyApplication()
            }
            if (context != null) {
                (context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
                    INCOMING_NOTIFY_ID
                )
                (context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
                    OUTGOING_NOTIFY_ID
                )
                callModel = null
            }
        }
    }


    private fun createOutgoing(name: NotificationModel, call: CallModel, isHide: Boolean) {
        // Cancels the incoming notification first so only the ongoing one shows; this also nulls
        // callModel, which is why it is reassigned on the next line before the content intent
        // reads it.
        removeIncomingNotification()
        callModel = call
        val NID = OUTGOING_NOTIFY_ID
        val pendingIntent =
            pendingIntentParentCall(
                false,
                true,
                isHide
            )
        val channel_id = context!!.getString(R.string.default_outgoing_notification_channel_id)
        val notificationManager =
            context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        var notificationBuilder: NotificationCompat.Builder? = null
        notificationBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val builder = NotificationCompat.Builder(
                context!!, channel_id
            )
            val notificationChannel =
                notificationManager.getNotificationChannel(channel_id)
            // The channel is created only when missing, so later calls reuse whatever settings the
            // existing channel already has.
            if (notificationChannel == null) {
                val name1 = "Active Calls"
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val notificationChannel1 =
                    NotificationChannel(channel_id, name1, importance)
                notificationChannel1.description = name1
                notificationManager.createNotificationChannel(notificationChannel1)
            }
            builder
        } else {
            NotificationCompat.Builder(context!!)
        }
        notificationBuilder.setContentIntent(pendingIntent)
        notificationBuilder.setSmallIcon(R.drawable.notification_call)
        notificationBuilder.setAutoCancel(false)
        notificationBuilder.setContentTitle(name.titleName)
        notificationBuilder.setContentText(name.desc)
        notificationBuilder.setLargeIcon(name.bitmap)
        notificationBuilder.setOngoing(true)
        notificationBuilder.setCategory(Notification.CATEGORY_CALL)
        // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier hang-up PendingIntent on
        // each rebuild.
        val notificationPendingIntent2 =
            PendingIntent.getService(
                context!!,
                0,
                Intent(context!!, NotificationHandlerService::class.java)
                    .setAction(COLOR_ACTION_HANG_UP_CALL),
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        notificationBuilder.addAction(
            0,
            "Hang Up", notificationPendingIntent2
        )
        val notification = notificationBuilder.build()
        // Sets the ongoing flag directly on the built notification in addition to setOngoing.
        notification.flags =
            notification.flags or Notification.FLAG_ONGOING_EVENT
        notificationManager.notify(NID, notification)
        // Starts both polls; each replaces its handler field and schedules a fresh tick.
        checkAfterSometimeForNotification()
        checkAfterSometimeForMissedCallNotification()

    }


    private fun getTelecomManager(paramContext: Context?): TelecomManager {
        // With a null context the safe call yields null and the cast throws, which
        // removeMissedCallNotification catches.
        return paramContext?.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    }

    // Keeps polling while the first call is alive, then clears the missed-call notification.
    fun checkAfterSometimeForMissedCallNotificationtimehandle() {

        if (timerHandler2 == null) return
        timerHandler2 = null

        // Polling continues only when the call list is non-empty and the first call is neither
        // disconnected nor disconnecting; for example, a first call in STATE_ACTIVE schedules
        // another 500 ms check. The cast requires the stored context to be the MyApplication
        // instance.
        if (!(context as MyApplication).inCallService.calls.isEmpty() && (context as MyApplication).inCallService.calls!![0]!!.state != Call.STATE_DISCONNECTED && (context as MyApplication).inCallService.calls!![0]!!.state != Call.STATE_DISCONNECTING) {
            checkAfterSometimeForMissedCallNotification()
        } else {
            removeMissedCallNotification()
        }
    }


    // Keeps polling while the first call is alive, then removes the call notifications.
    fun checkAfterSometimeForNotificationtimehandle() {

        if (timerHandler == null) return
        timerHandler = null

        // The same liveness test as the missed-call poll, but ending in removeNotification, which
        // cancels both notification ids.
        if (!(context as MyApplication).inCallService.calls.isEmpty() && (context as MyApplication).inCallService.calls!![0]!!.state != Call.STATE_DISCONNECTED && (context as MyApplication).inCallService.calls!![0]!!.state != Call.STATE_DISCONNECTING) {
            checkAfterSometimeForNotification()
        } else {
            removeNotification()
        }
    }


    fun checkAfterSometimeForMissedCallNotification() {
        // A new main-looper Handler is created on every start, so the field always refers to the
        // latest scheduled tick.
        timerHandler2 = Handler(Looper.getMainLooper())

        timerHandler2?.postDelayed({
            checkAfterSometimeForMissedCallNotificationtimehandle()
        }, 500)
    }


    fun checkAfterSometimeForNotification() {
        timerHandler = Handler(Looper.getMainLooper())

        timerHandler?.postDelayed({
            checkAfterSometimeForNotificationtimehandle()
        }, 3000)
    }

    /**
     * Builds the notification through IncomingCallNotificationBuilder and posts it under the
     * incoming id; unlike createOutgoing it leaves callModel unchanged.
     */
    fun createIncomingNotification(
        name: InNotificationModel
    ) {
        val notification =
            IncomingCallNotificationBuilder(context!!, name).build()
        val notificationManager =
            context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(INCOMING_NOTIFY_ID, notification)
        checkAfterSometimeForNotification()
        checkAfterSometimeForMissedCallNotification()

    }

    /**
     * Builds the tap intent for ParentCallActivity. For a conference call with isHide true, the
     * number extra is null; otherwise it is the handle's scheme-specific part, so tel:5551234
     * gives 5551234. Any exception while reading the details, such as a missing handle, also
     * yields null. Request code 0 with FLAG_UPDATE_CURRENT updates the extras of an existing
     * matching PendingIntent.
     */
    fun pendingIntentParentCall(
        isVideo: Boolean,
        isFromNotification: Boolean,
        isHide: Boolean
    ): PendingIntent {
        val intent = getParentCallIntent(isVideo)
        if (isFromNotification) {
            intent.putExtra("fromNotification", true)
            if (callModel != null) {
                try {
                    if (callModel!!.call.details.hasProperty(Call.Details.PROPERTY_CONFERENCE)) {
                        if (isHide) intent.putExtra("incomingNumber", null as String?)
                        else intent.putExtra(
                            "incomingNumber",
                            callModel!!.call.details.handle.schemeSpecificPart
                        )
                    } else {
                        intent.putExtra(
                            "incomingNumber",
                            callModel!!.call.details.handle.schemeSpecificPart
                        )
                    }
                } catch (e: Exception) {
                    intent.putExtra("incomingNumber", null as String?)
                    e.printStackTrace()
                }
            }
        }
        return PendingIntent.getActivity(
            MyApplication.getMyApplication(),
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Cancels only the incoming notification and clears callModel; errors are printed and
     * swallowed.
     */
    fun removeIncomingNotification() {
        try {
            if (context == null) {
                context = MyApplication.getMyApplication()
            }
            if (context != null) {
                (context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
                    INCOMING_NOTIFY_ID
                )
                callModel = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeMissedCallNotification() {
        try {
            // Asks Telecom to clear the system missed-call notification; failures are printed and
            // ignored.
            getTelecomManager(context).cancelMissedCallsNotification()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears both notifications and then records the call. A null call leaves nothing shown, and a
     * call that is disconnected or disconnecting is cleared again. Otherwise createOutgoing posts
     * the ongoing notification.
     */
    fun updateNotification(name: NotificationModel, call: CallModel?, isHide: Boolean) {
        removeNotification()
        callModel = call
        if (call == null) return
        if ((call.call != null) && call?.call?.state != Call.STATE_DISCONNECTED && call?.call?.state != Call.STATE_DISCONNECTING) {
            createOutgoing(name, call, isHide)
        } else {
            removeNotification()
        }
    }


}
