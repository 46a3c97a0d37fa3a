/*
 * Shows a grid of gallery images loaded with Glide. Tapping an image opens a preview screen,
 * chosen by a stored wallpaper tag, and the prepared intent is handed to the interstitial ad
 * helper. The action string given at construction decides which stored file name marks the current
 * selection. "THEME" compares against KEY_WALLPAPER_FILE_NAME and "WALLPAPER" against
 * KEY_WALLPAPER_FILE_NAME_ADD, and a matching row shows the selected badge. Any other action
 * leaves the badge view as the layout or a previous bind left it.
 */
package com.developer.icalldialer.settings.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.ShowCallscreenPreviewActivity;
import com.developer.icalldialer.settings.activity.ShowWallpaperPreviewActivity;
import com.developer.icalldialer.settings.model.GalleryImageModel;

import java.io.File;
import java.util.ArrayList;

public class AlbumImagesListAdapter extends RecyclerView.Adapter<AlbumImagesListAdapter.ViewHolder> {

    protected Activity activity;
    protected ArrayList<GalleryImageModel> arrayList;
    /**
     * Must not be null, since onBindViewHolder calls equals on it for every row.
     */
    public String action;
    /**
     * Overwritten on each bind with the stored selected name, so it holds whatever the most
     * recently bound row read.
     */
    public String wallpapername;


    public AlbumImagesListAdapter(Activity activity, ArrayList<GalleryImageModel> arrayList,
                                  String action) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.action = action;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.cell_album_images_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Glide.with(activity).load(arrayList.get(position).getPath()).into(holder.iv_image);

        // Matching uses the bare file name, not the full path, so /a/x.jpg and /b/x.jpg both show
        // as selected when the stored name is x.jpg. The fallback "default" matches only a file
        // literally named that.
        if(action.equals("THEME"))
        {
            wallpapername = Constant.readString(activity,Constant.KEY_WALLPAPER_FILE_NAME, "default");
            String name=new File(arrayList.get(position).getPath()).getName();
            if(wallpapername.equals(name))
            {
                holder.iv_defaultmain.setVisibility(View.VISIBLE);
                holder.iv_defaultmain.setImageResource(R.drawable.ic_selected_button_style);
            }else {
                // GONE is set explicitly because holders are recycled and may still show the badge
                // from another row.
                holder.iv_defaultmain.setVisibility(View.GONE);
            }
        }else if(action.equals("WALLPAPER"))
        {
            wallpapername = Constant.readString(activity,Constant.KEY_WALLPAPER_FILE_NAME_ADD, "default");
            String name=new File(arrayList.get(position).getPath()).getName();
            if(wallpapername.equals(name))
            {
                holder.iv_defaultmain.setVisibility(View.VISIBLE);
                holder.iv_defaultmain.setImageResource(R.drawable.ic_selected_button_style);
            }else {
                holder.iv_defaultmain.setVisibility(View.GONE);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag stored under KEY_WALLPAPER_TAG, with CALL_SCREEN_WALLPAPER as default,
                // picks the target. KEYPAD_WALLPAPER opens the keypad wallpaper preview with the
                // path and file name. Any other value opens the call screen preview with the
                // GALLERY type.
                String filename=new File(arrayList.get(position).getPath()).getName();
                if(Constant.readString(activity,Constant.KEY_WALLPAPER_TAG,Constant.CALL_SCREEN_WALLPAPER).equals(Constant.KEYPAD_WALLPAPER))
                {
                    Intent intent=new Intent(activity, ShowWallpaperPreviewActivity.class);
                    intent.putExtra(Constant.KEY_KEYPAD_WALLPAPER_PATH,arrayList.get(position).getPath());
                    intent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD, filename);
                    // The intent is handed to the ad helper instead of being started here. The
                    // else branch does the same.
                    MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
                }else {
                    Intent intent = new Intent(activity, ShowCallscreenPreviewActivity.class);
                    intent.putExtra(Constant.KEY_WALLPAPER_PATH, arrayList.get(position).getPath());
                    intent.putExtra(Constant.KEY_WALLPAPER_TYPE, Constant.GALLERY);
                    intent.putExtra(Constant.KEY_WALLPAPER_FILE_NAME, filename);
                    MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_image;
        ImageView iv_defaultmain;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            iv_defaultmain = itemView.findViewById(R.id.iv_defaultmain);
        }
    }
}
