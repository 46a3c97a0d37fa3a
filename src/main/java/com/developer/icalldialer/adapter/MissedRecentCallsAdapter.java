/*
 * Shows call-log entries (RecentsModel), each with an avatar, a name or number, a direction icon
 * and a time or date, and supports a multi-select mode. The backing list is a static field, so the
 * last list passed to setListData is shared by every instance and by code reading
 * MissedRecentCallsAdapter.arrayList. In normal mode a row tap dials the entry's number. In
 * selection mode taps flip each model's selected flag, and when the host is MainActivity the
 * counter and icons in RecentsViewControl are refreshed. setSelectionMode, selectAll,
 * clearSelection and removeItemById change the flags or the list, then notify the RecyclerView.
 */
package com.developer.icalldialer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.provider.CallLog;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.activity.ContactDetailsActivity;
import com.developer.icalldialer.activity.MainActivity;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.model.RecentsModel;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.ContactUtils;
import com.developer.icalldialer.view_control.RecentsViewControl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MissedRecentCallsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "MissedRecentCallsAdapter";

    protected Activity activity;
    private boolean selectionMode = false;
    /**
     * Static, so assigning it through any adapter instance replaces the list every instance reads.
     */
    public static ArrayList<RecentsModel> arrayList;

    public MissedRecentCallsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListData(ArrayList<RecentsModel> arrayList) {
        MissedRecentCallsAdapter.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_recents_calls, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        MyViewHolder holder = (MyViewHolder) viewHolder;


        // A non-empty thumbnail hides the letter avatar; otherwise the letter avatar is shown.
        if (arrayList.get(position).getThumb() != null && !arrayList.get(position).getThumb().equals("")) {
            Glide.with(activity).load(arrayList.get(position).getThumb()).into(holder.iv_photo);
            holder.tv_letter.setVisibility(View.GONE);
        } else {
            holder.tv_letter.setVisibility(View.VISIBLE);
        }

        // In selection mode the check icon mirrors the model's flag. A tap on the whole item
        // toggles that flag and redraws just this row.
        if (selectionMode) {
            holder.imgallselect.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isSelected()) {
                holder.imgallselect.setImageResource(R.drawable.ic_list_select_both);
            } else {
                holder.imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activity, R.attr.ic_list_unselect));
            }
            holder.itemView.setOnClickListener(v -> {
                // The holder's current adapter position is read at tap time instead of the bound
                // position, since removals shift rows. NO_POSITION, reported while the row is
                // being removed, makes the tap a no-op.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                boolean currentlySelected = arrayList.get(adapterPosition).isSelected();
                arrayList.get(adapterPosition).setSelected(!currentlySelected);
                notifyItemChanged(adapterPosition);
            });
        } else {
            holder.imgallselect.setVisibility(View.GONE);
            // The listener is dropped so a recycled holder from selection mode stops toggling
            // flags.
            holder.itemView.setOnClickListener(null);
        }

        // A named entry shows its name and the name's first letter. Otherwise the number is shown
        // and its first character is the avatar, skipping a leading "+": "+4412" gives "4". This
        // needs a non-empty number, and at least two characters when it starts with "+".
        if (arrayList.get(position).getName() != null && arrayList.get(position).getName().length() > 0) {

            String firstLetter = arrayList.get(position).getName().substring(0, 1);

            holder.tv_letter.setText(firstLetter);
            holder.tv_name.setText(arrayList.get(position).getName());
        } else {

            String firstLetter = arrayList.get(position).getNumber().substring(0, 1);

            if (firstLetter.equals("+")) {
                firstLetter = arrayList.get(position).getNumber().substring(1, 2);
                holder.tv_letter.setText(firstLetter);
            } else {
                holder.tv_letter.setText(firstLetter);
            }
            holder.tv_name.setText(arrayList.get(position).getNumber());
        }

        // The call type is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException. Incoming and missed calls share the incoming icon; every other
        // type gets the outgoing icon.
        if (Integer.parseInt(arrayList.get(position).getCallType()) == CallLog.Calls.INCOMING_TYPE || Integer.parseInt(arrayList.get(position).getCallType()) == CallLog.Calls.MISSED_TYPE) {
            holder.iv_call_type.setImageResource(R.drawable.ic_incoming_call);
        } else{
            holder.iv_call_type.setImageResource(R.drawable.ic_outgoing_call);
        }

        // Today is detected by comparing "dd-MM-yyyy" strings of now and the call date. Today's
        // calls show "hh:mm a", e.g. "09:05 PM". Older calls show month then day, e.g. "Mar 07" in
        // an English locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date date = new Date();
        String currentDate = formatter.format(date);
        String newDate = formatter.format(arrayList.get(position).getDate());

        if (currentDate.equals(newDate)) {
            String time = String.valueOf(DateFormat.format("hh:mm a", arrayList.get(position).getDate()));

            holder.tv_date.setText(time);
        } else {
            String day = String.valueOf(DateFormat.format("dd", arrayList.get(position).getDate()));
            String month = String.valueOf(DateFormat.format("MMM", arrayList.get(position).getDate()));

            holder.tv_date.setText(month + " " + day);
        }

        holder.ly_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current adapter position shadows the bound one; NO_POSITION aborts the tap.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                if (selectionMode) {
                    boolean currentlySelected = arrayList.get(position).isSelected();
                    arrayList.get(position).setSelected(!currentlySelected);
                    notifyItemChanged(position);

                    // After each toggle the whole list is recounted, and the header reads
                    // selected/total, e.g. 3 of 12 selected gives "3/12 " plus the str_selected
                    // text.
                    int selectedCount = 0;
                    for (RecentsModel model : arrayList) {
                        if (model.isSelected()) {
                            selectedCount++;
                        }
                    }

                    int totalItems = arrayList.size();
                    if (activity instanceof MainActivity)
                        RecentsViewControl.txtitemselect.setText(selectedCount + "/" + totalItems + " " + activity.getString(R.string.str_selected));

                    // Reaching zero selected calls onSelectionCleared. Any other count refreshes
                    // the select-all icon. The RecentsViewControl statics are touched only when
                    // the host is MainActivity.
                    if (selectedCount == 0) {
                        if (activity instanceof MainActivity)
                            RecentsViewControl.onSelectionCleared();
                    } else {
                        if (activity instanceof MainActivity)
                            RecentsViewControl.updateImgAllSelectIcon();
                    }
                } else {
                    // Outside selection mode a tap dials the entry's number directly.
                    BaseActivity.callStart(activity, arrayList.get(position).getNumber());
                }
            }
        });

        holder.iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                // Named entries fetch full contact details by number and open nothing if the
                // lookup returns null. Lookup exceptions are printed and swallowed. Both branches
                // attach the call-log entry under CALL_LOG_INFO with the TITLE_RECENTS title.
                if (arrayList.get(position).getName() != null && arrayList.get(position).getName().length() > 0) {
                    try {
                        ContactsChildModel contactsChildModel = ContactUtils.getContactDetailsFromNumber(activity, arrayList.get(position).getNumber());
                        if (contactsChildModel != null) {
                            Intent i = new Intent(activity, ContactDetailsActivity.class);
                            i.putExtra(Constant.TITLE, Constant.TITLE_RECENTS);
                            i.putExtra(Constant.CONTACT_INFO, contactsChildModel);
                            i.putExtra(Constant.CONTACT_INFO_NUMBER, arrayList.get(position).getNumber());
                            i.putExtra(Constant.CALL_LOG_INFO, arrayList.get(position));
                            MasterCommanAdClass.loadInterstitialSequnceAd(activity, i);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unnamed number is passed under NOT_SAVED, so no contact lookup is
                    // attempted.
                    Intent i = new Intent(activity, ContactDetailsActivity.class);
                    i.putExtra(Constant.TITLE, Constant.TITLE_RECENTS);
                    i.putExtra(Constant.NOT_SAVED, arrayList.get(position).getNumber());
                    i.putExtra(Constant.CALL_LOG_INFO, arrayList.get(position));
                    MasterCommanAdClass.loadInterstitialSequnceAd(activity, i);
                }
            }
        });

    }

    /**
     * Rebinds every row so each one shows or hides its check icon and swaps its item click
     * listener.
     */
    public void setSelectionMode(boolean enabled) {
        selectionMode = enabled;
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Requires setListData to have been called first, since the list is iterated without a null
     * check. Marks every model selected, then redraws all rows.
     */
    public void selectAll() {
        for (RecentsModel model : arrayList) {
            model.setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Does nothing while no list is set. Otherwise it unmarks every model and redraws.
     */
    public void clearSelection() {
        if (arrayList != null) {
            for (RecentsModel model : arrayList) {
                model.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns false at the first unselected model. An empty list returns true.
     */
    public boolean isAllSelected() {
        for (RecentsModel model : arrayList) {
            if (!model.isSelected()) return false;
        }
        return true;
    }

    public RecentsModel getItem(int position) {
        return arrayList.get(position);
    }

    /**
     * Removes only the first entry whose id matches and animates just that row. Other rows keep
     * working because their listeners read the adapter position at tap time.
     */
    public void removeItemById(long id) {
        if (arrayList == null) return;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getId() == id) {
                arrayList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Caches the views of cell_recents_calls, including the selection check icon, when the row is
     * inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ly_main;
        ImageView iv_photo;
        TextView tv_letter;
        ImageView iv_info;
        TextView tv_name;
        ImageView iv_call_type;
        TextView tv_date;
        ImageView imgallselect;

        public MyViewHolder(View view) {
            super(view);
            imgallselect = view.findViewById(R.id.imgallselect);
            ly_main = view.findViewById(R.id.ly_main);
            iv_photo = view.findViewById(R.id.iv_photo);
            tv_letter = view.findViewById(R.id.tv_letter);
            tv_name = view.findViewById(R.id.tv_name);
            iv_call_type = view.findViewById(R.id.iv_call_type);
            tv_date = view.findViewById(R.id.tv_date);
            iv_info = view.findViewById(R.id.iv_info);
        }
    }


}
