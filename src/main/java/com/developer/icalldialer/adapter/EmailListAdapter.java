/*
 * Recycler adapter for a contact's email addresses. Each row shows the type and the address, and a
 * tap passes that address to ContactUtils.openMailApp. The list reference given to the constructor
 * is kept as is, and a null list gives zero rows.
 */
package com.developer.icalldialer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.model.EmailDetailsModel;
import com.developer.icalldialer.others.ContactUtils;

import java.util.ArrayList;

public class EmailListAdapter extends RecyclerView.Adapter<EmailListAdapter.MyViewHolder> {

    protected Activity activity;
    protected ArrayList<EmailDetailsModel> arrayList;

    public EmailListAdapter(Activity activity, ArrayList<EmailDetailsModel> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public EmailListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EmailListAdapter.MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_contact_info, parent, false));
    }

    @Override
    public void onBindViewHolder(EmailListAdapter.MyViewHolder holder, int position) {
        holder.tv_type.setText(arrayList.get(position).getType());
        holder.tv_mail.setText(arrayList.get(position).getMail());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the position captured at bind time, so a row is handled by the
                // item it was last bound to.
                ContactUtils.openMailApp(activity, arrayList.get(position).getMail());
            }
        });


        // Only the final row hides its divider; with three entries, rows 0 and 1 show it and row 2
        // hides it. Both states are set because holders are recycled.
        if (position==arrayList.size()-1){
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tv_type, tv_mail;
        protected View divider;

        public MyViewHolder(View view) {
            super(view);
            tv_type = view.findViewById(R.id.tv_type);
            // The row reuses the cell_contact_info layout, so the address goes into the view whose
            // id is tv_number.
            tv_mail = view.findViewById(R.id.tv_number);
            divider = view.findViewById(R.id.divider);
        }
    }
}
