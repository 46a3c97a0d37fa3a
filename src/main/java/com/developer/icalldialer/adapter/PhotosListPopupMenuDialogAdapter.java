/*
 * Feeds a list of strings to an adapter-backed list widget, inflating one title row per string and
 * refilling rows the widget hands back for reuse.
 */
package com.developer.icalldialer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.developer.icalldialer.R;

import java.util.ArrayList;

/**
 * Rows of a popup menu, one text per row.
 */
public class PhotosListPopupMenuDialogAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so a later change to it shows up only once the
     * widget asks for its views again.
     */
    protected ArrayList<String> arrayList;

    public PhotosListPopupMenuDialogAdapter(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a row only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated layout and only has its text replaced below.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_menu_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvPopUpMenuTitle)).setText(arrayList.get(position));
        return convertView;
    }
}
