/*
 * Shows the keypad button styles that SelectKeypadStyleActivity picks from, with badges for the
 * default style, the current selection and styles locked behind a rewarded video. Unlocked styles
 * are kept as string indexes, loaded in the constructor and saved again by onRewardComplete. A tap
 * on a row that is selected or has no video badge selects the style at once. Any other tap opens
 * an unlock dialog, whose button starts a rewarded ad; a completed reward unlocks the style, saves
 * the list, redraws and selects it. addData must run before the list is shown, because
 * getItemCount reads the list with no null check.
 */
package com.developer.icalldialer.settings.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.model.AdType;
import com.developer.icalldialer.adsdata.utils.AdIDManage;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.SelectKeypadStyleActivity;
import com.developer.icalldialer.settings.model.KeypadButtonModel;
import com.developer.icalldialer.settings.others.KeypadButtonUtils;

import java.util.ArrayList;

public class ButtonStyleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ButtonStyleListAdapter";
    /**
     * The only view type, so every row uses the same layout and holder.
     */
    public static final int DEFAULT_VIEW_TYPE = 1;

    protected Activity activity;
    protected ArrayList<KeypadButtonModel> arrayList;
    /**
     * Stored by addData and read only by getRealPosition.
     */
    public int nativeAdListPos;
    protected ArrayList<int[]> keypadButtonStyleList;
    /**
     * Style indexes stored as strings, for example "3". The badge check in onBindViewHolder and
     * the unlock in onRewardComplete share this list.
     */
    protected ArrayList<String> unlockButtonStyleList;
    /**
     * Click gate: a tap sets it to false and it returns to true 500 ms later, so a second tap in
     * that window is ignored. One flag serves the whole adapter, so a tap on one row also blocks
     * taps on every other row.
     */
    public boolean isClickEnabledkeypadbuttonclick = true;

    public ButtonStyleListAdapter(Activity activity) {
        this.activity = activity;
        keypadButtonStyleList = new ArrayList<>(KeypadButtonUtils.keypadButtonStyleList());
        // Reads the stored list, substituting an empty list when it is null, so onRewardComplete
        // always has a list to append to.
        unlockButtonStyleList = Constant.getUnlockButtonStyleList(activity) == null ? new ArrayList<>()
                : Constant.getUnlockButtonStyleList(activity);

    }

    public void addData(ArrayList<KeypadButtonModel> arrayList, int nativeAdListPos) {
        // Keeps a copy, so later changes to the caller's list do not reach the adapter. This
        // method does not notify, so redrawing is left to the caller.
        this.arrayList = new ArrayList<>(arrayList);
        this.nativeAdListPos = nativeAdListPos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_button_style_list, parent, false);
        ItemViewHolder viewHolder = new ItemViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The color variant of the cell is hidden; only the thumbnail variant is used.
            itemViewHolder.ly_normal.setVisibility(View.VISIBLE);
            itemViewHolder.rl_color.setVisibility(View.GONE);
            Glide.with(activity).load(arrayList.get(position).getDrawable()).into(itemViewHolder.iv_thumb);

            // The adapter adds no ad rows, so the row position is the style index for badges and
            // unlocks.
            if (position == 0) {
                // Row 0 is the free default style and starts without the video badge; every other
                // row starts with it shown.
                itemViewHolder.niv_default.setVisibility(View.VISIBLE);
                itemViewHolder.niv_watch_video.setVisibility(View.GONE);
            } else {
                itemViewHolder.niv_default.setVisibility(View.GONE);
                itemViewHolder.niv_watch_video.setVisibility(View.VISIBLE);
            }

            // The selected row shows the check and hides the video badge. For example, with
            // selectedButtonStyle 3, row 3 shows only the check, while row 5 keeps its video badge
            // unless it is unlocked.
            if (((SelectKeypadStyleActivity) activity).selectedButtonStyle == position) {
                itemViewHolder.niv_selected.setVisibility(View.VISIBLE);
                itemViewHolder.niv_watch_video.setVisibility(View.GONE);
            } else {
                itemViewHolder.niv_selected.setVisibility(View.GONE);
                if (position != 0) {
                    itemViewHolder.niv_watch_video.setVisibility(View.VISIBLE);
                }
            }

            // An unlocked index hides the video badge even when the row is not selected, and the
            // click handler then treats the row as selectable.
            if(unlockButtonStyleList != null && unlockButtonStyleList.size() > 0
                    && unlockButtonStyleList.contains(String.valueOf(position))) {
                itemViewHolder.niv_watch_video.setVisibility(View.GONE);
                itemViewHolder.civ_watch_video.setVisibility(View.GONE);
            }

            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isClickEnabledkeypadbuttonclick) {
                        return;
                    }
                    isClickEnabledkeypadbuttonclick = false;
                    // The decision reads the badges' current visibility rather than the data, so
                    // it matches what the row shows. Selected, or no video badge, means the style
                    // can be used at once.
                    if (itemViewHolder.niv_selected.getVisibility() == View.VISIBLE
                            || itemViewHolder.niv_watch_video.getVisibility() == View.GONE) {
                        ((SelectKeypadStyleActivity) activity).onSelectButtonStyle(position);
                    } else {
                        // A locked style first asks for a rewarded video through the dialog.
                        showUnlockButtonStyleDialog(position);
                    }
                    // Re-enabled from the tapped view's message queue after 500 ms, whichever
                    // branch ran.
                    v.postDelayed(() -> isClickEnabledkeypadbuttonclick = true, 500);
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
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return DEFAULT_VIEW_TYPE;
    }


    /**
     * Turns a row position into a style index. With nativeAdListPos 0 the value is unchanged. With
     * 1, every row after the first moves back by one. Otherwise it subtracts position / (2n + 1) +
     * 1. For n = 2 that is a period of 5: position 3 gives 2 and position 7 gives 5.
     * Nothing uses it: the adapter adds no ad rows.
     */
    private int getRealPosition(int position) {
        int postion = 0;
        if (nativeAdListPos == 0) {
            postion = position;
        } else if (nativeAdListPos == 1) {
            if (position == 0) {
                postion = position;
            } else {
                postion = position - 1;
            }
        } else {
            postion = position - (((position / (nativeAdListPos * 2 + 1)) + 1));
        }
        return postion;
    }

    public void showUnlockButtonStyleDialog(int position) {
        // Only iv_unlock gets a handler here; it starts the reward flow for this position and then
        // closes the dialog.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_unlock_button_style);

        // The width fills the screen and the height wraps the content. The transparent window
        // background lets the layout's own background show.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        (dialog.findViewById(R.id.iv_unlock)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardAd(position, activity);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void showRewardAd(int position, Activity activity) {
        // With no network, only a toast appears. With network, nothing happens unless the main ad
        // model has a reward setting and the sequence names AdType g or gs; any other value does
        // nothing.
        if (AppManageUtils.isNextworkConnected(activity)) {
            if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getShowReward() != null) {
                String rewardAdSequnceForVideoAd = AdIDManage.getRewardAdSequnceForVideoAd(activity);

                // The sequence name picks the branch. Each branch registers a listener that
                // unlocks the captured position only when isComplete is true, and then loads an
                // AdMob rewarded video with the matching ad id.
                if (rewardAdSequnceForVideoAd.equals(AdType.g.name())) {
                    // admob Reward Ad
                    MasterCommanAdClass.setRewardedVideoAdListener(new MasterCommanAdClass.RewardVideoAdListener() {
                        @Override
                        public void onVideoRewardAdComplate(boolean isComplete) {
                            if (isComplete) {
                                onRewardComplete(position);
                            }
                        }
                    });
                    MasterCommanAdClass.loadAdmobRewardVideoAd(activity, AdIDManage.getAdmobRewardVideoAdID(activity, AdType.g.name()));

                } else if (rewardAdSequnceForVideoAd.equals(AdType.gs.name())) {
                    // admob Reward Ad
                    MasterCommanAdClass.setRewardedVideoAdListener(new MasterCommanAdClass.RewardVideoAdListener() {
                        @Override
                        public void onVideoRewardAdComplate(boolean isComplete) {
                            if (isComplete) {
                                onRewardComplete(position);
                            }
                        }
                    });
                    // Same flow as the g branch, but with the ad id for gs.
                    MasterCommanAdClass.loadAdmobRewardVideoAd(activity, AdIDManage.getAdmobRewardVideoAdID(activity, AdType.gs.name()));
                }
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.nointernetconnection), Toast.LENGTH_SHORT).show();
        }
    }

    private void onRewardComplete(int position) {
        // Adds the index as a string, for example "4", then saves the whole list. Unlocking the
        // same index again would add a duplicate entry.
        unlockButtonStyleList.add(String.valueOf(position));
        Constant.setUnlockButtonStyleList(activity, unlockButtonStyleList);
        // A full redraw drops the newly unlocked row's video badge before the activity selects
        // that style.
        notifyDataSetChanged();
        ((SelectKeypadStyleActivity) activity).onSelectButtonStyle(position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ly_normal, niv_default, civ_default;
        ImageView iv_thumb, niv_selected, niv_watch_video, iv_call, civ_selected, civ_watch_video;
        RelativeLayout rl_color;
        /**
         * Twelve keypad key containers, filled in the holder constructor from ly_button_id in the
         * same order: 1 to 9, then star, 0 and hash.
         */
        LinearLayout[] ly_button = new LinearLayout[12];
        int[] ly_button_id = new int[]{
                R.id.ly_1, R.id.ly_2,
                R.id.ly_3, R.id.ly_4,
                R.id.ly_5, R.id.ly_6,
                R.id.ly_7, R.id.ly_8,
                R.id.ly_9, R.id.ly_star,
                R.id.ly_0, R.id.ly_hash
        };


        LinearLayout ly_0, ly_1, ly_2, ly_3, ly_4, ly_5, ly_6, ly_7, ly_8, ly_9, ly_star, ly_hash;

        public ItemViewHolder(View itemView) {
            super(itemView);

            ly_normal = itemView.findViewById(R.id.ly_normal);
            iv_thumb = itemView.findViewById(R.id.iv_thumb);
            niv_default = itemView.findViewById(R.id.niv_default);
            niv_selected = itemView.findViewById(R.id.niv_selected);
            niv_watch_video = itemView.findViewById(R.id.niv_watch_video);
            rl_color = itemView.findViewById(R.id.rl_color);

            for (int i = 0; i < ly_button.length; i++) {
                ly_button[i] = itemView.findViewById(ly_button_id[i]);
            }

            iv_call = itemView.findViewById(R.id.iv_call);

            civ_default = itemView.findViewById(R.id.civ_default);
            civ_selected = itemView.findViewById(R.id.civ_selected);
            civ_watch_video = itemView.findViewById(R.id.civ_watch_video);
        }
    }
}
