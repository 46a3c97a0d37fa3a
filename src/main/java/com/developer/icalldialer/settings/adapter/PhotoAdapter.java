/*
 * Lists call-screen wallpaper entries in a RecyclerView and turns a tap into one of three things:
 * resetting to the default wallpaper, opening a preview, or unlocking a download. Each entry is a
 * file name. Row 0 is the default tile, names containing "default" come from bundled assets, and
 * the rest either already sit in the app's external Downloads/CallWallpaper folder or are fetched
 * from a remote base URL. A locked entry goes through an unlock dialog, a rewarded video ad, a
 * nine-second progress dialog and then the download. After that the list is rebound and the
 * preview screen is opened through an interstitial ad sequence. The progress dialog, its seek bar
 * and its label are kept in fields so the timer and download callbacks can update and dismiss
 * them.
 */
package com.developer.icalldialer.settings.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.bumptech.glide.RequestBuilder;
import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.ShowCallscreenPreviewActivity;
import com.developer.icalldialer.settings.others.KeypadWallpaperUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * addData must run before the adapter is attached, because getItemCount and onBindViewHolder read
 * arrayList without a null check.
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PhotoAdapter";
    /**
     * The only view type returned; onBindViewHolder still checks the holder with instanceof before
     * casting.
     */
    public static final int DEFAULT_VIEW_TYPE = 1;
    protected Activity activity;
    protected ArrayList<String> arrayList;
    /**
     * Holds the timer most recently started by startTimer.
     */
    protected CountDownTimer countDownTimer;
    /**
     * Progress dialog shared by showDownloadProgressDialog, the timer and the download callbacks;
     * each new progress dialog replaces it.
     */
    private Dialog dialog;
    /**
     * Views inside the current progress dialog, written by timer ticks and by download completion;
     * those callbacks check for null before using them.
     */
    private SeekBar sbProgress;
    private TextView tvProgress;
    /**
     * Stored wallpaper file name, read again on every bind so the check mark follows the saved
     * choice.
     */
    public String wallpapername;
    /**
     * Ad slot spacing, read only by getRealPosition.
     */
    public int nativeAdListPos;

    public PhotoAdapter(Activity act) {
        activity = act;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach the adapter; it
     * does not notify observers, so the caller has to refresh the view.
     */
    public void addData(ArrayList<String> lstAllGalarys, int nativeAdListPos) {
        arrayList = new ArrayList<>(lstAllGalarys);
        this.nativeAdListPos = nativeAdListPos;
    }

    @Override
    public long getItemId(int position) {
        // Returns the base class value, RecyclerView.NO_ID, so rows have no stable ids.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses cell_photo_list; there are no ad rows.
        return DEFAULT_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_photo_list, parent, false);
        return new ItemViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder hldr, final int position) {
        if (hldr instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) hldr;

            // Read from storage on each bind rather than cached, so a choice saved elsewhere shows
            // after the next refresh.
            wallpapername = Constant.readString(activity, Constant.KEY_WALLPAPER_FILE_NAME, "default");
            File f = new File(arrayList.get(position));
            String name = f.getName();
            // Only the last path segment of the entry is compared with the stored name.
            if (wallpapername.equals(name)) {
                holder.iv_defaultmain.setVisibility(View.VISIBLE);
                holder.iv_defaultmain.setImageResource(R.drawable.ic_selected_button_style);
            } else {
                holder.iv_defaultmain.setVisibility(View.GONE);
            }
            // Row 0 always shows the default tile whatever arrayList holds at index 0, though that
            // entry's name still drives the check mark above.
            if (position == 0) {
                holder.ly_default.setVisibility(View.VISIBLE);
                holder.ly_wallpaper.setVisibility(View.GONE);
            } else {
                holder.ly_default.setVisibility(View.GONE);
                holder.ly_wallpaper.setVisibility(View.VISIBLE);

                // Any entry whose text contains "default" is treated as a bundled asset under
                // wallpaper/ and can be previewed without a download.
                if (arrayList.get(position).contains("default")) {
                    // createFromStream decodes the Drawable before try-with-resources closes the
                    // stream; on IOException only the trace is printed, so the row keeps the icons
                    // and thumbnail from an earlier bind.
                    try (InputStream assetStream = activity.getAssets().open("wallpaper/" + arrayList.get(position))) {
                        holder.iv_download.setVisibility(View.GONE);
                        holder.iv_preview.setVisibility(View.VISIBLE);
                        holder.iv_watch_video.setVisibility(View.GONE);
                        RequestBuilder<Drawable> builder = Glide.with(activity).load(Drawable.createFromStream(assetStream, null)).placeholder(R.drawable.ic_preview_bg);
                        builder.into(holder.iv_thumb);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Downloaded wallpapers live under CallWallpaper in the app-specific external
                    // Downloads directory, the same path downloadPhoto writes to and the click
                    // handler passes to the preview.
                    File mFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator +
                            "CallWallpaper" + File.separator + arrayList.get(position));
                    // The visibility set here doubles as the downloaded flag, because the click
                    // handler reads iv_watch_video's visibility to choose between preview and
                    // unlock.
                    if (mFile.exists()) {
                        holder.iv_download.setVisibility(View.GONE);
                        holder.iv_preview.setVisibility(View.VISIBLE);
                        holder.iv_watch_video.setVisibility(View.GONE);

                        RequestBuilder<Drawable> builder = Glide.with(activity).load(mFile.getAbsolutePath()).placeholder(R.drawable.ic_preview_bg).centerCrop();
                        builder.into(holder.iv_thumb);
                    } else {
                        // Not downloaded yet: the thumbnail loads from the remote base URL plus
                        // Wallpaper/ and the entry name, and the watch-video icon marks the row
                        // locked.
                        holder.iv_download.setVisibility(View.GONE);
                        holder.iv_preview.setVisibility(View.GONE);
                        holder.iv_watch_video.setVisibility(View.VISIBLE);

                        RequestBuilder<Drawable> builder = Glide.with(activity).load(KeypadWallpaperUtils.photoWallpaperUrl + "Wallpaper/" + arrayList.get(position)).placeholder(R.drawable.ic_preview_bg).centerCrop();
                        builder.into(holder.iv_thumb);
                    }
                }
            }

            // A new listener is attached on every bind and uses the position captured at that
            // bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first slot is the default tile. Picking it clears the stored path
                    // and type, stores "default" as the file name, and closes the screen without a
                    // preview.
                    if (position == 0) {
                        Constant.writeString(activity, Constant.KEY_WALLPAPER_PATH, "");
                        Constant.writeString(activity, Constant.KEY_WALLPAPER_TYPE, "");
                        Constant.writeString(activity, Constant.KEY_WALLPAPER_FILE_NAME, "default");
                        activity.finish();
                    } else {
                        File f = new File(arrayList.get(position));
                        String name = f.getName();
                        // Asset wallpapers skip unlocking; the raw entry goes to the preview as
                        // the path, and the preview opens through the interstitial ad sequence.
                        if (arrayList.get(position).contains("default")) {
                            Intent mIntent = new Intent(activity, ShowCallscreenPreviewActivity.class);
                            mIntent.putExtra(Constant.KEY_WALLPAPER_PATH, arrayList.get(position));
                            mIntent.putExtra(Constant.KEY_WALLPAPER_TYPE, Constant.WALLPAPER);
                            mIntent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME, name);
                            MasterCommanAdClass.loadInterstitialSequnceAd(activity, mIntent);
                        } else {
                            // Every non-default row sets iv_download to GONE during bind, so this
                            // test turns on iv_watch_video, which is GONE only when the file
                            // existed at bind time.
                            if (holder.iv_download.getVisibility() == View.GONE && holder.iv_watch_video.getVisibility() == View.GONE) {
                                Intent mIntent = new Intent(activity, ShowCallscreenPreviewActivity.class);
                                mIntent.putExtra(Constant.KEY_WALLPAPER_PATH, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator +
                                        "CallWallpaper" + File.separator + arrayList.get(position));
                                mIntent.putExtra(Constant.KEY_WALLPAPER_TYPE, Constant.WALLPAPER);
                                mIntent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME, name);
                                MasterCommanAdClass.loadInterstitialSequnceAd(activity, mIntent);
                            } else {
                                showUnlockWallpaperDialog(position);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Maps an adapter position to a position that skips native ad slots. Nothing uses it: the
     * adapter adds no ad rows, so the default-tile checks read the row position.
     */
    private int getRealPosition(int position) {
        // With a spacing of 1, every position after 0 shifts down by one.
        if (nativeAdListPos == 0) {
            return position;
        } else if (nativeAdListPos == 1) {
            if (position == 0) {
                return position;
            } else {
                return position - 1;
            }
        } else {
            // With nativeAdListPos 2 the divisor is 5, so position 7 maps to 7 - (1 + 1) = 5 and
            // position 3 maps to 3 - (0 + 1) = 2.
            return position - ((position / (nativeAdListPos * 2 + 1)) + 1);
        }
    }

    public void showUnlockWallpaperDialog(final int position) {
        // A local Dialog, kept apart from the dialog field, so the unlock prompt never replaces
        // the progress dialog that the callbacks dismiss.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unlock_wallpaper);

        // Sizing is done after setContentView so the layout spans the full width, and the
        // transparent background lets the layout draw its own.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.iv_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the reward flow, then closes the prompt; nothing downloads unless the
                // reward callback reports true.
                showRewardAd(position, activity);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    public void showRewardAd(int position, Activity activity) {
        // Without a connection only a toast appears; with one, the ad config must be loaded and
        // allow rewards, or the tap does nothing.
        if (AppManageUtils.isNextworkConnected(activity)) {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShowReward() != null) {
                String rewardseryal = AdIDManage.getRewardAdSequnceForVideoAd(activity);
                // The "g" and "gs" sequences register the same listener and differ only in the ad
                // id requested; any other sequence value starts nothing.
                if (rewardseryal.equals(AdType.g.name())) {
                    // The listener is registered before the ad loads so it is in place when the
                    // video ends; only a true reward opens the download dialog.
                    MasterCommanAdClass.setRewardedVideoAdListener(new MasterCommanAdClass.RewardVideoAdListener() {
                        @Override
                        public void onVideoRewardAdComplate(boolean reward) {
                            if (reward) {
                                // The false flag passes through startTimer to downloadPhoto
                                // unchanged.
                                showDownloadProgressDialog(position, false);
                            }
                        }
                    });
                    MasterCommanAdClass.loadAdmobRewardVideoAd(activity, AdIDManage.getAdmobRewardVideoAdID(activity, AdType.g.name()));
                } else if (rewardseryal.equals(AdType.gs.name())) {
                    MasterCommanAdClass.setRewardedVideoAdListener(new MasterCommanAdClass.RewardVideoAdListener() {
                        @Override
                        public void onVideoRewardAdComplate(boolean reward) {
                            if (reward) {
                                showDownloadProgressDialog(position, false);
                            }
                        }
                    });
                    MasterCommanAdClass.loadAdmobRewardVideoAd(activity, AdIDManage.getAdmobRewardVideoAdID(activity, AdType.gs.name()));
                }
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.nointernetconnection),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void showDownloadProgressDialog(int position, boolean isFree) {
        // Assigned to the field, not a local, so the timer and download callbacks can update and
        // dismiss it later.
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download_progress);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Not cancelable, so the user cannot back out while the timer and download run; only the
        // download callbacks close it.
        dialog.setCancelable(false);

        sbProgress = (SeekBar) dialog.findViewById(R.id.sb_progress);
        tvProgress = (TextView) dialog.findViewById(R.id.tv_progress);

        // The bar runs from 0 to 10000 so the timer can write elapsed milliseconds straight in,
        // and disabling it stops the user from dragging it.
        sbProgress.setMax(10000);
        sbProgress.setEnabled(false);

        // The timer starts before the dialog is shown; the download itself begins only when the
        // timer finishes.
        startTimer(position, isFree);

        dialog.show();
    }

    public void startTimer(final int position, final boolean isFree) {
        // Counts down 9000 ms with a requested tick interval of 1 ms.
        countDownTimer = new CountDownTimer(9000L, 1) {
            @Override
            public void onTick(long maxTimer) {
                if (sbProgress != null) {
                    // Progress is elapsed milliseconds, so it tops out near 9000 of 10000, about
                    // 90%. For example, 4500 ms remaining gives progress 4500 and a label of 4500
                    // * 100 / 10000 = 45%.
                    sbProgress.setProgress((int) (9000 - maxTimer));
                    tvProgress.setText((sbProgress.getProgress() * 100) / 10000 + "%");
                }
            }

            @Override
            public void onFinish() {
                // The real download starts only after the full nine seconds, and the bar waits
                // there until onDownloadComplete sets it to 100%.
                downloadPhoto(position, isFree);
            }
        }.start();
    }

    public void downloadPhoto(final int position, final boolean isFree) {
        // Creates the CallWallpaper folder if it is missing, so the download has a target
        // directory.
        File mFolder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + File.separator + "CallWallpaper");
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }

        // Fetches the same remote URL used for the locked thumbnail and saves it under the entry's
        // own name, which is the file that onBindViewHolder later finds with exists().
        AndroidNetworking.download(KeypadWallpaperUtils.photoWallpaperUrl + "Wallpaper/" + arrayList.get(position), mFolder.getAbsolutePath(), String.valueOf(arrayList.get(position)))
                .setTag("downloadTest")
                .setPriority(Priority.MEDIUM)
                .build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    // Byte progress is ignored; only the timer and the completion callback move
                    // the bar.
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                    }
                }).startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                if (sbProgress != null) {
                    sbProgress.setProgress(10000);
                    tvProgress.setText("100%");
                }

                // Waits one second so the full bar is visible before the dialog closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // Rebinding every row lets the downloaded row find its file and switch
                        // from the watch-video icon to the preview icon.
                        notifyDataSetChanged();


                        File f = new File(arrayList.get(position));
                        String name = f.getName();


                        // Opens the preview with the same path and extras the click handler uses
                        // for a downloaded file, so a later tap behaves the same way.
                        Intent mIntent = new Intent(activity, ShowCallscreenPreviewActivity.class);
                        mIntent.putExtra(Constant.KEY_WALLPAPER_PATH, activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator +
                                "CallWallpaper" + File.separator + arrayList.get(position));
                        mIntent.putExtra(Constant.KEY_WALLPAPER_TYPE, Constant.WALLPAPER);
                        mIntent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME, name);
                        MasterCommanAdClass.loadInterstitialSequnceAd(activity, mIntent);
                    }
                }, 1000);
            }

            @Override
            public void onError(ANError anError) {
                // On failure the dialog closes and a generic error toast appears; nothing is
                // rebound, so the row stays locked.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(activity, activity.getResources().getString(R.string.str_somethingwentwrong), Toast.LENGTH_SHORT).show();

            }

        });

    }

    /**
     * Holds a row's views, looked up once per inflated layout; iv_preview and iv_default are
     * LinearLayout containers, not ImageViews.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_thumb, iv_selected, iv_download, iv_watch_video, iv_default_bg, iv_defaultmain;
        LinearLayout ly_wallpaper, ly_default, iv_preview, iv_default;

        public ItemViewHolder(View v) {
            super(v);
            ly_default = (LinearLayout) v.findViewById(R.id.ly_default);
            iv_default_bg = (ImageView) v.findViewById(R.id.iv_default_bg);
            iv_default = (LinearLayout) v.findViewById(R.id.iv_default);
            iv_defaultmain = (ImageView) v.findViewById(R.id.iv_defaultmain);
            iv_selected = (ImageView) v.findViewById(R.id.iv_selected);
            ly_wallpaper = (LinearLayout) v.findViewById(R.id.ly_wallpaper);
            iv_thumb = (ImageView) v.findViewById(R.id.iv_thumb);
            iv_download = (ImageView) v.findViewById(R.id.iv_download);
            iv_preview = (LinearLayout) v.findViewById(R.id.iv_preview);
            iv_watch_video = (ImageView) v.findViewById(R.id.iv_watch_video);
        }
    }

}
