/*
 * Shows one category's video wallpapers as a grid of thumbnails and turns a tap into one of four
 * outcomes: clear the wallpaper, open the preview for a file already on disk, unlock through a
 * rewarded ad, or download straight away. The badges set while binding record which case a row is
 * in, and the click handler reads them back to choose. A download first shows a progress dialog
 * whose bar is filled by a 9-second timer, and only then runs the real download. On success the
 * list refreshes and the preview intent is handed to the ad helper. The dialog, its bar and its
 * label are fields shared by these steps.
 */
package com.developer.icalldialer.settings.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.ShowCallscreenPreviewActivity;
import com.developer.icalldialer.settings.model.VideoModel;
import com.developer.icalldialer.settings.others.KeypadWallpaperUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of video wallpapers for one category. Position 0 is the "default" entry, which clears
 * the wallpaper. Positions 1–4 download freely. Later positions need a rewarded ad first. A
 * row counts as downloaded once its file exists under Downloads/Live Wallpaper.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private copy of the rows set by addData; it stays null until then, so addData must run
     * before the list is measured or bound.
     */
    private ArrayList<VideoModel> arrayList;
    /**
     * Stored file name of the chosen wallpaper, re-read on every bind; "default" when none is
     * stored or the default row was picked.
     */
    public String wallpapername;
    protected Activity activity;
    /**
     * Tap guard shared by all rows: a tap clears it and it is set again 500 ms later, so a quick
     * double tap starts only one action.
     */
    public boolean isClickEnabledvideoclick = true;
    /**
     * Progress dialog set by showDownloadProgressDialog and dismissed by the download callbacks;
     * the unlock dialog is a local variable and leaves this field alone.
     */
    private Dialog dialog;
    /**
     * Saved by addData and read only by getRealPosition.
     */
    public int nativeAdListPos;
    /**
     * Folder segment used in both the thumbnail and the video URLs.
     */
    protected String categoryName;
    /**
     * Latest progress timer; each download replaces the reference with a new one.
     */
    protected CountDownTimer countDownTimer;
    /**
     * Bar and label of the current progress dialog, written both by the timer ticks and by the
     * completion callback.
     */
    private SeekBar sbProgress;
    private TextView tvProgress;
    private static final String TAG = "VideoAdapter";

    public VideoAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the list so that later edits to the caller's list don't change the rows; it does not
     * notify the adapter, so the caller has to refresh the view.
     */
    public void addData(ArrayList<VideoModel> data, int nativeAdListPos, String categoryName) {
        this.arrayList = new ArrayList<VideoModel>(data);
        this.nativeAdListPos = nativeAdListPos;
        this.categoryName = categoryName;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_video_list, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every row has DEFAULT_VIEW_TYPE, so the single case below handles all positions.
        final int itemType = getItemViewType(position);
        switch (itemType) {
            case DEFAULT_VIEW_TYPE: {
                if (!(holder instanceof ItemViewHolder)) {
                    return;
                }

                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

                // Compared with each row's file name to decide whether the selected tick shows.
                wallpapername = Constant.readString(activity, Constant.KEY_WALLPAPER_FILE_NAME, "default");

                // Same path that downloadVideo writes to; getName() gives the last segment of the
                // row's video name, which is what gets compared with the stored name.
                File myFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Live Wallpaper" + File.separator + arrayList.get(position).getVideo());
                String fname = myFile.getName();

                if (wallpapername.equals(fname)) {
                    itemViewHolder.iv_defaultmain.setVisibility(View.VISIBLE);
                    itemViewHolder.iv_defaultmain.setImageResource(R.drawable.ic_selected_button_style);
                } else {
                    itemViewHolder.iv_defaultmain.setVisibility(View.GONE);
                }


                // Position 0 shows the default layout instead of a thumbnail.
                if (position == 0) {

                    itemViewHolder.ly_default.setVisibility(View.VISIBLE);
                    itemViewHolder.ly_wallpaper.setVisibility(View.GONE);
                } else {

                    itemViewHolder.ly_default.setVisibility(View.GONE);
                    itemViewHolder.ly_wallpaper.setVisibility(View.VISIBLE);
                    // Whether this file exists decides which badge, if any, the row shows.
                    File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Live Wallpaper" + File.separator + arrayList.get(position).getVideo());
                    if (file.exists()) {
                        // Hiding both badges is what the click handler later reads as already
                        // downloaded.
                        itemViewHolder.iv_download.setVisibility(View.GONE);
                        itemViewHolder.iv_watch_video.setVisibility(View.GONE);
                        Glide.with(activity).load(KeypadWallpaperUtils.videoWallpaperUrl + categoryName + "/Thumb/" + arrayList.get(position).getThumb()).placeholder(R.drawable.ic_preview_bg).centerCrop().into(itemViewHolder.iv_thumb);
                    } else {
                        // Positions 1 to 4 get the plain download badge. Every later one gets
                        // the watch-video badge.
                        if (position == 1 || position == 2 || position == 3 || position == 4) {
                            itemViewHolder.iv_download.setVisibility(View.VISIBLE);
                            itemViewHolder.iv_watch_video.setVisibility(View.GONE);
                        } else {
                            itemViewHolder.iv_download.setVisibility(View.GONE);
                            itemViewHolder.iv_watch_video.setVisibility(View.VISIBLE);
                        }
                        Glide.with(activity).load(KeypadWallpaperUtils.videoWallpaperUrl + categoryName + "/Thumb/" + arrayList.get(position).getThumb()).placeholder(R.drawable.ic_preview_bg).centerCrop().into(itemViewHolder.iv_thumb);
                    }
                }


                // The listener captures the bound position, and the badge state set above picks
                // the action.
                itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isClickEnabledvideoclick) {
                            return;
                        }

                        isClickEnabledvideoclick = false;

                        // Default row: clears the stored path and type, stores "default" as the
                        // name, and closes the screen.
                        if (position == 0) {
                            Constant.writeString(activity, Constant.KEY_WALLPAPER_PATH, "");
                            Constant.writeString(activity, Constant.KEY_WALLPAPER_TYPE, "");
                            Constant.writeString(activity, Constant.KEY_WALLPAPER_FILE_NAME, "default");
                            activity.finish();
                        } else {

                            // Both badges hidden means the file existed at bind time. The local
                            // path, the live-wallpaper type and the file name go into a preview
                            // intent, which is passed to the ad helper.
                            if (itemViewHolder.iv_download.getVisibility() == View.GONE && itemViewHolder.iv_watch_video.getVisibility() == View.GONE) {

                                File myFile2 = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Live Wallpaper" + File.separator + arrayList.get(position).getVideo());
                                String fname2 = myFile2.getName();

                                Intent intent = new Intent(activity, ShowCallscreenPreviewActivity.class);
                                intent.putExtra(Constant.KEY_WALLPAPER_PATH, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Live Wallpaper" + File.separator + arrayList.get(position).getVideo());
                                intent.putExtra(Constant.KEY_WALLPAPER_TYPE, Constant.LIVE_WALLPAPER);
                                intent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME, String.valueOf(fname2));
                                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);

                            } else if (!BaseActivity.isInternetAvailable(activity)) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                            } else {
                                // A hidden download badge here means the watch-video badge is
                                // showing, so the row is locked and goes through the unlock
                                // dialog; otherwise a free download starts.
                                if (itemViewHolder.iv_download.getVisibility() == View.GONE) {

                                    showUnlockWallpaperDialog(position);
                                } else {
                                    showDownloadProgressDialog(position, true);
                                }
                            }
                        }
                        // Set again after 500 ms even on the default row, where the activity is
                        // already finishing.
                        view.postDelayed(() -> isClickEnabledvideoclick = true, 500);
                    }
                });
            }
            break;
        }
    }

    /**
     * Maps an adapter position to an item number past native ad slots. Nothing uses it: the
     * adapter adds no ad rows, so the default, free and locked rules read the row position.
     */
    private int getRealPosition(int position) {
        if (nativeAdListPos == 0) {
            return position;
        } else if (nativeAdListPos == 1) {
            if (position == 0) {
                return position;
            } else {
                return position - 1;
            }
        } else {
            // With nativeAdListPos 2 the divisor is 5, so position 7 gives 7 - (7/5 + 1) = 7 - 2 =
            // 5.
            return position - (position / (2 * nativeAdListPos + 1) + 1);
        }
    }

    @Override
    public int getItemCount() {
        // Throws if addData has not run yet, since arrayList is still null.
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public static final int DEFAULT_VIEW_TYPE = 1;

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, and the switch in onBindViewHolder matches on this value.
        return DEFAULT_VIEW_TYPE;
    }

    /**
     * Looks up the cell's views once per holder; onBindViewHolder toggles ly_default and
     * ly_wallpaper and the two badges.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ly_default, ly_wallpaper, iv_default;
        ImageView iv_selected, iv_default_bg, iv_thumb, iv_watch_video, iv_download, iv_defaultmain;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ly_default = itemView.findViewById(R.id.ly_default);
            iv_default_bg = itemView.findViewById(R.id.iv_default_bg);
            iv_default = itemView.findViewById(R.id.iv_default);
            iv_defaultmain = itemView.findViewById(R.id.iv_defaultmain);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            ly_wallpaper = itemView.findViewById(R.id.ly_wallpaper);
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_watch_video = itemView.findViewById(R.id.iv_watch_video);
        }
    }

    /**
     * Shows a titleless, full-width dialog whose unlock button starts the rewarded ad for this
     * position and then closes the dialog. The local dialog hides the field of the same name, so
     * the progress-dialog reference is untouched.
     */
    public void showUnlockWallpaperDialog(final int position) {

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unlock_wallpaper);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        dialog.getWindow().setLayout(-1, -2);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.findViewById(R.id.iv_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd(position, activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Needs a connection, a non-null main ad model and a non-null show-reward value. The sequence
     * string must equal the name of AdType.g or AdType.gs; any other value, or a missing model,
     * returns with no toast and no download.
     */
    public void showRewardAd(final int position, final Activity activity) {
        if (AppManageUtils.isNextworkConnected(activity)) {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShowReward() != null) {
                //REWARD VIDEO AD
                String rewardAdSequnceForVideo = AdIDManage.getRewardAdSequnceForVideoAd(activity);
                if (rewardAdSequnceForVideo.equals(AdType.g.name())) {
                    // The listener is registered before the load, so the callback is in place when
                    // the ad ends; only isClickedReward true starts the download, with isFree
                    // false.
                    MasterCommanAdClass.setRewardedVideoAdListener(new MasterCommanAdClass.RewardVideoAdListener() {
                        @Override
                        public void onVideoRewardAdComplate(boolean isClickedReward) {
                            if (isClickedReward) {
                                showDownloadProgressDialog(position, false);
                            }
                        }
                    });
                    MasterCommanAdClass.loadAdmobRewardVideoAd(activity, AdIDManage.getAdmobRewardVideoAdID(activity, AdType.g.name()));

                } else if (rewardAdSequnceForVideo.equals(AdType.gs.name())) {
                    MasterCommanAdClass.setRewardedVideoAdListener(new MasterCommanAdClass.RewardVideoAdListener() {
                        @Override
                        public void onVideoRewardAdComplate(boolean isClickedReward) {
                            if (isClickedReward) {
                                showDownloadProgressDialog(position, false);
                            }
                        }
                    });
                    MasterCommanAdClass.loadAdmobRewardVideoAd(activity, AdIDManage.getAdmobRewardVideoAdID(activity, AdType.gs.name()));
                }
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Non-cancelable, so the user can't close it while the timer and the download run; only the
     * download callbacks dismiss it.
     */
    public void showDownloadProgressDialog(final int position, boolean isFree) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(-1, -2);
        dialog.setCancelable(false);
        sbProgress = dialog.findViewById(R.id.sb_progress);
        tvProgress = dialog.findViewById(R.id.tv_progress);

        // Scale of 10000: the timer fills it to about 9000, and only a finished download sets
        // 10000.
        sbProgress.setMax(10000);
        // Disabled so the user can't drag the bar.
        sbProgress.setEnabled(false);

        startTimer(position, isFree);
        dialog.show();
    }

    public void startTimer(int position, boolean isFree) {
        // 9-second timer that asks for a tick every millisecond. The download starts only in
        // onFinish, so the bar shows elapsed time, not bytes.
        countDownTimer = new CountDownTimer(9000, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sbProgress != null) {
                    // Progress is elapsed milliseconds. With 4500 ms left, progress is 4500 and
                    // the label reads 4500 * 100 / 10000 = 45%, so the label stops near 90% until
                    // the download completes.
                    sbProgress.setProgress(9000 - (int) millisUntilFinished);
                    tvProgress.setText(String.valueOf(sbProgress.getProgress() * 100 / 10000 + "%"));
                }
            }

            @Override
            public void onFinish() {
                downloadVideo(position, isFree);
            }
        }.start();

    }

    public void downloadVideo(final int position, boolean isFree) {
        // The folder is created on demand; it is the same folder onBindViewHolder checks.
        File path = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Live Wallpaper");
        if (!path.exists()) {
            path.mkdirs();
        }

        // Saves under the row's video name, so the next bind finds the file and hides the badges;
        // byte progress is ignored.
        AndroidNetworking.download(KeypadWallpaperUtils.videoWallpaperUrl + categoryName + "/Video/" + arrayList.get(position).getVideo(), path.getAbsolutePath(), String.valueOf(arrayList.get(position).getVideo())).setTag("downloadTest").setPriority(Priority.MEDIUM).build().setDownloadProgressListener(new DownloadProgressListener() {
            @Override
            public void onProgress(long bytesDownloaded, long totalBytes) {
            }
        }).startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                if (sbProgress != null) {
                    sbProgress.setProgress(10000);
                    tvProgress.setText(String.valueOf("100%"));
                }

                // Holds the bar at 100% for one second before closing the dialog and moving on.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Rebinds all rows so the downloaded row loses its badge.
                        notifyDataSetChanged();
                        // Free downloads also show the download-and-set toast; otherwise both
                        // branches build the same preview intent.
                        if (isFree) {

                            Toast.makeText(activity, activity.getResources().getString(R.string.str_downloadset), Toast.LENGTH_SHORT).show();
                            File myFile1 = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Live Wallpaper" + File.separator + arrayList.get(position).getVideo());
                            String fname1 = myFile1.getName();

                            Intent intent = new Intent(activity, ShowCallscreenPreviewActivity.class);
                            intent.putExtra(Constant.KEY_WALLPAPER_PATH, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Live Wallpaper" + File.separator + arrayList.get(position).getVideo());
                            intent.putExtra(Constant.KEY_WALLPAPER_TYPE, Constant.LIVE_WALLPAPER);
                            intent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME, String.valueOf(fname1));
                            MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);

                        } else {

                            File myFile1 = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Live Wallpaper" + File.separator + arrayList.get(position).getVideo());
                            String fname1 = myFile1.getName();

                            Intent intent = new Intent(activity, ShowCallscreenPreviewActivity.class);
                            intent.putExtra(Constant.KEY_WALLPAPER_PATH, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Live Wallpaper" + File.separator + arrayList.get(position).getVideo());
                            intent.putExtra(Constant.KEY_WALLPAPER_TYPE, Constant.LIVE_WALLPAPER);
                            intent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME, String.valueOf(fname1));
                            MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
                        }
                    }
                }, 1000);

            }

            @Override
            public void onError(ANError anError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.str_somethingwentwrong), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
