/*
 * Shows the quick-response strings in a RecyclerView and sends taps back to
 * AddQuickResponseActivity. That activity must be the one passed in, because both click handlers
 * cast to it. Positions 0 to 3 are fixed defaults: tapping their text or delete icon only shows a
 * toast, and their delete icon uses a different drawable. The list arrives through setListData,
 * which replaces it and redraws every row. That call must come before the list is laid out,
 * because getItemCount reads the list with no null check.
 */
package com.developer.icalldialer.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.settings.activity.AddQuickResponseActivity;

import java.util.ArrayList;

public class AddQuickResponseAdapter extends RecyclerView.Adapter<AddQuickResponseAdapter.ViewHolder> {

    protected Activity activity;
    protected ArrayList<String> arrayList;

    public AddQuickResponseAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListData(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_add_quick_response, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tv_title.setText(arrayList.get(position));

        holder.tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows from index 4 onward are user-added and open the edit flow with the position
                // captured at bind time. Indexes 0 to 3 get only the toast.
                if (position > 3) {
                    ((AddQuickResponseActivity) activity).showUpdateQuickResponse(position);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.cannoteditordeletedefault), Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cutoff as the title tap: only index 4 and above reach deleteQuickResponse
                // in the activity.
                if (position > 3) {
                    ((AddQuickResponseActivity) activity).deleteQuickResponse(position);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.cannoteditordeletedefault), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The icon follows the same rule, so a default row at index 2 shows the not-deletable
        // drawable and row 4 shows the delete drawable.
        if (position > 3) {
            holder.iv_delete.setImageResource(R.drawable.ic_delete_response);
        } else {
            holder.iv_delete.setImageResource(R.drawable.ic_not_delete_response);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView tv_title;
        protected ImageView iv_delete;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
