/*
 * Backs a RecyclerView grid of keypad wallpapers whose names come from a string list, with row 0
 * as a built-in default tile. Each bound row checks whether the named file is already in the app's
 * external Downloads/Wallpaper folder. If it is, the row shows the local image and a preview mark.
 * If not, it loads the remote thumbnail and shows a free-download mark for rows 1 to 4 or a
 * watch-video mark for the rest. A tap resets to default, opens the preview screen behind an
 * interstitial, or starts a download, after a rewarded video for locked rows. Downloads run
 * showDownloadProgressDialog, then a 9-second timer, then downloadPhoto, and these share the
 * dialog, seek bar and label fields.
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
import com.developer.icalldialer.settings.activity.ShowWallpaperPreviewActivity;
import com.developer.icalldialer.settings.others.KeypadWallpaperUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the wallpaper name list, the activity used for files, preferences and dialogs, and the
 * progress dialog views reused by the download chain.
 */
public class KeypadWallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "KeypadWallpaperListAdap";
    /**
     * Copy of the names passed to addData, and null until then. addData must run before the
     * RecyclerView asks for items, because getItemCount reads this list without a null check.
     */
    private ArrayList<String> arrayList;
    protected Activity activity;
    /**
     * Read only by getRealPosition; 0 means no ad slots.
     */
    public int nativeAdListPos = 0;
    /**
     * Set by each showDownloadProgressDialog call and read by the timer and download callbacks. A
     * second download overwrites these fields, so the callbacks then act on the newest dialog.
     */
    private Dialog dialog;
    private SeekBar sbProgress;
    private TextView tvProgress;
    protected CountDownTimer countDownTimer;
    /**
     * Selected wallpaper name, reloaded from preferences on every bind. It holds "default" when
     * the key is absent or after row 0 is tapped.
     */
    public String wallpapername;
    public static final int DEFAULT_VIEW_TYPE = 1;
    /**
     * Tap gate: a tap clears it and it is set again 500 ms later, so further taps inside that
     * window are dropped.
     */
    public boolean isClickEnabledkeypadwallclick = true;
    public KeypadWallpaperListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies the list so later edits by the caller do not change the rows. It does not notify the
     * RecyclerView itself.
     */
    public void addData(ArrayList<String> arrayList, int nativeAdListPos) {
        this.arrayList = new ArrayList<>(arrayList);
        this.nativeAdListPos = nativeAdListPos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same cell layout, because getItemViewType returns a single type.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_keypad_wallpaper_list, parent, false);
        return new ItemViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            wallpapername = Constant.readString(activity, Constant.KEY_WALLPAPER_FILE_NAME_ADD, "default");

            // Only getName() is kept, so the folder part has no effect on the result. An entry
            // "sub/a.jpg" gives "a.jpg".
            String nameShort = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Live Wallpaper" + File.separator + arrayList.get(position)).getName();

            // Only the row whose name equals the stored selection shows the check mark. The else
            // branch matters because recycled views keep their old visibility.
            if (wallpapername.equals(nameShort)) {
                itemViewHolder.iv_defaultmain.setVisibility(View.VISIBLE);
                itemViewHolder.iv_defaultmain.setImageResource(R.drawable.ic_selected_button_style);
           } else {
                itemViewHolder.iv_defaultmain.setVisibility(View.GONE);
            }

            // Row 0 shows the default tile and hides the thumbnail area; every other row does the
            // reverse.
            if (position == 0) {
                itemViewHolder.ly_default.setVisibility(View.VISIBLE);
                itemViewHolder.ly_wallpaper.setVisibility(View.GONE);
                itemViewHolder.iv_default.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.ly_default.setVisibility(View.GONE);
                itemViewHolder.ly_wallpaper.setVisibility(View.VISIBLE);
                itemViewHolder.iv_default.setVisibility(View.GONE);
                // Same folder and file name that downloadPhoto writes to, so a finished download
                // switches this row to the preview state on the next bind.
                File pathURL = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Wallpaper" + File.separator + arrayList.get(position));
                if (pathURL.exists()) {
                    itemViewHolder.iv_download.setVisibility(View.GONE);
                    itemViewHolder.iv_watch_video.setVisibility(View.GONE);
                    itemViewHolder.iv_preview.setVisibility(View.VISIBLE);

                    // Local file found: the image loads from disk and both action marks are
                    // hidden. The click handler reads that state as already downloaded.
                    Glide.with(activity).load(pathURL.getAbsolutePath())
                            .placeholder(R.drawable.ic_preview_bg)
                            .centerCrop()
                            .into(itemViewHolder.iv_thumb);

                } else {
                    // The first four wallpapers are free downloads; the rest need a rewarded video
                    if (position == 1 || position == 2 || position == 3 || position == 4) {
                        itemViewHolder.iv_download.setVisibility(View.VISIBLE);
                        itemViewHolder.iv_watch_video.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.iv_download.setVisibility(View.GONE);
                        itemViewHolder.iv_watch_video.setVisibility(View.VISIBLE);
                    }
                    itemViewHolder.iv_preview.setVisibility(View.GONE);

                    // Not on disk: the thumbnail comes from the remote base URL plus "Wallpaper/"
                    // plus the list entry.
                    Glide.with(activity).load(KeypadWallpaperUtils.photoWallpaperUrl + "Wallpaper/" + arrayList.get(position))
                            .placeholder(R.drawable.ic_preview_bg)
                            .centerCrop()
                            .into(itemViewHolder.iv_thumb);
                }
            }

            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap arriving while the gate is closed does nothing.
                    if (!isClickEnabledkeypadwallclick)
                        return;
                    isClickEnabledkeypadwallclick = false;
                    // Position 0 is the built-in default tile. It clears the stored path,
                    // turns blur off, stores "default" as the selected name and closes the screen
                    // without a preview.
                    if (position == 0) {
                        Constant.writeString(activity, Constant.KEY_KEYPAD_WALLPAPER_PATH, "");
                        Constant.writeBoolean(activity, Constant.KEY_BLUR_ENABLE, false);
                        Constant.writeString(activity, Constant.KEY_WALLPAPER_FILE_NAME_ADD, "default");
                        activity.finish();
                    } else {
                        File names = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Wallpaper" + File.separator + arrayList.get(position));
                        String name = names.getName();
                        // The action follows the icon visibility that onBindViewHolder last set.
                        // Both marks hidden means the file is on disk, so the preview screen opens
                        // directly.
                        if (itemViewHolder.iv_download.getVisibility() == View.GONE && itemViewHolder.iv_watch_video.getVisibility() == View.GONE) {
                            Intent intent = new Intent(activity, ShowWallpaperPreviewActivity.class);
                            intent.putExtra(Constant.KEY_KEYPAD_WALLPAPER_PATH, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Wallpaper" + File.separator + arrayList.get(position));
                            intent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD, name);
                            // The preview screen receives the full file path and the bare file
                            // name, and the launch goes through the interstitial helper.
                            MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
                        } else if (!BaseActivity.isInternetAvailable(activity)) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
                        } else {
                            // A visible watch-video mark leads to the unlock dialog. A visible
                            // download mark starts the free download with the flag true, which
                            // adds the success toast.
                            if (itemViewHolder.iv_download.getVisibility() == View.GONE) {
                                showUnlockWallpaperDialog(position);
                            } else {
                                showDownloadProgressDialog(position, true);
                            }
                        }
                    }
                    // Reopened on every branch, including after row 0 finishes the activity.
                    view.postDelayed(() -> isClickEnabledkeypadwallclick = true, 500);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView's default, which returns NO_ID.
        return super.getItemId(position);
    }

    // Maps an adapter position to the wallpaper index, accounting for native ad slots. Nothing uses
    // it: the adapter adds no ad rows, so the row position is the wallpaper index.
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
            // With nativeAdListPos 2 each block spans 5 rows, so position 7 gives 7 - (7/5 + 1) =
            // 7 - 2 = 5.
            return position - ((position / (nativeAdListPos * 2 + 1)) + 1);
        }
    }

    public void showUnlockWallpaperDialog(int position) {
        // This local Dialog shadows the dialog field, so the download callbacks never touch the
        // unlock dialog.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unlock_wallpaper);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.iv_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the reward flow and closes the dialog at once, before any ad result
                // arrives.
                showRewardAd(position, activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showRewardAd(int position, Activity activity) {
        // Nothing happens, and no message appears, when there is no ad model, no reward setting,
        // or a sequence other than g or gs.
        if (AppManageUtils.isNextworkConnected(activity)) {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShowReward() != null) {
                String rewardAdSequence = AdIDManage.getRewardAdSequnceForVideoAd(activity);
                if (rewardAdSequence.equals(AdType.g.name())) {
                    // The listener is registered before the ad loads so the result reaches it.
                    // Only a granted reward starts the download, passing false so no toast is
                    // shown later.
                    MasterCommanAdClass.setRewardedVideoAdListener(new MasterCommanAdClass.RewardVideoAdListener() {
                        @Override
                        public void onVideoRewardAdComplate(boolean isReward) {
                            if (isReward) {
                                showDownloadProgressDialog(position, false);
                            }
                        }
                    });
                    String AD_UNIT_ID = AdIDManage.getAdmobRewardVideoAdID(activity, AdType.g.name());
                    MasterCommanAdClass.loadAdmobRewardVideoAd(activity, AD_UNIT_ID);
                } else if (rewardAdSequence.equals(AdType.gs.name())) {
                    MasterCommanAdClass.setRewardedVideoAdListener(new MasterCommanAdClass.RewardVideoAdListener() {
                        @Override
                        public void onVideoRewardAdComplate(boolean isReward) {
                            if (isReward) {
                                showDownloadProgressDialog(position, false);
                            }
                        }
                    });
                    String AD_UNIT_ID = AdIDManage.getAdmobRewardVideoAdID(activity, AdType.gs.name());
                    MasterCommanAdClass.loadAdmobRewardVideoAd(activity, AD_UNIT_ID);
                }
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The boolean parameter shadows the field of the same name. It only decides whether the
     * success step shows a toast.
     */
    public void showDownloadProgressDialog(int position, boolean isClickEnabledkeypadwallclick) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back cannot close the dialog, so it stays until the download completes or fails.
        dialog.setCancelable(false);
        sbProgress = (SeekBar) dialog.findViewById(R.id.sb_progress);
        tvProgress = (TextView) dialog.findViewById(R.id.tv_progress);

        // A max of 10000 lets the label be computed in hundredths of a percent. The bar is
        // disabled so the user cannot drag it.
        sbProgress.setMax(10000);
        sbProgress.setEnabled(false);
        startTimer(position, isClickEnabledkeypadwallclick);
        dialog.show();
    }

    public void startTimer(int position, boolean isClickEnabledkeypadwallclick) {
        // Runs 9 seconds of simulated progress before any network call, asking for a tick every
        // millisecond.
        countDownTimer = new CountDownTimer(9000, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sbProgress != null) {
                    // Progress climbs from 0 toward 9000 of 10000, so the label stops near 90%.
                    // With 4500 ms left, progress is 4500 and the label is 4500*100/10000 = 45%.
                    sbProgress.setProgress(9000 - (int) millisUntilFinished);
                    tvProgress.setText((sbProgress.getProgress() * 100) / 10000 + "%");
                }
            }

            @Override
            public void onFinish() {
                // The real download begins only once the timer ends.
                downloadPhoto(position, isClickEnabledkeypadwallclick);
            }
        }.start();
    }

    public void downloadPhoto(int position, boolean isClickEnabledkeypadwallclick) {
        // Creates the Downloads/Wallpaper folder when absent so the download has a target
        // directory.
        File photoFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "Wallpaper");
        if (!photoFile.exists()) {
            photoFile.mkdirs();
        }

        // Saves the file under the list entry's name in that folder. This is the exact path that
        // onBindViewHolder and the click handler test.
        AndroidNetworking.download(KeypadWallpaperUtils.photoWallpaperUrl + "Wallpaper/" + arrayList.get(position), photoFile.getAbsolutePath(), String.valueOf(arrayList.get(position)))
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    // Byte counts are ignored; the visible bar is driven only by the timer.
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {

                    }
                }).startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                // Jumps the bar to full, since the timer stopped short of 100%.
                if (sbProgress != null) {
                    sbProgress.setProgress(10000);
                    tvProgress.setText("100%");
                }
                // Waits one second so 100% stays visible, then closes the dialog. It then rebinds
                // all rows so this one shows the local image, and opens the preview.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        notifyDataSetChanged();
                        // true comes from the free download tap and adds a toast. The reward path
                        // passes false and opens the same preview without it.
                        if (isClickEnabledkeypadwallclick) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.str_downloadset), Toast.LENGTH_SHORT).show();
                            File names = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Wallpaper" + File.separator + arrayList.get(position));
                            String name = names.getName();
                            Intent intent =  new Intent(activity, ShowWallpaperPreviewActivity.class);
                            intent.putExtra(Constant.KEY_KEYPAD_WALLPAPER_PATH, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Wallpaper" + File.separator + arrayList.get(position));
                            intent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD, name);
                            MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
                        } else {
                            File names = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Wallpaper" + File.separator + arrayList.get(position));
                            String name = names.getName();
                            Intent intent =  new Intent(activity, ShowWallpaperPreviewActivity.class);
                            intent.putExtra(Constant.KEY_KEYPAD_WALLPAPER_PATH, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "Wallpaper" + File.separator + arrayList.get(position));
                            intent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD, name);
                            MasterCommanAdClass.loadInterstitialSequnceAd(activity,intent);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onError(ANError error) {
                // On failure no file is written, so the row keeps its download or video mark and
                // can be tapped again.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.str_somethingwentwrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout; there are no ad rows.
        return DEFAULT_VIEW_TYPE;
    }


    /**
     * Looks up each cell's views once at inflation so later binds reuse them.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ly_default, iv_default;
        ImageView iv_selected, iv_thumb, iv_download, iv_watch_video,iv_defaultmain;
        LinearLayout iv_preview, ly_wallpaper;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ly_default = itemView.findViewById(R.id.ly_default);
            iv_default = itemView.findViewById(R.id.iv_default);
            iv_selected = itemView.findViewById(R.id.iv_selected);
            ly_wallpaper = itemView.findViewById(R.id.ly_wallpaper);
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
            iv_download = itemView.findViewById(R.id.iv_download);
            iv_preview = itemView.findViewById(R.id.iv_preview);
            iv_watch_video = itemView.findViewById(R.id.iv_watch_video);
            iv_defaultmain = itemView.findViewById(R.id.iv_defaultmain);
        }
    }
}
