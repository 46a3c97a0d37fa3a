/*
 * Lists keypad wallpapers fetched from a remote JSON endpoint in a three-column grid led by a
 * Default entry, and offers a gallery button gated by media or storage permissions. bindData shows
 * a no-internet dialog when offline and reuses the wallpaper array cached in KeypadWallpaperUtils
 * when that array has entries. Otherwise it runs setKeypadWallpaperData, which fetches, parses and
 * caches the array before building the list on the main thread. The gallery button re-registers
 * this screen's permission lists and opens GalleryActivity when nothing is missing; otherwise it
 * asks for the missing permissions or shows the denied-permission dialog.
 */
package com.developer.icalldialer.settings.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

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
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.adapter.KeypadWallpaperListAdapter;
import com.developer.icalldialer.settings.model.PhotoModel;
import com.developer.icalldialer.settings.others.KeypadWallpaperUtils;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.ResponseHandler;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectKeypadWallpaperActivity extends BaseActivity{

    /**
     * Set in onCreate to the newest instance.
     */
    public static SelectKeypadWallpaperActivity selectKeypadWallpaperActivity;
    private RecyclerView rvKeypadWallpaper;
    protected KeypadWallpaperListAdapter keypadWallpaperListAdapter;
    private ArrayList<String> wallpaperList;
    /**
     * 1 when a keypad wallpaper path is stored, else 0.
     */
    public int wallpaperPos;
    public int nativeAdListPos = 0;
    /**
     * Matched in onRequestPermissionsResult to pick out this screen's request.
     */
    private int REQUEST_CODE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_keypad_wallpaper);
        selectKeypadWallpaperActivity = this;

        // Registers the permission lists before initView wires the gallery button, which registers
        // them again on each tap.
        permissontask();
        initView();
        bindData();

        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(SelectKeypadWallpaperActivity.this, AdSize.SMALL.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(SelectKeypadWallpaperActivity.this, AdSize.SMALL.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()),false);
        }
    }

    private void initView() {
        rvKeypadWallpaper = findViewById(R.id.rv_keypad_wallpaper);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.iv_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registering again right before the check makes isPermissionsGranted work on this
                // screen's lists.
                permissontask();
                // An empty result means nothing is missing, and the gallery opens.
                String[] blocked_permission = AndroidPermissionManage.isPermissionsGranted(getApplicationContext());
                if (blocked_permission.length == 0) {
                    openNextAction();
                } else {
                    // This is false both before the first request and after a permanent denial, so
                    // both cases request directly. After a plain denial the dialog shows instead;
                    // after a permanent denial it shows from the request result.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            SelectKeypadWallpaperActivity.this,
                            blocked_permission[0])) {
                        AndroidPermissionManage.showDeniedPermissionDialog(SelectKeypadWallpaperActivity.this);
                    } else {
                        giveMultiplePermission();
                    }
                }
            }
        });
        String callScreenWallpaperPath = Constant.readString(SelectKeypadWallpaperActivity.this, Constant.KEY_KEYPAD_WALLPAPER_PATH, "");
        // A stored non-empty keypad wallpaper path gives 1, and a missing or empty one gives 0.
        if (callScreenWallpaperPath != null && !callScreenWallpaperPath.equals("")) {
            wallpaperPos = 1;
        } else {
            wallpaperPos = 0;
        }
    }

    private void bindData() {
        // When offline, the list stays empty and no fetch starts; the cache is not consulted.
        if (!isInternetAvailable(SelectKeypadWallpaperActivity.this)) {
            showNoInternetDialog(SelectKeypadWallpaperActivity.this);
        } else {
            // A cached model counts only when its array has at least one entry; a model stored
            // without an array leads to a fresh fetch.
            if (KeypadWallpaperUtils.getPhotoModel() != null && KeypadWallpaperUtils.getPhotoModel().getWallPaper() != null && KeypadWallpaperUtils.getPhotoModel().getWallPaper().length() > 0) {
                setKeypadWallpaperListAdapter(KeypadWallpaperUtils.getPhotoModel().getWallPaper());
            } else {
                // Each call makes a new task, since an AsyncTask instance can run only once.
                new setKeypadWallpaperData().execute();
            }
        }
    }

    private void setKeypadWallpaperListAdapter(JSONArray wallpaperArray) {
        wallpaperList = new ArrayList<>();
        // Default always sits at index 0, so array element i lands at list position i + 1.
        // Example: a three-URL array gives a four-item list.
        wallpaperList.add("Default");
        for (int i = 0; i < wallpaperArray.length(); i++) {
            // Each element is cast to String, so the array must hold strings.
            wallpaperList.add((String)wallpaperArray.opt(i));
        }

        if (wallpaperList != null && wallpaperList.size() > 0) {
            rvKeypadWallpaper.setHasFixedSize(false);
            keypadWallpaperListAdapter = new KeypadWallpaperListAdapter(SelectKeypadWallpaperActivity.this);
            rvKeypadWallpaper.setAdapter(keypadWallpaperListAdapter);
            setVideoAdapter(wallpaperList);
        }
    }

    public void setVideoAdapter(ArrayList<String> list) {
        // Three columns; the list goes to the adapter together with nativeAdListPos, which stays 0
        // here.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SelectKeypadWallpaperActivity.this, 3);
        rvKeypadWallpaper.setLayoutManager(gridLayoutManager);

        keypadWallpaperListAdapter.addData(list, nativeAdListPos);
        keypadWallpaperListAdapter.notifyDataSetChanged();
    }

    public class setKeypadWallpaperData extends AsyncTask<String, Void, String> {
        /**
         * Created and shown in onPreExecute, and dismissed in onPostExecute.
         */
        Dialog progressDialog;

        /**
         * Built when the task object is made and closed in doInBackground's finally block, so each
         * task uses its own client once.
         */
        HttpClient httpclient = HttpClients.createDefault();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it after
            // the request ends or fails.
            progressDialog = new Dialog(SelectKeypadWallpaperActivity.this);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setContentView(R.layout.dialog_ad);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... voids) {
            try {
                // The URL is the two KeypadWallpaperUtils parts joined together.
                HttpGet httpGet = new HttpGet(KeypadWallpaperUtils.photoWallpaperUrl + KeypadWallpaperUtils.baseEndPoint);
                RequestConfig.Builder requestBuilder = null;
                requestBuilder = RequestConfig.custom();
                // 60000 ms each for obtaining a pooled connection and for waiting on socket data,
                // with at most one redirect.
                requestBuilder = requestBuilder.setConnectionRequestTimeout(60000);
                requestBuilder = requestBuilder.setMaxRedirects(1);
                requestBuilder = requestBuilder.setSocketTimeout(60000);
                requestBuilder = requestBuilder.setMaxRedirects(1);
                httpGet.setConfig(requestBuilder.build());

                ResponseHandler<String> handler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as text for a success status and throws
                // HttpResponseException, an IOException, for a status of 300 or more; the outer
                // catch logs it.
                String response = httpclient.execute(httpGet, handler);
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // The model is cached even when Wallpaper is missing or empty, but then
                        // without an array, so bindData's check still fails and fetches again next
                        // time.
                        PhotoModel photoModel = new PhotoModel();
                        if (jsonObject.optJSONArray("Wallpaper") != null && jsonObject.optJSONArray("Wallpaper").length() > 0) {
                            photoModel.setWallPaper(jsonObject.optJSONArray("Wallpaper"));
                        }
                        KeypadWallpaperUtils.setPhotoModel(photoModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // HttpClients.createDefault returns a CloseableHttpClient, so the cast holds;
                // closing in finally releases the client after both success and failure.
                try {
                    ((CloseableHttpClient) httpclient).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The result is always null; onPostExecute reads the cached model instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread, and the dialog is dismissed first, so a failed fetch still
            // unblocks the screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On any fetch or parse failure this check fails and the grid stays empty, with no
            // retry on this screen instance.
            if (KeypadWallpaperUtils.getPhotoModel() != null && KeypadWallpaperUtils.getPhotoModel().getWallPaper() != null && KeypadWallpaperUtils.getPhotoModel().getWallPaper().length() > 0) {
                setKeypadWallpaperListAdapter(KeypadWallpaperUtils.getPhotoModel().getWallPaper());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen depends on the back-button ad helper.
        BackButtonGeneralClass.showBackButtonFullscreenAd(SelectKeypadWallpaperActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With app-open ads on settings off in the ad model, the shared flag is cleared 100 ms
        // after resume on the main thread.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getApp_open_on_settings() == 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    GoogleAppOpenAdManager.doNotShowAdOnRedirectToSettings = false;
                }
            }, 100);
        }
    }

    private void openNextAction() {
        Intent intent = new Intent(SelectKeypadWallpaperActivity.this, GalleryActivity.class);
        // WALLPAPER here, where the call-screen picker passes THEME under the same extra key.
        intent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD_THEME, "WALLPAPER");
        MasterCommanAdClass.loadInterstitialSequnceAd(SelectKeypadWallpaperActivity.this, intent);
    }

    public void giveMultiplePermission() {
        // Requests exactly the permissions that isPermissionsGranted reports, under REQUEST_CODE.
        ActivityCompat.requestPermissions(
                SelectKeypadWallpaperActivity.this,
                AndroidPermissionManage.isPermissionsGranted(getApplicationContext()),
                REQUEST_CODE
        );
    }
    /**
     * Overrides the activity callback without reading grantResults; the state is queried again
     * instead. If nothing is missing the gallery opens, a permanent denial of the first missing
     * permission shows the denied-permission dialog, and a plain denial leaves the user here.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            String[] blocked_permission = AndroidPermissionManage.isPermissionsGranted(getApplicationContext());
            if (blocked_permission.length == 0) {
                openNextAction();
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    SelectKeypadWallpaperActivity.this, blocked_permission[0])) {
                AndroidPermissionManage.showDeniedPermissionDialog(SelectKeypadWallpaperActivity.this);
            }
        }
    }
    /**
     * Registered as the 33 list in permissontask, with the legacy storage pair below as the other
     * list; both are instance fields, not shared with the call-screen picker.
     */
    public String[] storgePermissionsFor33 = {
            Manifest.permission.READ_MEDIA_IMAGES};
    public String[] storgePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Hands both lists to AndroidPermissionManage before each permission check on this screen.
     */
    public void permissontask() {
        AndroidPermissionManage.setStorgePermissions(storgePermissions);
        AndroidPermissionManage.setStorgePermissionsFor33(storgePermissionsFor33);
    }
        }
