/*
 * Shows a three-column grid of call-screen wallpaper choices: a "Default" entry, then the file
 * names under the bundled "wallpaper" asset folder, then remote wallpaper entries. When
 * KeypadWallpaperUtils already holds a photo model with a non-empty wallpaper array, those entries
 * are appended at once. Otherwise setPhotoData fetches JSON over HTTP, stores a new model there,
 * and appends its entries in onPostExecute before building the adapter. The gallery button checks
 * permissions and, through static methods of SelectCallScreenWallpaperActivity, either proceeds,
 * shows a denied dialog or asks for permissions again.
 */
package com.developer.icalldialer.settings.fragment;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.utils.AndroidPermissionManage;
import com.developer.icalldialer.settings.activity.SelectCallScreenWallpaperActivity;
import com.developer.icalldialer.settings.adapter.PhotoAdapter;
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
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFragment extends Fragment {
    protected RecyclerView rvPhoto;
    protected PhotoAdapter photoAdapter;
    /**
     * Built in order "Default", asset names, remote entries, and handed whole to the adapter by
     * setPhotoAdapter.
     */
    protected ArrayList<String> photoList;
    private ArrayList<String> arrayList;
    /**
     * Passed to PhotoAdapter.addData with the list; nothing in this fragment changes it from 0.
     */
    public int nativeAdListPos = 0;
    /**
     * Cleared when setPhotoData shows its progress dialog and set back only when that same dialog
     * is dismissed, so a task started meanwhile shows no second dialog.
     */
    public boolean isClickEnabled = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        initView(view);
        bindData();
        return view;
    }

    private void initView(View view) {
        rvPhoto = view.findViewById(R.id.rv_wallpaper);
        view.findViewById(R.id.iv_gallery).setOnClickListener(v -> {
            SelectCallScreenWallpaperActivity.permissontask();
            // An empty array from isPermissionsGranted is treated as nothing missing, so the next
            // action runs straight away.
            if (AndroidPermissionManage.isPermissionsGranted(getActivity()).length == 0) {
                SelectCallScreenWallpaperActivity.openNextAction();
            } else {
                // Only the first missing permission is checked: if the system would show a
                // rationale for it the denied dialog appears, otherwise the permissions are
                // requested again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), AndroidPermissionManage.isPermissionsGranted(getActivity())[0])) {
                    AndroidPermissionManage.showDeniedPermissionDialog(getActivity());
                } else {
                    SelectCallScreenWallpaperActivity.giveMultiplePermission();
                }
            }
        });
    }

    private void bindData() {
        // Without internet the dialog is shown and no list is built at all, so even the bundled
        // assets are not listed.
        if (!BaseActivity.isInternetAvailable(getActivity())) {
            BaseActivity.showNoInternetDialog(getActivity());
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Returns the names of the entries in the asset folder; an IOException
                        // skips every step below, leaving the grid without an adapter.
                        String[] currentVersionImages = getActivity().getAssets().list("wallpaper");
                        photoList = new ArrayList<>();
                        photoList.add("Default");
                        photoList.addAll(Arrays.asList(currentVersionImages));
                        if (photoList != null && photoList.size() > 0) {
                            PhotoModel photoModel = KeypadWallpaperUtils.getPhotoModel();
                            // A cached model with a non-empty array is reused without a request;
                            // for example 3 asset files and 5 cached entries give 9 items:
                            // "Default", the 3 assets, the 5 remote entries.
                            if (photoModel != null && KeypadWallpaperUtils.getPhotoModel().getWallPaper() != null && KeypadWallpaperUtils.getPhotoModel().getWallPaper().length() > 0) {
                                arrayList = new ArrayList<>();
                                for (int i = 0; i < KeypadWallpaperUtils.getPhotoModel().getWallPaper().length(); i++) {
                                    arrayList.add((String) KeypadWallpaperUtils.getPhotoModel().getWallPaper().opt(i));
                                }
                                photoList.addAll(arrayList);
                                setPhotoAdapter();
                            } else {
                                // The task appends to this same photoList and then calls
                                // setPhotoAdapter itself.
                                new setPhotoData().execute();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Creates a new adapter on each call, replacing any earlier one, and then sets the layout and
     * data.
     */
    private void setPhotoAdapter() {
        if (photoList != null && photoList.size() > 0) {
            rvPhoto.setHasFixedSize(false);
            photoAdapter = new PhotoAdapter(getActivity());
            rvPhoto.setAdapter(photoAdapter);
            setVideoAdapter(photoList);
        }
    }

    /**
     * Requires photoAdapter to exist already; sets a three-column grid and hands the list and
     * nativeAdListPos to the adapter.
     */
    public void setVideoAdapter(ArrayList<String> listresult) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvPhoto.setLayoutManager(gridLayoutManager);
        photoAdapter.addData(listresult, nativeAdListPos);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Each instance creates its own HTTP client and closes it in doInBackground's finally block,
     * so a new instance is needed for every fetch.
     */
    public class setPhotoData extends AsyncTask<String, Void, String> {
        HttpClient httpclient = HttpClients.createDefault();
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When the flag is already cleared no dialog is made, but the request still runs.
            if (isClickEnabled){
                isClickEnabled=false;
                progressDialog = new Dialog(getActivity());
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                progressDialog.setContentView(R.layout.dialog_ad);
                progressDialog.setCancelable(false);
                progressDialog.show();}
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                HttpGet httpPost = new HttpGet(KeypadWallpaperUtils.photoWallpaperUrl + KeypadWallpaperUtils.baseEndPoint);
                RequestConfig.Builder requestConfig = RequestConfig.custom();
                // Connection-request and socket timeouts are each 60000 ms (60 s); redirects are
                // limited to one.
                requestConfig.setConnectionRequestTimeout(60000).setMaxRedirects(1);
                requestConfig.setSocketTimeout(60000).setMaxRedirects(1);
                httpPost.setConfig(requestConfig.build());

                // BasicResponseHandler returns the body as a string and throws an
                // HttpResponseException, an IOException, for status codes of 300 and above, which
                // the outer catch handles.
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String response = null;
                response = httpclient.execute(httpPost, responseHandler);
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        PhotoModel photoModel = new PhotoModel();
                        // A new model is stored even when "Wallpaper" is absent or empty,
                        // replacing any cached one; for {"Wallpaper":["a","b"]} it holds two
                        // entries.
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
                try {
                    ((CloseableHttpClient) httpclient).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The result is always null; onPostExecute reads the shared model from
            // KeypadWallpaperUtils instead.
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The flag is restored only when this task showed the dialog.
            if (progressDialog != null && progressDialog.isShowing()) {
                isClickEnabled=true;
                progressDialog.dismiss();
            }
            // Remote entries are appended only if the stored array is non-empty; after a failed
            // request the grid still gets "Default" plus the asset names.
            if (KeypadWallpaperUtils.getPhotoModel() != null && KeypadWallpaperUtils.getPhotoModel().getWallPaper() != null && KeypadWallpaperUtils.getPhotoModel().getWallPaper().length() > 0) {
                arrayList = new ArrayList<>();
                for (int i = 0; i < KeypadWallpaperUtils.getPhotoModel().getWallPaper().length(); i++) {
                    arrayList.add((String) KeypadWallpaperUtils.getPhotoModel().getWallPaper().opt(i));
                }
                photoList.addAll(arrayList);
            }
            setPhotoAdapter();
        }
    }
}
