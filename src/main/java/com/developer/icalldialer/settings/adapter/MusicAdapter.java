/*
 * Shows a list of audio tracks, each with album art, title and duration, and lets the user preview
 * one track and then apply it as a ringtone. Tapping a row toggles `selectedItem` and calls
 * `playSong` or `pauseSong` on the host activity, so the adapter's activity must be a
 * `SelectCallRingtoneActivity`. The "use" button appears only on the previewing row. When
 * permission to change system settings is granted, it saves the chosen track's data URI. In
 * fake-call mode the URI is stored as a preference string; otherwise it becomes the system default
 * ringtone. On each bind, the row matching the current ringtone from the same source gets a check
 * mark.
 */
package com.developer.icalldialer.settings.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.SelectCallRingtoneActivity;
import com.developer.icalldialer.settings.model.MusicModel;
import com.developer.icalldialer.settings.others.MusicUtils;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MusicAdapter";
    /**
     * Index of the last row started for preview. Toggling that row off resets `selectedItem` but
     * leaves this value set, so "use" still applies the last previewed track.
     */
    public int selectedRingTone = -1;
    /**
     * Row whose preview is playing, or -1 for none. Binding gives this row the pause icon and the
     * visible "use" button.
     */
    public int selectedItem = -1;
    public static final int DEFAULT_VIEW_TYPE = 1;
    protected Activity activity;
    protected ArrayList<MusicModel> arrayList;
    public boolean isFakeCall;

    public MusicAdapter(Activity activity , boolean isFakeCall) {
        this.activity = activity;
        this.isFakeCall = isFakeCall;
    }

    /**
     * Copies the caller's list into a new `ArrayList`, so later adds or removes on the caller's
     * list do not change this adapter. No refresh is triggered here.
     */
    public void addData(ArrayList<MusicModel> arrayList1, boolean isFakeCall) {
        this.arrayList = new ArrayList<>(arrayList1);
        this.isFakeCall = isFakeCall;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_music_list, parent, false);
        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (!(viewHolder instanceof MyViewHolder)) {
            return;
        }


        final MyViewHolder holder = (MyViewHolder) viewHolder;

        // Album art is looked up by album id. The themed ringtone icon is shown as a placeholder
        // while Glide loads it.
        Uri uri = MusicUtils.getAlbumUri(arrayList.get(position).albumId);

        Glide.with(activity).load(uri).placeholder(Constant.setBothThemeDrawable(activity, R.attr.ic_ringtone_thumb)).into(holder.iv_song_thumb);
        holder.tv_song_name.setText(String.valueOf(arrayList.get(position).title));
        holder.tv_song_duration.setText(MusicUtils.getReadableDuration(arrayList.get(position).duration));


        // In fake-call mode with a non-blank stored value, that value is the current ringtone.
        // Otherwise the system default ringtone is used. For example, a stored "" trims to length
        // 0, so a fake-call screen with nothing saved marks the system ringtone.
        String readString = Constant.readString(activity, Constant.KEY_FAKE_CALL_RINGTONE, "");
        Uri defaultRingtoneUri =
                (isFakeCall && readString != null && readString.trim().length() > 0) ?
                        Uri.parse(Constant.readString(activity, Constant.KEY_FAKE_CALL_RINGTONE, "")) :
                        (RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));

        // The system ringtone may be unset (silent), in which case no item is marked
        if (defaultRingtoneUri != null && defaultRingtoneUri.toString().equals(arrayList.get(position).data)) {
            holder.iv_done.setVisibility(View.VISIBLE);
        } else {
            holder.iv_done.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    // Tapping the previewing row again stops it. `notifyDataSetChanged` rebinds
                    // every row, so the icon and "use" button are updated on both the old and the
                    // new row.
                    if (selectedItem == position) {
                        selectedItem = -1;
                        notifyDataSetChanged();
                        SelectCallRingtoneActivity selectRingActivity = (SelectCallRingtoneActivity) activity;
                        selectRingActivity.pauseSong();

                    } else {
                        selectedItem = position;
                        notifyDataSetChanged();
                        SelectCallRingtoneActivity selectRingActivity = (SelectCallRingtoneActivity) activity;
                        // Saved separately so that "use" still knows the track after the preview
                        // is toggled off.
                        selectedRingTone = position;
                        selectRingActivity.playSong(arrayList.get(position).data);
                    }
                }


            }
        });


        holder.iv_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission check guards both modes, although only the system path writes
                // settings.
                if (Settings.System.canWrite(activity)) {
                    // If no track was previewed while this adapter existed, the screen just closes
                    // and the ringtone is unchanged.
                    if (selectedRingTone == -1) {
                        activity.finish();
                    } else {
                        setRingTone(Uri.parse(arrayList.get(selectedRingTone).data));
                    }
                } else {
                    BaseActivity.showPermissionDialog("Modify system setting", "Need permission to change ringtone", Constant.MANAGE_WRITE_SETTINGS);
                }
            }
        });

        // Set on every bind, because recycled holders keep the state of whatever row they showed
        // before.
        if (selectedItem == position) {
            holder.iv_play_pause.setImageResource(R.drawable.ic_ringtone_pause);
            holder.iv_use.setVisibility(View.VISIBLE);

        } else {
            holder.iv_play_pause.setImageDrawable(Constant.setBothThemeDrawable(activity, R.attr.ic_ringtone_play));
            holder.iv_use.setVisibility(View.GONE);
        }


    }


    @Override
    public int getItemCount() {


        return arrayList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        protected ImageView iv_song_thumb, iv_done, iv_play_pause;
        protected TextView tv_song_name, tv_song_duration;

        protected LinearLayout iv_use;

        MyViewHolder(View itemView) {
            super(itemView);

            iv_song_thumb = (ImageView) itemView.findViewById(R.id.iv_song_thumb);
            tv_song_name = (TextView) itemView.findViewById(R.id.tv_song_name);
            tv_song_duration = (TextView) itemView.findViewById(R.id.tv_song_duration);
            iv_done = (ImageView) itemView.findViewById(R.id.iv_done);
            iv_play_pause = (ImageView) itemView.findViewById(R.id.iv_play_pause);
            iv_use = (LinearLayout) itemView.findViewById(R.id.iv_use);

        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    /**
     * Writes the URI to the store that `onBindViewHolder` reads back for the check mark, then
     * shows a toast and starts the interstitial ad sequence with an intent whose `ON_BACK` extra
     * is true. The activity is not finished here.
     */
    public void setRingTone(Uri uri) {
        if (isFakeCall) {
            Constant.writeString(activity, Constant.KEY_FAKE_CALL_RINGTONE, uri.toString());
        } else {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
        }

        Toast.makeText(activity, activity.getResources().getString(R.string.setringtonesuccessfully), Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.putExtra(MasterCommanAdClass.ON_BACK, true);
        MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);


    }

    /**
     * Only one view type exists, so the `instanceof` check in binding passes for every holder made
     * by `onCreateViewHolder`.
     */
    @Override
    public int getItemViewType(int position) {
        return DEFAULT_VIEW_TYPE;
    }
}
