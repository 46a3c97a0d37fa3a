/*
 * Lists selectable languages, one row per entry in flaglist, with the name from strcountryname and
 * the flag image. A row is marked selected when its index equals the int stored under
 * "ISLANGAUGESELECT" in Preferenc. A tap passes the row index to the hosting LanguageActivity,
 * then redraws all rows so the marker follows the newly saved value. strcountryname must have at
 * least as many entries as flaglist.
 */
package com.developer.icalldialer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.LanguageActivity;
import com.developer.icalldialer.others.Preferenc;

import java.util.List;

public class MainLanguageAdapter extends RecyclerView.Adapter<MainLanguageAdapter.ViewHolder> {

    public final LayoutInflater layoutInflater;
    public final Activity activity;
    public List<String> strcountryname;
    public List<String> strlangValue;
    /**
     * Its length sets the row count, and each entry is a drawable resource id.
     */
    public final int[] flaglist;
    /**
     * Re-read from preferences on every bind, so it only holds the last value read.
     */
    public int langint = 0;
    public Preferenc preferenc;

    public MainLanguageAdapter(Activity activity, List<String> strcountryname, List<String> strlangValue, int[] flaglist) {
        this.layoutInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.strcountryname = strcountryname;
        this.strlangValue = strlangValue;
        this.flaglist = flaglist;
        preferenc = new Preferenc(activity);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.language_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Read at bind time rather than cached, so the marker reflects whatever getlanguageOnClick
        // saved. The default 0 marks the first row when nothing has been stored.
        langint = preferenc.getInt("ISLANGAUGESELECT", 0);
        if (langint == position) {
            holder.imgselectonoff.setImageResource(R.drawable.ic_select_lang);
        } else {
            holder.imgselectonoff.setImageResource(R.drawable.ic_unselect_lang);
        }

        String name = strcountryname.get(position);
        holder.txtlangname.setText(name);

        holder.imglangflag.setImageResource(flaglist[position]);

        // The host activity must be a LanguageActivity or the cast fails on tap. The redraw
        // afterwards makes every row re-read the stored index.
        holder.linlanguageall.setOnClickListener(view -> {
            ((LanguageActivity) this.activity).getlanguageOnClick(position);
            notifyDataSetChanged();
        });

    }

    @Override
    public long getItemId(int position) {
        // The id is simply the index, e.g. row 3 gives id 3.
        return position;
    }

    // Each row gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Because the pool of recycled holders is keyed by view type, a holder made for one
        // position is only reused for that same position.
        return position;
    }


    @Override
    public int getItemCount() {
        // Row count follows the flag array, not the name list.
        return flaglist.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgselectonoff, imglangflag;
        public LinearLayout linlanguageall;
        public TextView txtlangname;

        public ViewHolder(View itemView) {
            super(itemView);
            imgselectonoff = itemView.findViewById(R.id.imgselectonoff);
            imglangflag = itemView.findViewById(R.id.imglangflag);
            linlanguageall = itemView.findViewById(R.id.linlanguageall);
            txtlangname = itemView.findViewById(R.id.txtlangname);

        }
    }
}
