/*
 * Lists blocked contacts with photo, name and number, and passes the unblock tap to
 * BlockListActivity. That activity must be the host, because the click handler casts to it.
 * setListData replaces the list and redraws every row, and until it is called getItemCount reports
 * zero.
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
import com.developer.icalldialer.settings.activity.BlockListActivity;
import com.developer.icalldialer.settings.model.BlockListModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BlockContactsAdapter extends RecyclerView.Adapter<BlockContactsAdapter.MyViewHolder> {

    protected Activity activity;
    protected ArrayList<BlockListModel> arrayList;

    public BlockContactsAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListData(ArrayList<BlockListModel> arrayList) {
        this.arrayList = arrayList;
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_block_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Glide shows the generic block-user drawable while the thumb loads.
        Glide.with(activity).load(arrayList.get(position).getThumb())
                .placeholder(R.drawable.ic_block_user_thumb).into(holder.iv_photo);

        // A non-empty name becomes the title and the number appears below it. Otherwise the number
        // itself is the title and the second line is hidden so the number is not shown twice. An
        // empty string counts as missing, the same as null.
        if (arrayList.get(position).getName() != null && !arrayList.get(position).getName().equals("")) {
            holder.tv_name.setText(arrayList.get(position).getName());
            holder.tv_number.setVisibility(View.VISIBLE);
        } else {
            holder.tv_name.setText(arrayList.get(position).getNumber());
            holder.tv_number.setVisibility(View.GONE);
        }

        // The number text is set in both branches, so a reused row never carries the previous
        // contact's number.
        holder.tv_number.setText(arrayList.get(position).getNumber());

        // Passes the position bound here, and the activity resolves which entry to unblock from
        // it.
        holder.iv_unblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BlockListActivity) activity).showUnblockUserClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter be attached to the list before setListData runs.
        return arrayList == null ? 0 : arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_photo;
        TextView tv_name, tv_number;
        LinearLayout iv_unblock;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_number = itemView.findViewById(R.id.tv_number);
            iv_unblock = itemView.findViewById(R.id.iv_unblock);
        }
    }
}
