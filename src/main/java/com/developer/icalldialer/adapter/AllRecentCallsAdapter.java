/*
 * Recycler adapter for the recent call log. Each row shows a photo or initial, the name or number,
 * an incoming or outgoing icon, and either a time or a date. The rows are drawn from a static list
 * that all instances share. In selection mode, a tap toggles the row's selected flag and, when the
 * host is MainActivity, refreshes RecentsViewControl's counter and icons. Outside selection mode,
 * a row tap places a call. The info button opens ContactDetailsActivity through
 * MasterCommanAdClass.loadInterstitialSequnceAd.
 */
package com.developer.icalldialer.adapter;

import android.app.Activity;
import android.content.Intent;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AllRecentCallsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "AllRecentCallsAdapter";

    protected Activity activity;
    /**
     * Static, so every adapter instance reads and writes the same list. setListData stores the
     * caller's reference, so the caller's later changes show up here. Only getItemCount and
     * clearSelection tolerate null; selectAll, isAllSelected, getItem and removeItemById need the
     * list set first.
     */
    public static ArrayList<RecentsModel> arrayList;
    private boolean selectionMode = false;

    public AllRecentCallsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListData(ArrayList<RecentsModel> arrayList) {
        AllRecentCallsAdapter.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_recents_calls, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The profile lookup runs on every bind; a non-empty result loads the photo through Glide
        // and hides the initial.
        String searchProfile = ContactUtils.searchProfile(activity, arrayList.get(position).getNumber());
        if (searchProfile != null && !searchProfile.equals("")) {
            myViewHolder.iv_photo.setVisibility(View.VISIBLE);
            Glide.with(activity).load(searchProfile).into(myViewHolder.iv_photo);
            myViewHolder.tv_letter.setVisibility(View.GONE);
        } else {
            myViewHolder.iv_photo.setVisibility(View.GONE);
            myViewHolder.tv_letter.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility and the click listener, because holders are recycled:
        // otherwise a row bound in selection mode would keep its toggle listener and checkbox
        // after the mode ends.
        if (selectionMode) {
            myViewHolder.imgallselect.setVisibility(View.VISIBLE);
            if (arrayList.get(position).isSelected()) {
                myViewHolder.imgallselect.setImageResource(R.drawable.ic_list_select_both);
            } else {
                myViewHolder.imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activity, R.attr.ic_list_unselect));
            }

            myViewHolder.itemView.setOnClickListener(v -> {
                // The position is read at click time, not taken from the bind-time argument,
                // because earlier removals can make that argument stale; NO_POSITION means the
                // holder is no longer attached to an item.
                int adapterPosition = myViewHolder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) return;
                boolean isSelected = arrayList.get(adapterPosition).isSelected();
                arrayList.get(adapterPosition).setSelected(!isSelected);
                notifyItemChanged(adapterPosition);
            });
        } else {
            myViewHolder.imgallselect.setVisibility(View.GONE);
            myViewHolder.itemView.setOnClickListener(null);
        }

        // In selection mode, this re-counts the selected items across the whole list on every tap.
        // For example, 3 selected out of 10 gives "3/10 " followed by the str_selected text. A
        // count of 0 ends selection through onSelectionCleared; any other count refreshes the
        // select-all icon. The RecentsViewControl calls are made only when the host is
        // MainActivity.
        myViewHolder.ly_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = myViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                if (selectionMode) {
                    boolean isSelected = arrayList.get(position).isSelected();
                    arrayList.get(position).setSelected(!isSelected);
                    notifyItemChanged(position);

                    int selectedCount = 0;
                    for (RecentsModel model : arrayList) {
                        if (model.isSelected()) {
                            selectedCount++;
                        }
                    }
                    int size = arrayList.size();

                    if (activity instanceof MainActivity) {
                        RecentsViewControl.txtitemselect.setText(selectedCount + "/" + size + " " + activity.getString(R.string.str_selected));
                    }
                    if (selectedCount == 0) {
                        if (activity instanceof MainActivity) {
                            RecentsViewControl.onSelectionCleared();
                        }
                    } else {
                        if (activity instanceof MainActivity) {
                            RecentsViewControl.updateImgAllSelectIcon();
                        }
                    }
                } else {
                    BaseActivity.callStart(activity, arrayList.get(position).getNumber());
                }
            }
        });

        if (arrayList.get(position).getName() != null && arrayList.get(position).getName().length() > 0) {
            // Uses the first character of the name as the initial shown when there is no photo.
            myViewHolder.tv_letter.setText(arrayList.get(position).getName().substring(0, 1));
            myViewHolder.tv_name.setText(arrayList.get(position).getName());
        } else {
            String firstLetter = "";
            String number = arrayList.get(position).getNumber();

            if (number != null && number.length() >= 1) {
                firstLetter = number.substring(0, 1);
            }

            // A leading "+" is skipped for the initial: "+4412" shows "4", while "0712" shows "0".
            if (firstLetter.equals("+")) {
                myViewHolder.tv_letter.setText(arrayList.get(position).getNumber().substring(1, 2));
            } else {
                myViewHolder.tv_letter.setText(firstLetter);
            }
            myViewHolder.tv_name.setText(arrayList.get(position).getNumber());
        }

        // getCallType holds a number as a string; 1 or 3 gives the incoming icon and every other
        // value gives the outgoing one. A non-numeric value makes parseInt throw
        // NumberFormatException here.
        if (Integer.parseInt(arrayList.get(position).getCallType()) == 1 || Integer.parseInt(arrayList.get(position).getCallType()) == 3) {
            myViewHolder.iv_call_type.setImageResource(R.drawable.ic_incoming_call);
        } else {
            myViewHolder.iv_call_type.setImageResource(R.drawable.ic_outgoing_call);
        }

        // Both dates are formatted as day-month-year strings, using the default time zone, so the
        // comparison ignores the time of day. The same day shows a 12-hour time such as "09:41
        // PM"; any other day shows an abbreviated month followed by a two-digit day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String date_now = simpleDateFormat.format(new Date());
        String date_from_repo = simpleDateFormat.format(arrayList.get(position).getDate());

        if (date_now.equals(date_from_repo)) {
            String time_from_repo = String.valueOf(DateFormat.format("hh:mm a", arrayList.get(position).getDate()));
            myViewHolder.tv_date.setText(time_from_repo);
        } else {
            String date_d = String.valueOf(DateFormat.format("dd", arrayList.get(position).getDate()));
            String date_m = String.valueOf(DateFormat.format("MMM", arrayList.get(position).getDate()));
            myViewHolder.tv_date.setText(date_m + " " + date_d);
        }

        myViewHolder.iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = myViewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // A named entry needs a contact lookup by number. If the lookup returns null,
                // nothing opens, and an exception is printed and swallowed. An unnamed entry
                // passes its number under NOT_SAVED instead. Both paths hand the intent to
                // loadInterstitialSequnceAd rather than starting the activity directly.
                if (arrayList.get(position).getName() != null && arrayList.get(position).getName().length() > 0) {
                    ContactsChildModel contactsChildModel = null;
                    try {
                        contactsChildModel = ContactUtils.getContactDetailsFromNumber(activity, arrayList.get(position).getNumber());
                        if (contactsChildModel != null) {
                            Intent intent = new Intent(activity, ContactDetailsActivity.class);
                            intent.putExtra(Constant.TITLE, Constant.TITLE_RECENTS);
                            intent.putExtra(Constant.CONTACT_INFO, contactsChildModel);
                            intent.putExtra(Constant.CONTACT_INFO_NUMBER, arrayList.get(position).getNumber());
                            intent.putExtra(Constant.CALL_LOG_INFO, arrayList.get(position));
                            MasterCommanAdClass.loadInterstitialSequnceAd(activity,intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent(activity, ContactDetailsActivity.class);
                    intent.putExtra(Constant.TITLE, Constant.TITLE_RECENTS);
                    intent.putExtra(Constant.NOT_SAVED, arrayList.get(position).getNumber());
                    intent.putExtra(Constant.CALL_LOG_INFO, arrayList.get(position));
                    MasterCommanAdClass.loadInterstitialSequnceAd(activity,intent);
                }
            }
        });
    }

    /**
     * Looks up each child view once per holder so that binding does not repeat the findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ly_main;
        ImageView imgallselect;
        CircleImageView iv_photo;
        TextView tv_letter;
        TextView tv_name, tv_date;
        ImageView iv_call_type;
        ImageView iv_info;

        public MyViewHolder(View itemView) {
            super(itemView);

            ly_main = itemView.findViewById(R.id.ly_main);
            imgallselect = itemView.findViewById(R.id.imgallselect);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_letter = itemView.findViewById(R.id.tv_letter);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_call_type = itemView.findViewById(R.id.iv_call_type);
            tv_date = itemView.findViewById(R.id.tv_date);
            iv_info = itemView.findViewById(R.id.iv_info);
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so each one picks up the new checkbox visibility and
     * click listener.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public void selectAll() {
        for (RecentsModel model : arrayList) {
            model.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        if (arrayList == null) return;
        for (RecentsModel model : arrayList) {
            model.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list, because no item fails the check.
     */
    public boolean isAllSelected() {
        for (RecentsModel model : arrayList) {
            if (!model.isSelected()) {
                return false;
            }
        }
        return true;
    }

    public RecentsModel getItem(int position) {
        return arrayList.get(position);
    }

    /**
     * Removes only the first item with a matching id and reports a single removal, so the rows
     * after it shift up by one; an id that is not found changes nothing.
     */
    public void removeItemById(long id) {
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
        return arrayList == null ? 0 : arrayList.size();
    }
}
