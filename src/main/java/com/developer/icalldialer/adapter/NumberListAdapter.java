/*
 * Shows a list of phone numbers in a RecyclerView, where each row gives a type label and a number.
 * onCreateViewHolder inflates a row, and MyViewHolder looks up its four views once.
 * onBindViewHolder fills those views from the shared list and sets two click actions on each row:
 * the copy icon puts the number on the clipboard, and a tap on the whole row starts a call through
 * BaseActivity.callStart. The constructor stores the list by reference, so later changes to it
 * show once the adapter is notified.
 */
package com.developer.icalldialer.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.model.NumberDetailsModel;

import java.util.ArrayList;

public class NumberListAdapter extends RecyclerView.Adapter<NumberListAdapter.MyViewHolder> {

    protected Activity activity;

    /**
     * Backing data for every row. getItemCount treats null as an empty list. onBindViewHolder
     * reads the list without a null check, because RecyclerView only binds rows while the count is
     * above zero.
     */
    protected ArrayList<NumberDetailsModel> arrayList;

    public NumberListAdapter(Activity activity, ArrayList<NumberDetailsModel> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to its parent itself. The parent
        // is still passed so the row's layout params are built from it.
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_contact_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_type.setText(arrayList.get(position).getType());
        holder.tv_number.setText(arrayList.get(position).getNumber());

        holder.imgcopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the list at click time, using the position captured at
                // bind time. Copying is skipped for a null or blank number.
                String number = arrayList.get(position).getNumber();
                if (number != null && !number.trim().isEmpty()) {
                    // The icon shrinks to 90% over 200 ms. The clipboard write and the toast run
                    // only in the end action, after that shrink finishes, and then the icon
                    // returns to full size over another 200 ms.
                    v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200).withEndAction(() -> {
                        v.animate().scaleX(1f).scaleY(1f).setDuration(200);
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Phone Number", number);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(activity, activity.getResources().getString(R.string.strclipboard), Toast.LENGTH_SHORT).show();
                    }).start();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View saye) {
                String number = arrayList.get(position).getNumber();
                // Patterns.PHONE must match the whole string. A null number, or one that fails the
                // match, shows the invalid-number toast instead of starting a call.
                if (number != null && Patterns.PHONE.matcher(number).matches()) {
                    BaseActivity.callStart(activity, number);
                }else{
                    Toast.makeText(activity, activity.getResources().getString(R.string.str_invalidphonenumber), Toast.LENGTH_SHORT).show();

                }

            }
        });
        // The divider is hidden only under the last row. It is set in both branches because a
        // recycled holder keeps the visibility it had for its previous row.
        if (position == (arrayList.size() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Holds the row's views so each bind does not repeat the findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        protected TextView tv_type, tv_number;
        protected View divider;
        protected ImageView imgcopy;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            this.tv_type = itemView.findViewById(R.id.tv_type);
            this.tv_number = itemView.findViewById(R.id.tv_number);
            this.divider = itemView.findViewById(R.id.divider);
            this.imgcopy = itemView.findViewById(R.id.imgcopy);
        }
    }
}
