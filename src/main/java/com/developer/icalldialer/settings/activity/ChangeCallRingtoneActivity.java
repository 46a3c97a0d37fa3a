/*
 * Shows the device's ringtones in a one-column list and opens a separate picker screen for music
 * files once storage or audio permissions are granted. onCreate registers the permission arrays,
 * finds the list view, reads the isFakeCall extra, and starts a background task that fills
 * ringtonesList. When that task finishes, it creates the adapter and hands it the list. One
 * MediaPlayer field is shared by playRingtone, pauseRingtone and onDestroy, so starting a preview
 * first stops and releases the one before it. Back presses and the forward navigation both pass
 * through the ad helper classes.
 */
package com.developer.icalldialer.settings.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.appopen.GoogleAppOpenAdManager;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.AndroidPermissionManage;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.settings.adapter.ChangeRingtoneAdapter;
import com.developer.icalldialer.settings.model.ChangeRingtonesModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class ChangeCallRingtoneActivity extends BaseActivity {
    private RecyclerView rvRingtones;
    private MediaPlayer mediaPlayer;
    private static final String TAG = "ChangeRingtoneActivity";
    /**
     * Written only by doInBackground on a worker thread, then read on the main thread in
     * onPostExecute and passed whole to the adapter.
     */
    protected ArrayList<ChangeRingtonesModel> ringtonesList = new ArrayList<>();
    protected ChangeRingtoneAdapter changeRingtoneAdapter;
    /**
     * Read from the launching intent and forwarded both to the adapter and to
     * SelectCallRingtoneActivity.
     */
    protected boolean isFakeCall = false;
    private int REQUEST_CODE = 101;
    /**
     * Both arrays are handed to AndroidPermissionManage by permissontask, which decides which set
     * is checked.
     */
    public String[] storgePermissionsFor33 = {Manifest.permission.READ_MEDIA_AUDIO};
    public String[] storgePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_call_ringtone);
        // Runs before any permission check so the helper already holds the arrays.
        permissontask();
        initView();
        bindData();

        // A flag value of exactly 1 selects the preloaded native ad; a missing model or any other
        // value falls back to the normal native ad.
        if (MasterCommanAdClass.getMainAdModel() != null
                && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(ChangeCallRingtoneActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(ChangeCallRingtoneActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }
    }

    private void initView() {
        rvRingtones = findViewById(R.id.rv_ringtones);
    }


    private void bindData() {
        if (getIntent() != null) {
            isFakeCall = getIntent().getBooleanExtra("isFakeCall", false);
        }
        // Started after isFakeCall is read, because onPostExecute passes that flag to the adapter.
        new getDeviceRingtones().execute();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        findViewById(R.id.iv_select_music_ringtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                permissontask();
                // isPermissionsGranted returns the permissions still missing, so an empty array
                // means everything is granted and navigation can proceed.
                if (AndroidPermissionManage.isPermissionsGranted(getApplicationContext()).length == 0) {
                    openNextAction();
                } else {
                    // Only the first missing permission is checked. If the system says a rationale
                    // is due, a dialog is shown instead of requesting again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ChangeCallRingtoneActivity.this, AndroidPermissionManage.isPermissionsGranted(getApplicationContext())[0])) {
                        AndroidPermissionManage.showDeniedPermissionDialog(ChangeCallRingtoneActivity.this);
                    } else {
                        giveMultiplePermission();
                    }
                }
            }
        });
    }

    /**
     * Expects changeRingtoneAdapter to exist already; it is only called from onPostExecute, right
     * after the adapter is created.
     */
    public void setVideoAdapter(ArrayList<ChangeRingtonesModel> ringtonesList) {

        GridLayoutManager layoutManager = new GridLayoutManager(ChangeCallRingtoneActivity.this, 1);
        rvRingtones.setLayoutManager(layoutManager);
        changeRingtoneAdapter.addData(ringtonesList, isFakeCall);
        changeRingtoneAdapter.notifyDataSetChanged();
    }

    public void playRingtone(Uri ringtoneUri) {
        try {
            // Releasing the previous player before creating a new one keeps only one looping
            // preview alive.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }

            // If create cannot prepare the URI and returns null, the next call throws, and the
            // catch block prints the exception.
            mediaPlayer = MediaPlayer.create(ChangeCallRingtoneActivity.this, ringtoneUri);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseRingtone() {
        // Uses stop rather than release, so the player object stays until the next playRingtone or
        // onDestroy releases it. After stop, isPlaying is false, so repeated calls do nothing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public class getDeviceRingtones extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {

            RingtoneManager ringtoneManager = new RingtoneManager(ChangeCallRingtoneActivity.this);
            // TYPE_RINGTONE limits the cursor to ringtone sounds, leaving out notification and
            // alarm tones.
            ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);

            Cursor cursor = ringtoneManager.getCursor();

            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    String ringtoneTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                    // The cursor's current position selects the matching ringtone URI, pairing
                    // each title with its own URI.
                    Uri ringtoneUri = ringtoneManager.getRingtoneUri(cursor.getPosition());
                    ringtonesList.add(new ChangeRingtonesModel(ringtoneTitle, ringtoneUri));
                }
            } else {
                // With a null or empty cursor the list stays empty, but onPostExecute still
                // installs an adapter with no rows.
                Log.e(TAG, "cursor is null");
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            rvRingtones.setHasFixedSize(false);
            // The adapter is created here on the main thread, not in onCreate.
            changeRingtoneAdapter = new ChangeRingtoneAdapter(ChangeCallRingtoneActivity.this, isFakeCall);
            rvRingtones.setAdapter(changeRingtoneAdapter);
            setVideoAdapter(ringtonesList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player on destroy whether or not a preview is playing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; leaving the screen is handed to
        // BackButtonGeneralClass.
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (MasterCommanAdClass.getMainAdModel() != null &&
                MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
            // When app_open_on_settings is 0, the redirect flag is cleared 100 ms after every
            // resume.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = false;
                }
            }, 100);
        }
    }

    private void openNextAction() {
        Intent i = new Intent(this, SelectCallRingtoneActivity.class);
        i.putExtra("isFakeCall", isFakeCall);
        i.putExtra(MasterCommanAdClass.FINISH_MY_ACTIVITY, true);
        // The intent is not started directly; it is passed to the interstitial helper together
        // with the FINISH_MY_ACTIVITY extra.
        MasterCommanAdClass.loadInterstitialSequnceAd(this, i);
    }

    public void giveMultiplePermission() {
        // Requests only the permissions currently missing.
        ActivityCompat.requestPermissions(this, AndroidPermissionManage.isPermissionsGranted(getApplicationContext()), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // Checks the current permission state rather than grantResults, so navigation happens
            // only when nothing is still missing.
            if (AndroidPermissionManage.isPermissionsGranted(getApplicationContext()).length == 0) {

                openNextAction();

            }
        }
    }

    public void permissontask() {
        AndroidPermissionManage.setStorgePermissions(storgePermissions);
        AndroidPermissionManage.setStorgePermissionsFor33(storgePermissionsFor33);
    }
}
