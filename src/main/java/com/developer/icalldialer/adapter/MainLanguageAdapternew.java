/*
 * Renders the language picker list for MainLanguageActivity. Each row shows a name from
 * strcountryname, a flag from flaglist, and a selected or unselected marker. A row is selected
 * when its index matches the int saved under "ISLANGAUGESELECT". A tap hands the row index to the
 * host activity and then rebinds all rows so the marker moves. The methods without @Override still
 * override the RecyclerView.Adapter methods, because their signatures match.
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
import com.developer.icalldialer.activity.MainLanguageActivity;
import com.developer.icalldialer.others.Preferenc;

import java.util.List;

public class MainLanguageAdapternew extends RecyclerView.Adapter<MainLanguageAdapternew.ViewHolder> {
    public static final String TAG = "MusicItemAdapter";
    public LayoutInflater layoutInflater;
    public Activity activity;
    public List<String> strcountryname;
    public List<String> strlangValue;
    /**
     * Drawable ids, one per row; its length is the row count.
     */
    public int[] flaglist;
    public int langint = 0;
    public Preferenc preferenc;

    public MainLanguageAdapternew(Activity activity, List<String> strcountryname, List<String> strlangValue, int[] flaglist) {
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

    public void onBindViewHolder(ViewHolder holder, int position) {

        // The saved index is fetched fresh on every bind, so a selection saved by the host shows
        // after the redraw. The default 0 marks the first row.
        this.langint = this.preferenc.getInt("ISLANGAUGESELECT", 0);
        if (this.langint == position) {
            holder.imgselectonoff.setImageResource(R.drawable.ic_select_lang);
        } else {
            holder.imgselectonoff.setImageResource(R.drawable.ic_unselect_lang);
        }

        String name = this.strcountryname.get(position);
        holder.txtlangname.setText(name);

        holder.imglangflag.setImageResource(this.flaglist[position]);

        // Requires the activity passed to the constructor to be a MainLanguageActivity, or the
        // cast throws when a row is tapped. notifyDataSetChanged then rebinds every row against
        // the new saved index.
        holder.linlanguageall.setOnClickListener(view -> {
            ((MainLanguageActivity) this.activity).getlanguageOnClick(position);
            notifyDataSetChanged();
        });

    }

    // Each row gets its own view type
    public int getItemViewType(int position) {
        // With one view type per position, recycled holders are never shared between different
        // rows, e.g. a holder created for row 4 serves only row 4.
        return position;
    }

    public long getItemId(int position) {
        // Row index doubles as item id.
        return position;
    }

    public int getItemCount() {
        // strcountryname is indexed by the same positions, so it needs at least this many entries.
        return this.flaglist.length;
    }

    /**
     * Looks up the four language_item views once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgselectonoff;
        public ImageView imglangflag;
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
