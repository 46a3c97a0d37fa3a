/*
 * Shows a horizontal row of fixed video-wallpaper categories above a three-column grid of videos
 * for one category, starting with "Abstracts". Tapping a category does not load it directly: it
 * passes an intent carrying the category to MasterCommanAdClass.loadTabMenuFullscreenAd, and the
 * grid reloads when a "videocategory" broadcast with a "category_key" extra arrives. Each load
 * runs setVideoData, which fetches the JSON response, reads the object for that category, stores
 * its Thumb and Video arrays in KeypadWallpaperUtils and rebuilds the grid with a "Default" item
 * first. The receiver is registered in onCreateView and unregistered in onDestroy.
 */
package com.developer.icalldialer.settings.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.settings.adapter.VideoAdapter;
import com.developer.icalldialer.settings.adapter.VideoCategoryAdapter;
import com.developer.icalldialer.settings.model.VideoArrayModel;
import com.developer.icalldialer.settings.model.VideoModel;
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

public class VideoFragment extends Fragment {
    private static final String TAG = "VideoFragment";
    private RecyclerView rvCategory, rvVideo;
    protected VideoCategoryAdapter videoCategoryAdapter;
    protected VideoAdapter videoAdapter;
    /**
     * These names are both the labels shown and the keys looked up in the JSON response, so they
     * must match its top-level keys exactly.
     */
    protected String[] categoryArray = {"Abstracts", "Animals", "City", "Flowers", "Landscapes", "Mountains", "Science", "Waters"};
    private ArrayList<VideoModel> videoList;
    /**
     * Passed to VideoAdapter.addData with every list; nothing in this fragment changes it from 0.
     */
    public int nativeAdListPos = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        initView(view);
        bindData();
        // From API 26 the receiver is registered as not exported, so broadcasts from other apps
        // are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter("videocategory"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter("videocategory"));
        }
        return view;
    }

    private void initView(View view) {
        rvCategory = view.findViewById(R.id.rv_category);
        rvVideo = view.findViewById(R.id.rv_live_wallpaper);
    }

    private void bindData() {
        // Without internet neither the category row nor the first category is loaded.
        if (!BaseActivity.isInternetAvailable(getActivity())) {
            BaseActivity.showNoInternetDialog(getActivity());
        } else {
            setCategoryAdapter();
            new setVideoData("Abstracts").execute();
        }
    }

    private void setCategoryAdapter() {
        rvCategory.setHasFixedSize(true);
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        videoCategoryAdapter = new VideoCategoryAdapter(getActivity(), categoryArray);
        rvCategory.setAdapter(videoCategoryAdapter);
        videoCategoryAdapter.setOnVideoCategoryClick(new VideoCategoryAdapter.OnCategoryClick() {
            @Override
            public void onCategoryClick(String selectedCategory) {
                // The intent has no action; it only carries the tab-click flag and the chosen
                // category for the ad class to use.
                Intent intent = new Intent();
                intent.putExtra(MasterCommanAdClass.IS_TAB_CLICK, true);
                intent.putExtra("category_key", selectedCategory);
                MasterCommanAdClass.loadTabMenuFullscreenAd(getActivity(), intent);
            }
        });
    }

    /**
     * Ignores broadcasts without extras or without a "category_key" string; otherwise starts a new
     * task for that category each time.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            String selectedCategory = extras.getString("category_key");
            if (selectedCategory == null) {
                return;
            }
            new setVideoData(selectedCategory).execute();
        }
    };

    /**
     * Builds "Default" followed by one item per thumb, pairing thumb[i] with video[i]; for example
     * 4 thumbs and 4 videos give 5 items. The loop follows the thumb count, and opt returns null
     * past the end of a shorter video array.
     */
    private void setVideoAdapter(String categoryName, JSONArray thumb, JSONArray video) {
        videoList = new ArrayList<>();
        videoList.add(new VideoModel("Default", "Default"));
        for (int i = 0; i < thumb.length(); i++) {
            videoList.add(new VideoModel((String) thumb.opt(i), (String) video.opt(i)));
        }
        // A new adapter per load replaces the previous category's list entirely.
        rvVideo.setHasFixedSize(false);
        videoAdapter = new VideoAdapter(getActivity());
        rvVideo.setAdapter(videoAdapter);
        setVideoAdapter(videoList, categoryName);
    }

    /**
     * Sets a three-column grid and passes the list, ad position and category name to the adapter;
     * videoAdapter must already exist.
     */
    public void setVideoAdapter(ArrayList<VideoModel> resultList, String categoryName) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rvVideo.setLayoutManager(gridLayoutManager);
        videoAdapter.addData(resultList, nativeAdListPos, categoryName);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Holds its own category name and result model, and onPostExecute reads that field rather than
     * the shared cache, so each task shows the category it fetched.
     */
    public class setVideoData extends AsyncTask<String, Void, String> {
        HttpClient httpclient = HttpClients.createDefault();
        String categoryName;
        Dialog progressDialog;
        VideoArrayModel videoArrayModel;

        public setVideoData(String categoryName) {
            this.categoryName = categoryName;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the photo task there is no guard, so overlapping loads each show their own
            // dialog.
            progressDialog = new Dialog(getActivity());
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setContentView(R.layout.dialog_ad);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                HttpGet httpPost = new HttpGet(KeypadWallpaperUtils.videoWallpaperUrl + KeypadWallpaperUtils.baseEndPoint);
                RequestConfig.Builder requestConfig = RequestConfig.custom();
                // Connection-request and socket timeouts are each 60000 ms (60 s); redirects are
                // limited to one.
                requestConfig.setConnectionRequestTimeout(60000).setMaxRedirects(1);
                requestConfig.setSocketTimeout(60000).setMaxRedirects(1);
                httpPost.setConfig(requestConfig.build());

                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                String response = null;

                // Status codes of 300 and above throw an HttpResponseException, an IOException,
                // handled by the outer catch.
                response = httpclient.execute(httpPost, responseHandler);
                if (response != null && response.length() > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Expects a shape like {"Animals":{"Thumb":[...],"Video":[...]}}; a
                        // missing category key leaves videoArrayModel null, so onPostExecute logs
                        // an error.
                        JSONObject categoryObject = jsonObject.optJSONObject(categoryName);
                        if (categoryObject != null) {
                            videoArrayModel = new VideoArrayModel();
                            JSONArray video = categoryObject.optJSONArray("Thumb");
                            JSONArray url = categoryObject.optJSONArray("Video");
                            if (video != null && video.length() > 0) {
                                videoArrayModel.setThumb(video);
                            }
                            if (url != null && url.length() > 0) {
                                videoArrayModel.setVideo(url);
                            }
                            // The shared cache is overwritten with the most recently fetched
                            // category.
                            KeypadWallpaperUtils.setVideoArrayModel(videoArrayModel);
                        }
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
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            VideoArrayModel model = videoArrayModel;
            // Both arrays must be non-empty; otherwise the grid keeps what it showed before and
            // only an error is logged.
            if (model != null && model.getVideo() != null && model.getVideo().length() > 0 && model.getThumb() != null && model.getThumb().length() > 0) {
                setVideoAdapter(categoryName, model.getThumb(), model.getVideo());
            } else {
                Log.e("setVideoData", "VideoArrayModel is null or missing data");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the receiver is released with the
        // fragment.
        getActivity().unregisterReceiver(broadcastReceiver);

    }
}
