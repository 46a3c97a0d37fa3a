/*
 * Backs a dropdown list of gallery albums, using the convertView-and-tag pattern so each reused
 * row keeps its ViewHolder. Each row shows the album's first image as a thumbnail, or a
 * theme-dependent placeholder when the album has no images, plus the album name. Text and
 * background colors are resolved from theme attributes on every bind.
 */
package com.developer.icalldialer.settings.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.model.GalleryAlbumModel;
import com.developer.icalldialer.settings.model.GalleryImageModel;

import java.util.ArrayList;

public class AlbumPopupWindowAdapter extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<GalleryAlbumModel> arrayList;

    public AlbumPopupWindowAdapter(Activity activity, ArrayList<GalleryAlbumModel> arrayList) {
        this.activity = activity;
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
        // Every row reports id 0; the adapter supplies no per-item ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder is stored as the tag. Later calls read the holder back from the tag instead of
        // looking up the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.popup_album_dropdown_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GalleryAlbumModel model = arrayList.get(position);
        // The thumbnail is the image at index 0. A null or empty image list falls back to the
        // placeholder, so a reused row does not keep another album's picture.
        if (model != null && model.getGalleryImageModels() != null
                && !(model.getGalleryImageModels().isEmpty())) {
            Glide.with(activity).load(((GalleryImageModel) model.getGalleryImageModels()
                    .get(0)).getPath()).into(viewHolder.iv_album_thumb);
        } else {
            viewHolder.iv_album_thumb.setImageDrawable(Constant.setBothThemeDrawable(activity, R.attr.ic_no_image__album));
        }
        /// set Album Name
        viewHolder.tv_album_name.setText(model.getName());

        // Both colors come from the current theme's attributes on each bind, so a reused row
        // always matches the active theme.
        viewHolder.tv_album_name.setTextColor(Constant.setBothThemeColor(activity, R.attr.text_color));
        viewHolder.ly_bg.setBackgroundColor(Constant.setBothThemeColor(activity, R.attr.bg_color));


        return convertView;
    }


    static class ViewHolder {
        LinearLayout ly_bg;
        ImageView iv_album_thumb;
        TextView tv_album_name;

        ViewHolder(View view) {
            ly_bg = view.findViewById(R.id.ly_bg);
            iv_album_thumb = view.findViewById(R.id.iv_album_thumb);
            tv_album_name = view.findViewById(R.id.tv_album_name);
        }

    }
}
