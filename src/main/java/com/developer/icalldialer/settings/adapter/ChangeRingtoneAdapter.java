/*
 * Shows ringtone entries in a RecyclerView, lets the user preview one by tapping its row, and lets
 * them apply it with that row's use button. The hosting ChangeCallRingtoneActivity plays and
 * pauses the preview. The adapter tracks the open row in selectedItem and the last picked row in
 * selectedRingTone. Each bind reads the ringtone now in use, which is either the saved fake-call
 * ringtone or the system default, and shows a check mark on the matching row. Applying a ringtone
 * either saves its URI for fake calls or replaces the system ringtone, then shows a toast and
 * passes an ON_BACK intent to MasterCommanAdClass. addData must run before the list is shown,
 * because the item list starts out null.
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

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.ChangeCallRingtoneActivity;
import com.developer.icalldialer.settings.model.ChangeRingtonesModel;

import java.util.ArrayList;

public class ChangeRingtoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index of the last row that was opened. Unlike selectedItem, it is not reset when that row is
     * closed again. The use button applies this index, or finishes the activity while it is still
     * -1.
     */
    public int selectedRingTone = -1;

    public static final int DEFAULT_VIEW_TYPE = 1;
    protected Activity activity;
    private ArrayList<ChangeRingtonesModel> arrayList;
    /**
     * Index of the expanded, playing row, or -1 when no row is open. It decides the thumb, the
     * play/pause icon and whether the use button is visible in onBindViewHolder.
     */
    public int selectedItem = -1;
    /**
     * When true, setRingTone saves the URI under KEY_FAKE_CALL_RINGTONE instead of changing the
     * system ringtone, and the check mark follows that saved value.
     */
    public boolean isFakeCall;
    private static final String TAG = ChangeRingtoneAdapter.class.getSimpleName();

    public ChangeRingtoneAdapter(Activity activity,boolean isFakeCall) {
        this.activity = activity;
        this.isFakeCall= isFakeCall;
    }


    /**
     * Copies the given list, so later changes to the caller's list do not reach the rows. The
     * adapter is not notified here, so an adapter that is already attached needs a refresh from
     * the caller.
     */
    public void addData(ArrayList<ChangeRingtonesModel> list,boolean isFakeCall) {
        this.arrayList = new ArrayList<>(list);
        this.isFakeCall=isFakeCall;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.cell_change_ringtone, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holders, final int position) {

        if (holders instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holders;
            viewHolder.tv_title.setText(arrayList.get(position).getTitle());
            Uri currentRingTone=null;
            // The saved fake-call value is used only in fake-call mode and only when it is
            // non-blank. Otherwise the system default ringtone is used, and that includes
            // fake-call mode before anything has been saved.
            String val=Constant.readString(activity,Constant.KEY_FAKE_CALL_RINGTONE,"");
            if (isFakeCall && val!=null && val.trim().length()>0) {
                currentRingTone=Uri.parse(Constant.readString(activity, Constant.KEY_FAKE_CALL_RINGTONE,""));
            }else{
                currentRingTone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
            }
            // The check mark is updated only when the current URI has a non-empty path.
            // String.matches treats the row's URI path as a regular expression.
            if (currentRingTone != null) {
                if(currentRingTone.getPath()!=null && currentRingTone.getPath().length()>0) {
                    if (currentRingTone.getPath().matches(arrayList.get(position).getUri().getPath())) {
                        viewHolder.iv_done.setVisibility(View.VISIBLE);
                    } else {

                        viewHolder.iv_done.setVisibility(View.GONE);
                    }
                }
            }

            // Tapping the open row closes it and pauses the preview. Tapping any other row opens
            // it and plays its URI. notifyDataSetChanged redraws every row so that only one stays
            // expanded. The cast requires the host to be a ChangeCallRingtoneActivity.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedItem == position) {
                        selectedItem = -1;
                        notifyDataSetChanged();
                        ((ChangeCallRingtoneActivity) activity).pauseRingtone();
                    } else {
                        selectedItem = position;
                        selectedRingTone=position;
                        notifyDataSetChanged();
                        ((ChangeCallRingtoneActivity) activity).playRingtone(arrayList.get(position).getUri());

                    }
                }
            });
            viewHolder.iv_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Writing the system ringtone needs the WRITE_SETTINGS grant. Without it a
                    // permission dialog is shown, and this check also applies in fake-call mode.
                    if(Settings.System.canWrite(activity)) {
                        if (selectedRingTone==-1){
                            activity.finish();
                        }else {
                            setRingTone(arrayList.get(selectedRingTone).getUri());
                        }
                    }else {
                        BaseActivity.showPermissionDialog("Modify system setting", "Need permission to change ringtone", Constant.MANAGE_WRITE_SETTINGS);
                    }

                }
            });
            // Example: after row 2 is tapped, selectedItem is 2. Row 2 then shows the selected
            // thumb, the pause icon and the use button, while every other row returns to the theme
            // play icons with the button hidden.
            if (selectedItem == position) {
                viewHolder.iv_thumb.setImageResource(R.drawable.ic_ringtone_thumb_select);
                viewHolder.iv_play_pause.setImageResource(R.drawable.ic_ringtone_pause);
                viewHolder.iv_use.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iv_thumb.setImageDrawable(Constant.setBothThemeDrawable(activity,R.attr.ic_ringtone_thumb));
                viewHolder.iv_play_pause.setImageDrawable(Constant.setBothThemeDrawable(activity,R.attr.ic_ringtone_play));
                viewHolder.iv_use.setVisibility(View.GONE);
            }

            // Only the last row hides its divider; with 5 items that is position 4.
            if (position == arrayList.size() - 1) {
                viewHolder.view_divider.setVisibility(View.GONE);
            } else {
                viewHolder.view_divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Throws a NullPointerException if addData has not been called yet, because arrayList is
        // still null.
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return DEFAULT_VIEW_TYPE;
    }

    /**
     * The check mark on the next bind reflects the new choice, because onBindViewHolder reads the
     * same preference or system setting that is written here.
     */
    public void setRingTone(Uri uri) {
        if(isFakeCall){
            Constant.writeString(activity,Constant.KEY_FAKE_CALL_RINGTONE,uri.toString());
        }else {
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.setringtonesuccessfully), Toast.LENGTH_SHORT).show();
        // The ON_BACK extra travels with the intent given to the interstitial sequence call made
        // right after the toast.
        Intent intent = new Intent();
        intent.putExtra(MasterCommanAdClass.ON_BACK, true);
        MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
    }



    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tv_title;
        protected ImageView iv_play_pause, iv_thumb;
        protected ImageView iv_done;
        protected LinearLayout iv_use;
        protected View view_divider;

        public MyViewHolder(View view) {
            super(view);
            iv_thumb = (ImageView) view.findViewById(R.id.iv_thumb);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            iv_done = (ImageView) view.findViewById(R.id.iv_done);
            iv_play_pause = (ImageView) view.findViewById(R.id.iv_play_pause);
            iv_use = (LinearLayout) view.findViewById(R.id.iv_use);
            view_divider = (View) view.findViewById(R.id.view_divider);


        }
    }

}
