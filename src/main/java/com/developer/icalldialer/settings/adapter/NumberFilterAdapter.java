/*
 * Shows name/number entries as tappable suggestions. Each row shows a contact photo when
 * `ContactUtils` finds one for the number, otherwise a one-character letter avatar, along with the
 * name (if any) and the number. Tapping a row writes its number into the shared static
 * `CallingViewControl.tvNumber` field. `setListData` swaps in a new list by reference, not by
 * copy, and redraws all rows.
 */
package com.developer.icalldialer.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.model.NameNumberModel;
import com.developer.icalldialer.others.ContactUtils;
import com.developer.icalldialer.view_control.CallingViewControl;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NumberFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "AllRecentCallsAdapter";

    protected Activity activity;
    protected ArrayList<NameNumberModel> nameNumberModelArrayList;



    public NumberFilterAdapter(Activity activity, ArrayList<NameNumberModel> nameNumberModelArrayList) {
        this.activity = activity;
        this.nameNumberModelArrayList = nameNumberModelArrayList;

    }

    /**
     * A null list is replaced with an empty one, so binding never reads from null after this call.
     */
    public void setListData(ArrayList<NameNumberModel> nameNumberModelArrayList) {
        if (nameNumberModelArrayList != null) {
            this.nameNumberModelArrayList = nameNumberModelArrayList;
        } else {
            this.nameNumberModelArrayList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_number_filter, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The photo lookup runs on every bind. A null or empty result falls back to the letter
        // avatar.
        String profileUri = ContactUtils.searchProfile(activity, nameNumberModelArrayList.get(position).getNumber());
        if (profileUri != null && !profileUri.equals("")) {
            myViewHolder.iv_photo.setVisibility(View.VISIBLE);
            Glide.with(activity).load(profileUri).into(myViewHolder.iv_photo);
            myViewHolder.tv_letter.setVisibility(View.GONE);
        } else {
            myViewHolder.iv_photo.setVisibility(View.GONE);
            myViewHolder.tv_letter.setVisibility(View.VISIBLE);
        }


        String contactName = nameNumberModelArrayList.get(position).getName();
        // For an unnamed entry the avatar comes from the number, skipping a leading "+". For
        // example, "+4915" gives "4", "0123" gives "0", and "+" alone gives "". The name view is
        // hidden.
        if ((contactName == null || contactName.isEmpty())) {
            String contactNumber = nameNumberModelArrayList.get(position).getNumber();

            String tv_letterText = "";
            if (contactNumber != null && !contactNumber.isEmpty()) {
                tv_letterText = contactNumber.substring(0, 1);

                if (tv_letterText.equals("+")) {
                    if (contactNumber.length() > 1) {
                        tv_letterText = contactNumber.substring(1, 2);
                    } else {
                        tv_letterText = "";
                    }
                }

            }

            myViewHolder.tv_letter.setText(tv_letterText);

            myViewHolder.tv_name.setVisibility(View.GONE);
        } else {
            // A named entry's avatar is its first character in upper case. It is set even when the
            // photo hides the letter view.
            myViewHolder.tv_letter.setText(contactName.substring(0, 1).toUpperCase());
            myViewHolder.tv_name.setText(contactName);
            myViewHolder.tv_name.setVisibility(View.VISIBLE);
        }

        myViewHolder.tv_number.setText(nameNumberModelArrayList.get(position).getNumber());

        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallingViewControl.tvNumber.setText(nameNumberModelArrayList.get(position).getNumber());
                // Placing the cursor after the last character makes further typed digits append to
                // the copied number.
                CallingViewControl.tvNumber.setSelection(CallingViewControl.tvNumber.getText().length());
            }
        });

    }


    @Override
    public int getItemCount() {
        // Returns 0 while the list is null, which the constructor allows.
        return nameNumberModelArrayList != null ? nameNumberModelArrayList.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        LinearLayout ly_main;
        CircleImageView iv_photo;
        TextView tv_letter;
        TextView tv_name;
        TextView tv_number;
        public MyViewHolder(View v) {
            super(v);

            ly_main = (LinearLayout) v.findViewById(R.id.ly_main);

            iv_photo = (CircleImageView) v.findViewById(R.id.iv_photo);
            tv_letter = (TextView) v.findViewById(R.id.tv_letter);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_number = (TextView) v.findViewById(R.id.tv_number);
        }
    }

}
