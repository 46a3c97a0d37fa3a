/*
 * Shows a RecyclerView of color swatches built from color strings and tracks a single selected
 * color. Each row tints its swatch with its own color. Tapping a row stores that string as
 * selectedColor and redraws all rows so the highlight moves to it. The caller reads the choice
 * back through getSelectedColor, so the selection lives only in this adapter.
 */
package com.developer.icalldialer.settings.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.settings.others.KeypadButtonUtils;

import java.util.ArrayList;

public class ChooseColorListAdapter extends RecyclerView.Adapter<ChooseColorListAdapter.ViewHolder> {

    protected Activity activity;
    protected ArrayList<String> arrayList;
    /**
     * Starts as the constructor's value. If it matches no entry, for example when it is null, no
     * row is highlighted until the user taps one.
     */
    private String selectedColor ;

    public ChooseColorListAdapter(Activity activity, ArrayList<String> arrayList,String selectedColor) {
        this.activity = activity;
        // The list is kept by reference, not copied.
        this.arrayList = arrayList;
        this.selectedColor =selectedColor;

    }

    public String getSelectedColor(){
        return selectedColor;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_choose_color_list, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final String color=arrayList.get(position);
        // Color.parseColor throws IllegalArgumentException for text it cannot read, so every entry
        // must look like "#FF0000" or "#80FF0000".
        holder.view_color.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(arrayList.get(position))));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged rebinds every row, so the previously highlighted row loses
                // its background and check mark.
                selectedColor =color;
                notifyDataSetChanged();

            }
        });
        // Strings are compared exactly, so "#ff0000" does not match "#FF0000", and duplicate
        // entries would both be highlighted.
        if (color.equals(selectedColor)){
            holder.view_bg.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(KeypadButtonUtils.defaultButtonColor)));
            holder.iv_selected.setVisibility(View.VISIBLE);
        }else{
            // A value of "#00000000" has zero alpha, so unselected rows show no background tint.
            holder.view_bg.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00000000")));
            holder.iv_selected.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
         View view_color,view_bg;
         ImageView iv_selected;

        public ViewHolder(View view) {
            super(view);
            view_bg = (View) view.findViewById(R.id.view_bg);
            view_color = (View) view.findViewById(R.id.view_color);
            iv_selected = (ImageView) view.findViewById(R.id.iv_selected);
        }
    }
}
