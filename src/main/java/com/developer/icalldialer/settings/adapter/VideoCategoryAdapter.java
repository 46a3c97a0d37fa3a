/*
 * Lists category names from a string array, highlights one selected index and reports taps through
 * a listener. A tap stores the position, calls onCategoryClick with that row's name, then rebinds
 * every row so the highlight moves. The listener must be set with setOnVideoCategoryClick before
 * the first tap. A 500 ms guard drops taps that come close together.
 */
package com.developer.icalldialer.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;

public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.MyViewHolder> {

    protected Activity activity;
    protected String[] array;
    /**
     * Index of the highlighted row; it starts at 0, so the first category shows as selected before
     * any tap.
     */
    private int selectedCategory = 0;
    private OnCategoryClick onCategoryClick;
    /**
     * Shared by all rows: cleared on a tap and set again 500 ms later.
     */
    public boolean isClickEnabledvideocatclick = true;

    public VideoCategoryAdapter(Activity activity, String[] stringArray) {
        this.activity = activity;
        this.array = stringArray;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ly_bg;
        TextView tv_category_name;

        public MyViewHolder(View view) {
            super(view);
            ly_bg = (LinearLayout) view.findViewById(R.id.ly_bg);
            tv_category_name = view.findViewById(R.id.tv_category_name);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_video_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_category_name.setText(array[position]);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isClickEnabledvideocatclick) {
                    return;
                }

                isClickEnabledvideocatclick = false;

                selectedCategory = position;
                onCategoryClick.onCategoryClick(array[position]);
                // A full rebind is needed because the previously selected row must lose its
                // highlight too.
                notifyDataSetChanged();
                view.postDelayed(() -> isClickEnabledvideocatclick = true, 500);
            }
        });

        // Both branches set the background and text colour on every bind, so a recycled holder
        // never keeps a stale highlight.
        if (selectedCategory == position) {
            holder.ly_bg.setBackground(activity.getResources().getDrawable(R.drawable.category_selected));
            holder.tv_category_name.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            // The unselected background comes from a theme attribute and follows the current
            // theme; the selected one is a fixed drawable.
            holder.ly_bg.setBackground(Constant.setBothThemeDrawable(activity, R.attr.category_unselected));
            holder.tv_category_name.setTextColor(activity.getResources().getColor(R.color.hint_text_color));
        }
    }

    @Override
    public int getItemCount() {
        return array.length;
    }

    public void setOnVideoCategoryClick(OnCategoryClick onCategoryClick) {
        this.onCategoryClick = onCategoryClick;
    }

    public interface OnCategoryClick {
        void onCategoryClick(String item);
    }
}
