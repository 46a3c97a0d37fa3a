/*
 * Lists the songs found by MusicLoader and plays a chosen one as a looping preview. onCreate reads
 * the isFakeCall extra, loads the songs and fills a one-column list through MusicAdapter, or shows
 * the no-music text when none are found. playSong and pauseSong are public and work on one shared
 * MediaPlayer field, which onDestroy stops and releases.
 */
package com.developer.icalldialer.settings.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.settings.adapter.MusicAdapter;
import com.developer.icalldialer.settings.loader.MusicLoader;
import com.developer.icalldialer.settings.model.MusicModel;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class SelectCallRingtoneActivity extends BaseActivity {

    private RecyclerView rvSongs;
    private MediaPlayer mediaPlayer;
    /**
     * Starts as an empty list; setMusicAdapter replaces it with MusicLoader's result, which the
     * check there also allows to be null.
     */
    private ArrayList<MusicModel> musicModelList = new ArrayList<>();
    private TextView tvNoMusic;
    protected MusicAdapter musicAdapter;
    /**
     * Taken from the "isFakeCall" extra, default false, and passed to the adapter both when it is
     * created and when data is added.
     */
    protected boolean isFakeCall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_call_ringtone);
        initView();
        // bindData must run before setMusicAdapter, because the adapter is built with isFakeCall.
        bindData();
        setMusicAdapter();

        // The preload native ad is used only when the ad model exists and its preload flag is 1;
        // otherwise the normal native ad is used.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }
    }

    private void initView() {
        rvSongs = findViewById(R.id.rv_songs);
        tvNoMusic = findViewById(R.id.tv_no_music);
    }

    private void bindData() {
        if (getIntent() != null) {
            isFakeCall = getIntent().getBooleanExtra("isFakeCall", false);
        }
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
    }

    private void setMusicAdapter() {
        // onCreate runs on the UI thread, so runOnUiThread runs this Runnable at once and the list
        // is already loaded when the check below reads it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                musicModelList = MusicLoader.getAllSongs(SelectCallRingtoneActivity.this);
            }
        });
        if (musicModelList != null && musicModelList.size() > 0) {
            rvSongs.setVisibility(View.VISIBLE);
            tvNoMusic.setVisibility(View.GONE);

            rvSongs.setHasFixedSize(false);
            // Must exist before setVideoAdapter, which calls addData on it.
            musicAdapter = new MusicAdapter(this, isFakeCall);
            rvSongs.setAdapter(musicAdapter);
            setVideoAdapter(musicModelList);
        } else {
            rvSongs.setVisibility(View.GONE);
            tvNoMusic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets a one-column grid and pushes the list into the adapter; musicAdapter must already be
     * created.
     */
    public void setVideoAdapter(ArrayList<MusicModel> songsList) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rvSongs.setLayoutManager(gridLayoutManager);
        musicAdapter.addData(songsList, isFakeCall);
        musicAdapter.notifyDataSetChanged();
    }

    public void playSong(String path) {
        try {
            // Any previous player is stopped and released before a new one is created.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            // If create fails it returns null, the next call throws, and the catch logs it with
            // mediaPlayer left null. Looping keeps the preview repeating until it is stopped.
            mediaPlayer = MediaPlayer.create(this, Uri.parse(path));
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the player only if it is playing. The player stays allocated until the next playSong
     * or onDestroy releases it.
     */
    public void pauseSong() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player so its resources are not held after the screen is gone.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }
}
