/*
 * Static helpers for app start and its dialogs: they read device and package details, show debug
 * logs and toasts only when the remotely loaded ad model allows it, and pick and launch the screen
 * that follows the splash. showForcefullyAppUpdateDialog leads into moveToNextActivityScreen,
 * which asks getAllData for the destination Intent and then shows an app-open ad, shows an
 * interstitial with a loading dialog, or starts the Intent directly. getAllData reads the ad
 * model's language, tutorial and permission-order settings together with one-time flags kept
 * through PrefrenceManage. The rate dialog stores its own flag in the same preferences, while the
 * first-launch flag lives in a separate preferences file.
 */
package com.developer.icalldialer.adsdata.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.developer.icalldialer.R;
import com.developer.icalldialer.TipScreen.TipsMainActivity;
import com.developer.icalldialer.activity.MainActivity;
import com.developer.icalldialer.activity.MainLanguageActivity;
import com.developer.icalldialer.activity.Permission_Activity;
import com.developer.icalldialer.activity.Set_Default_Activity;
import com.developer.icalldialer.adsdata.interstitial.InterstitialLoadDialogAd;
import com.developer.icalldialer.others.Constant;

public class AppManageUtils {

    private static final String TAG = "AppManageUtils";


    /**
     * Preferences file and key used only by isFirstTimeLaunch and markFirstTimeLaunch, kept apart
     * from the file PrefrenceManage reads and writes.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    private static final String FIRST_TIME_LAUNCH = "first_time_launch";

    /**
     * Returns the secure Android ID, or a fixed placeholder text when the system gives null, so
     * callers always get a non-null string.
     */
    public static String getMyMobileAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId != null ? androidId : "Android Device Issue";
    }

    /**
     * Reads versionCode from this app's own package info; if the package lookup throws
     * NameNotFoundException, the result falls back to 12.
     */
    public static int getMyAppVersionCode(Context context) {
        int versionCode;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 12;
        }
        return versionCode;
    }

    /**
     * True only when an active network exists and is connected or connecting; with no active
     * network getActiveNetworkInfo returns null, so the result is false.
     */
    public static boolean isNextworkConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * The message is logged under the caller's tag only when the ad model is loaded and its
     * isAdsLog value equals "1"; otherwise only a fixed notice is logged under this class's tag,
     * and the message itself is dropped.
     */
    public static void showHintLogMessage(String Tag, String message) {
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsAdsLog() != null && MasterCommanAdClass.getMainAdModel().getIsAdsLog().equals("1")) {
            Log.e(Tag, message);
        } else {
            Log.e(TAG, "showHintLogMessage: " + "Hint Log Message Hidden");
        }
    }

    /**
     * Uses the same isAdsLog == "1" gate as showHintLogMessage, so hint toasts are never seen
     * while the ad model is missing or logging is off.
     */
    public static void showHintToastMessage(Context context, String message) {
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsAdsLog() != null && MasterCommanAdClass.getMainAdModel().getIsAdsLog().equals("1")) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            Log.e(TAG, "showHintToastMessage: " + "Hint Toast Message Hidden");
        }
    }


    /**
     * Shows a blocking update prompt whose update button opens this app's store listing; pos is
     * passed on to moveToNextActivityScreen only when the user picks cancel.
     */
    public static void showForcefullyAppUpdateDialog(Activity activity, int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.txt_update_app_title));
        builder.setMessage(activity.getResources().getString(R.string.message_update_app_1) + " "
                + activity.getResources().getString(R.string.app_name) + " "
                + activity.getResources().getString(R.string.message_update_app_2));
        // Back presses and outside taps cannot close the dialog, so the user must choose one of
        // its buttons.
        builder.setCancelable(false);

        builder.setPositiveButton(activity.getResources().getString(R.string.btn_update_app_title), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Pressing update only opens the store and never continues to the next screen, so
                // the start flow stops here.
                rateMyAppToPlayStore(activity, activity.getPackageName());
            }
        });

        // The update can only be skipped when it is not forced
        if (MasterCommanAdClass.getMainAdModel() == null || MasterCommanAdClass.getMainAdModel().getIsUpdate() != 1) {
            builder.setNegativeButton(activity.getResources().getString(R.string.btn_cancel_update_app_title), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancel resumes the normal start flow with the same pos that the dialog
                    // received.
                    moveToNextActivityScreen(activity, pos);
                }
            });
        }


        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Does nothing while the ad model is not loaded, so the caller stays on its screen. Otherwise
     * appOpenOnStart picks how to reach the destination: 1 shows an app-open ad first, 2 shows an
     * interstitial with a loading dialog, and any other value starts the Intent and finishes this
     * activity.
     */
    public static void moveToNextActivityScreen(Activity activity, int widgetData) {

        if (MasterCommanAdClass.getMainAdModel() != null) {
            // The destination is built before the ad choice, so every branch below hands off or
            // starts the same Intent.
            Intent mIntent = getAllData(activity, widgetData);
            if (MasterCommanAdClass.getMainAdModel().getAppOpenOnStart() == 1) {
                // The next app-open sequence ID is resolved to an ad ID, and both are passed on
                // together with the Intent rather than started here.
                String nextAdId = AdIDManage.getNextAppOpenAdSequenceID(activity);
                AppManageUtils.showHintLogMessage(TAG, "moveToNextActivityScreen: AppOpenAd: 3102");
                String appOpenAdID = AdIDManage.getAdIDKeyForGoogleAppOpen(activity, nextAdId);
                MasterCommanAdClass.showAppOpenAdonStartActivity(activity, mIntent, appOpenAdID, nextAdId);
            } else if (MasterCommanAdClass.getMainAdModel().getAppOpenOnStart() == 2) {
                // Sets the FINISH_MY_ACTIVITY extra before the Intent goes to the interstitial
                // loader; the direct branch below finishes the activity itself instead.
                mIntent.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY, true);
                InterstitialLoadDialogAd.loadInterstitialSequnceAdWithDialog(activity, mIntent);
            } else {
                activity.startActivity(mIntent);
                activity.finish();
            }
        }

    }

    /**
     * Settings are checked in order: skip_language_selection, then show_start_tutorial, then
     * is_show_permission_screen_first. For language and tutorial, 1 always shows the screen and 2
     * shows it until its one-time flag is set. The flag is written before the screen's Intent is
     * returned. Example with both set to 2 and no flags: the first call returns
     * MainLanguageActivity, the second returns TipsMainActivity, and the third reaches the landing
     * checks. Language 0 skips only the language screen, and other language values skip tips as
     * well.
     */
    public static Intent getAllData(Activity activity, int widgetData) {

        Intent mIntent;

        // Overlay permission is read once here and combined with Constant.checkPermission in every
        // permission test below.
        boolean alertPermission = Settings.canDrawOverlays(activity);

        // Language value 0: the language screen is skipped and the tutorial setting decides what
        // comes next.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getSkip_language_selection() == 0) {

            // Condition -- 2 Show Start Tutorial
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShow_start_tutorial() == 0) {

                // Condition -- 3 Show Permission Screen

                if (MasterCommanAdClass.getMainAdModel().getIs_show_permission_screen_first() == 0) {
                    // Permission-first 0 checks dialer status first, so an app that is not the
                    // default dialer goes to Set_Default_Activity whatever its permissions are.
                    // Once it is the default, granted permissions lead to MainActivity and missing
                    // ones to Permission_Activity.
                    if (!isAlreadyDefaultDialer(activity)) {
                        mIntent = new Intent(activity, Set_Default_Activity.class);
                        mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                    } else {
                        if (Constant.checkPermission(activity) && alertPermission) {
                            mIntent = new Intent(activity, MainActivity.class);
                            mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);

                        } else {
                            mIntent = new Intent(activity, Permission_Activity.class);
                            mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                        }
                    }
                } else {
                    // Other permission-first values check permissions first: missing phone or
                    // overlay permissions go to Permission_Activity whatever the dialer status,
                    // and only with both granted is the dialer checked.
                    if (Constant.checkPermission(activity) && alertPermission) {
                        if (!isAlreadyDefaultDialer(activity)) {
                            mIntent = new Intent(activity, Set_Default_Activity.class);
                            mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                        } else {
                            mIntent = new Intent(activity, MainActivity.class);
                            mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                        }
                    } else {
                        mIntent = new Intent(activity, Permission_Activity.class);
                        mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                    }
                }
            } else {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShow_start_tutorial() == 1) {
                    // Tutorial 1 shows tips on every start; the flag is still set, so mode 2
                    // treats the tips as already seen.
                    PrefrenceManage.writeBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_TIPS_SCREEN, true);
                    // Tips and language Intents carry no widget extra; only the landing screens
                    // get it.
                    mIntent = new Intent(activity, TipsMainActivity.class);
                } else if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShow_start_tutorial() == 2) {

                    // Tutorial 2: the first call reads false, sets the flag and opens tips, and
                    // later calls fall through to the landing checks.
                    boolean showOneTimeTipsScreen = PrefrenceManage.readBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_TIPS_SCREEN, false);
                    if (showOneTimeTipsScreen) {

                        // Condition -- 3 Show Permission Screen
                        if (MasterCommanAdClass.getMainAdModel().getIs_show_permission_screen_first() == 0) {
                            if (!isAlreadyDefaultDialer(activity)) {
                                mIntent = new Intent(activity, Set_Default_Activity.class);
                                mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                            } else {
                                if (Constant.checkPermission(activity) && alertPermission) {
                                    mIntent = new Intent(activity, MainActivity.class);
                                    mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                                } else {
                                    mIntent = new Intent(activity, Permission_Activity.class);
                                    mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                                }
                            }
                        } else {
                            if (Constant.checkPermission(activity) && alertPermission) {
                                if (!isAlreadyDefaultDialer(activity)) {
                                    mIntent = new Intent(activity, Set_Default_Activity.class);
                                    mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                                } else {
                                    mIntent = new Intent(activity, MainActivity.class);
                                    mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                                }

                            } else {
                                mIntent = new Intent(activity, Permission_Activity.class);
                                mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                            }
                        }

                    } else {
                        PrefrenceManage.writeBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_TIPS_SCREEN, true);
                        mIntent = new Intent(activity, TipsMainActivity.class);
                    }

                } else {
                    // Tutorial values other than 0, 1 and 2 skip tips and go straight to the
                    // landing checks.
                    if (MasterCommanAdClass.getMainAdModel().getIs_show_permission_screen_first() == 0) {
                        if (!isAlreadyDefaultDialer(activity)) {
                            mIntent = new Intent(activity, Set_Default_Activity.class);
                            mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                        } else {
                            if (Constant.checkPermission(activity) && alertPermission) {
                                mIntent = new Intent(activity, MainActivity.class);
                                mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                            } else {
                                mIntent = new Intent(activity, Permission_Activity.class);
                                mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                            }
                        }
                    } else {
                        if (Constant.checkPermission(activity) && alertPermission) {
                            if (!isAlreadyDefaultDialer(activity)) {
                                mIntent = new Intent(activity, Set_Default_Activity.class);
                                mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                            } else {
                                mIntent = new Intent(activity, MainActivity.class);
                                mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                            }

                        } else {
                            mIntent = new Intent(activity, Permission_Activity.class);
                            mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                        }
                    }
                }
            }
        } else {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getSkip_language_selection() == 1) {
                // Language 1 opens the language screen on every start and sets the flag, just as
                // tutorial 1 does for tips.
                PrefrenceManage.writeBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_LANGUAGE_SCREEN, true);
                mIntent = new Intent(activity, MainLanguageActivity.class);
            } else {
                if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getSkip_language_selection() == 2) {

                    // Language 2: once this flag is set, the tutorial setting is applied exactly
                    // as in the language-0 branch.
                    boolean showOneTimeLanguageScreen = PrefrenceManage.readBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_LANGUAGE_SCREEN, false);
                    if (showOneTimeLanguageScreen) {
                        // Once the language screen has been seen, tutorial mode 0 goes through
                        // the default-dialer and permission checks with the widget extra.
                        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShow_start_tutorial() == 0) {
                            mIntent = getCheckedLandingIntent(activity, widgetData, alertPermission);
                        } else if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShow_start_tutorial() == 1) {
                            // After the language screen, tutorial 1 still opens tips every time.
                            PrefrenceManage.writeBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_TIPS_SCREEN, true);
                            mIntent = new Intent(activity, TipsMainActivity.class);
                        } else if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShow_start_tutorial() == 2) {
                            // Same one-time tips rule as above: the first pass sets the flag and
                            // shows tips, later passes land.
                            boolean showOneTimeTipsScreen = PrefrenceManage.readBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_TIPS_SCREEN, false);
                            if (showOneTimeTipsScreen) {
                                mIntent = getCheckedLandingIntent(activity, widgetData, alertPermission);
                            } else {
                                PrefrenceManage.writeBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_TIPS_SCREEN, true);
                                mIntent = new Intent(activity, TipsMainActivity.class);
                            }
                        } else {

                            // Tutorial values outside 0 to 2 skip tips after the language screen.
                            if (MasterCommanAdClass.getMainAdModel().getIs_show_permission_screen_first() == 0) {
                                if (!isAlreadyDefaultDialer(activity)) {
                                    mIntent = new Intent(activity, Set_Default_Activity.class);
                                    mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                                } else {
                                    if (Constant.checkPermission(activity) && alertPermission) {
                                        mIntent = new Intent(activity, MainActivity.class);
                                        mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                                    } else {
                                        mIntent = new Intent(activity, Permission_Activity.class);
                                        mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                                    }
                                }
                            } else {
                                if (Constant.checkPermission(activity) && alertPermission) {
                                    if (!isAlreadyDefaultDialer(activity)) {
                                        mIntent = new Intent(activity, Set_Default_Activity.class);
                                        mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                                    } else {
                                        mIntent = new Intent(activity, MainActivity.class);
                                        mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                                    }

                                } else {
                                    mIntent = new Intent(activity, Permission_Activity.class);
                                    mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                                }
                            }
                        }
                    } else {
                        // First start under language 2: the flag is set before the language screen
                        // opens, so the next call moves on.
                        PrefrenceManage.writeBooleanFromPrefrences(activity, Constant.SHOW_ONE_TIME_LANGUAGE_SCREEN, true);
                        mIntent = new Intent(activity, MainLanguageActivity.class);
                    }

                } else {


                    // Language values other than 0, 1 and 2 skip both the language and tips
                    // screens.
                    if (MasterCommanAdClass.getMainAdModel().getIs_show_permission_screen_first() == 0) {
                        if (!isAlreadyDefaultDialer(activity)) {
                            mIntent = new Intent(activity, Set_Default_Activity.class);
                            mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                        } else {
                            if (Constant.checkPermission(activity) && alertPermission) {
                                mIntent = new Intent(activity, MainActivity.class);
                                mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                            } else {
                                mIntent = new Intent(activity, Permission_Activity.class);
                                mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                            }
                        }
                    } else {
                        if (Constant.checkPermission(activity) && alertPermission) {
                            if (!isAlreadyDefaultDialer(activity)) {
                                mIntent = new Intent(activity, Set_Default_Activity.class);
                                mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                            } else {
                                mIntent = new Intent(activity, MainActivity.class);
                                mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                            }

                        } else {
                            mIntent = new Intent(activity, Permission_Activity.class);
                            mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
                        }
                    }

                }
            }
        }

        return mIntent;
    }

    /**
     * Compresses both permission orders into one chain that gives the same screens as the nested
     * checks in getAllData. Example: permission-first 0, app already default, overlay not allowed
     * ends at Permission_Activity; permission-first 1, permissions granted, not default ends at
     * Set_Default_Activity. Every result carries the widget extra.
     */
    private static Intent getCheckedLandingIntent(Activity activity, int widgetData, boolean alertPermission) {
        Intent mIntent;
        // Both phone permissions and overlay permission must be present to count as granted.
        boolean granted = Constant.checkPermission(activity) && alertPermission;
        boolean permissionFirst = MasterCommanAdClass.getMainAdModel().getIs_show_permission_screen_first() != 0;
        // This check applies only when permission-first is set; otherwise the dialer check below
        // runs first.
        if (permissionFirst && !granted) {
            mIntent = new Intent(activity, Permission_Activity.class);
        } else if (!isAlreadyDefaultDialer(activity)) {
            mIntent = new Intent(activity, Set_Default_Activity.class);
        } else if (granted) {
            mIntent = new Intent(activity, MainActivity.class);
        } else {
            mIntent = new Intent(activity, Permission_Activity.class);
        }
        mIntent.putExtra(Constant.KEY_WIDGET_DATA, widgetData);
        return mIntent;
    }

    /**
     * True only when the system's default dialer package equals this app's package name; a null
     * default compares unequal and yields false.
     */
    public static boolean isAlreadyDefaultDialer(Activity activity) {

        TelecomManager systemService = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        if (!activity.getPackageName().equals(systemService.getDefaultDialerPackage())) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * The rate dialog opens only when showRate is above zero, showRateDialogBasedPriority allows
     * it, and RATE_MY_APP is still 0. Only the rate button writes 1, so closing the dialog another
     * way keeps it eligible.
     */
    public static void showMyAppRateDialog(Activity activity) {

        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShowRate() > 0) {
            if (AdIDManage.showRateDialogBasedPriority(activity)) {
                int rateMyApp = PrefrenceManage.readIntegerFromPrefrences(activity, "RATE_MY_APP", 0);
                if (rateMyApp == 0) {
                    openRateDialog(activity);
                } else {
                    showHintLogMessage(TAG, "showMyAppRateDialog: One Time Rate Done");
                }
            } else {
                showHintLogMessage(TAG, "showMyAppRateDialog: One Time Rate Done");
            }
        } else {
            showHintLogMessage(TAG, "showMyAppRateDialog: Show_rate not Match");
        }

    }

    /**
     * Builds a full-width dialog with a transparent background from custom_rate_dialog. The rating
     * listener updates the reaction image, texts and button label, and the button acts on the
     * rating at the moment it is clicked.
     */
    public static void openRateDialog(Activity activity) {

        Dialog dialog = new Dialog(activity, R.style.Theme_Corners_With_80);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_rate_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);


        RatingBar customRatingBar = dialog.findViewById(R.id.customRatingBar);

        ImageView imgRateClose = dialog.findViewById(R.id.btnCancelRateDialog);
        ImageView imgReaction = dialog.findViewById(R.id.imgRateReaction);
        TextView btnFinalRateUs = dialog.findViewById(R.id.btnRateUs);
        TextView txtDescription = dialog.findViewById(R.id.txtRateDescription);
        TextView txtMainTitle = dialog.findViewById(R.id.txtRateMainTitle);

        // The starting label matches the high-rating state before any star is touched.
        btnFinalRateUs.setText(activity.getResources().getString(R.string.rateongoogleplay));

        customRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Below 3 shows the angry face, from 3 up to but not including 4 shows the happy
                // face with the same feedback texts, and 4 or more shows the excited face with the
                // store label; for example 3.5 gets the happy face.
                if (ratingBar.getRating() < 3.0f) {
                    imgReaction.setImageResource(R.drawable.angry_rate_img);
                    txtMainTitle.setText(activity.getResources().getString(R.string.ohno));
                    txtDescription.setText(activity.getResources().getString(R.string.pleaseleavesomefeedback));
                    btnFinalRateUs.setText(activity.getResources().getString(R.string.rate));
                } else if (ratingBar.getRating() < 4.0f) {
                    imgReaction.setImageResource(R.drawable.happy_rate_img);
                    txtMainTitle.setText(activity.getResources().getString(R.string.ohno));
                    txtDescription.setText(activity.getResources().getString(R.string.pleaseleavesomefeedback));
                    btnFinalRateUs.setText(activity.getResources().getString(R.string.rate));
                } else if (ratingBar.getRating() > 3.0f) {
                    imgReaction.setImageResource(R.drawable.excited_rate_img);
                    txtMainTitle.setText(activity.getResources().getString(R.string.welikeyou));
                    txtDescription.setText(activity.getResources().getString(R.string.thanksfeedback));
                    btnFinalRateUs.setText(activity.getResources().getString(R.string.rateongoogleplay));
                }

            }
        });

        btnFinalRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // A rating above 3, for example 3.5 or 5, opens the store listing; 3 or less,
                // including 0 when no star was chosen, reaches the feedback email.
                if (customRatingBar.getRating() > 3.0f) {
                    rateMyAppToPlayStore(activity, activity.getPackageName());
                } else {

                    if (customRatingBar.getRating() < 4.0f) {
                        sendFeedbackEmail(activity, activity.getResources().getString(R.string.emailSupportID), activity.getResources().getString(R.string.emailSubjectText));
                    }
                }

                // Written after either route, so showMyAppRateDialog will not open the dialog
                // again.
                PrefrenceManage.writeIntegerInPrefrences(activity, "RATE_MY_APP", 1);
                dialog.dismiss();
            }
        });

        // The close button and outside taps write nothing, so the prompt can be offered on a later
        // call.
        imgRateClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, with the address
     * and subject passed as extras. If no app handles it, startActivity throws and a toast is
     * shown instead. A null activity makes the method do nothing.
     */
    public static void sendFeedbackEmail(Activity activity, String supportID, String emailSubjectText) {
        try {

            if (activity != null) {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                String[] to = {supportID};
                intent.putExtra(Intent.EXTRA_EMAIL, to);
                intent.putExtra(Intent.EXTRA_SUBJECT, emailSubjectText);

                activity.startActivity(intent);
            }
        } catch (Exception e) {

            Toast.makeText(activity, R.string.emailAppNotFountText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the Play Store app first by pinning the view Intent to its package; if that does not
     * resolve, the same listing URL goes to any view handler, such as a browser.
     */
    public static void rateMyAppToPlayStore(Activity activity, String appPackageName) {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
        rateIntent.setPackage("com.android.vending");

        if (rateIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(rateIntent);
        } else {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Returns true until markFirstTimeLaunch has stored a value.
     */
    public static boolean isFirstTimeLaunch(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(FIRST_TIME_LAUNCH, true);
    }

    /**
     * Stores the given value under the first-launch key; apply writes in the background, unlike
     * the commit calls used by PrefrenceManage.
     */
    public static void markFirstTimeLaunch(boolean isFirstTime, Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(FIRST_TIME_LAUNCH, isFirstTime);
        editor.apply();
    }

}
