/*
 * Lets the user browse device images album by album and passes a chosen result back to the
 * activity that started it. onCreate starts getGalleryAlbum, whose background step fills
 * galleryAlbumList. onPostExecute then shows the first album in a three-column grid, or shows the
 * empty-list text when there is nothing to show. Tapping the drop-down opens a ListPopupWindow
 * over the same galleryAlbumList, and picking an album rebuilds the grid from a copy of that
 * album's images. A RESULT_OK reply for request code 1 is forwarded to the caller and the screen
 * closes, while a medium native ad fills the ad area.
 */
package com.developer.icalldialer.settings.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.adapter.AlbumImagesListAdapter;
import com.developer.icalldialer.settings.adapter.AlbumPopupWindowAdapter;
import com.developer.icalldialer.settings.model.GalleryAlbumModel;
import com.developer.icalldialer.settings.model.GalleryImageModel;
import com.developer.icalldialer.settings.others.GalleryImageFetcher;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {

    private TextView tvEmptyList;
    private RecyclerView rvAlbumImages;
    private ListPopupWindow listPopupWindow;
    private LinearLayout ly_dropdown;
    /**
     * Created in onCreate just before the task starts, so doInBackground can use it.
     */
    private GalleryImageFetcher galleryImageFetcher;

    protected AlbumImagesListAdapter albumImagesListAdapter;
    protected TextView tv_album_name;
    /**
     * Copy of the shown album's images, rebuilt on each album change so the adapter holds a new
     * list rather than the album model's own list.
     */
    protected ArrayList<GalleryImageModel> albumImageList;
    /**
     * Album list shared by the task and the popup. It is an empty list from onPreExecute until
     * doInBackground replaces it, so an early tap on the drop-down shows no popup.
     */
    private ArrayList<GalleryAlbumModel> galleryAlbumList;
    private ImageView iv_down_arrow;

    /**
     * Value of the KEY_WALLPAPER_FILE_NAME_ADD_THEME extra, or null when absent; handed to every
     * AlbumImagesListAdapter built here.
     */
    String iswhich;

    /**
     * Static handle to the current instance, set in onCreate and cleared in onDestroy.
     */
    public static GalleryActivity galleryActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        galleryActivity=this;
        initView();
        galleryImageFetcher = new GalleryImageFetcher();
        // The album list is filled on a background thread. onPostExecute is posted for later,
        // after onCreate ends.
        new getGalleryAlbum().execute();

        // The preload ad path runs only when the main ad model exists and its preload flag is 1;
        // otherwise, including a null model, the normal native ad path runs.
        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }

        // This is read after the task is started, but it is still set before any adapter is built,
        // because onPostExecute and popup clicks run only after onCreate returns.
        if (this.getIntent().getStringExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD_THEME) != null){
            iswhich = this.getIntent().getStringExtra(Constant.KEY_WALLPAPER_FILE_NAME_ADD_THEME);
        }

    }


    private void initView() {
        ly_dropdown = findViewById(R.id.ly_dropdown);
        tv_album_name = findViewById(R.id.tv_album_name);
        iv_down_arrow = findViewById(R.id.iv_down_arrow);
        rvAlbumImages = findViewById(R.id.rv_album_images);
        tvEmptyList = findViewById(R.id.tv_empty_list);

        // The back arrow goes through the same handling as the system back button.
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());

        ly_dropdown.setOnClickListener(view -> albumPopupListMenu(ly_dropdown));
    }

    /**
     * Builds a new popup on each tap, anchored to the drop-down row. The arrow switches to the up
     * icon first, and the dismiss listener switches it back.
     */
    private void albumPopupListMenu(View view) {
        iv_down_arrow.setImageDrawable(Constant.setBothThemeDrawable(this,R.attr.ic_up_arrow));
        // No popup is shown when there are no albums, either because the task is still running or
        // because none were found.
        if (galleryAlbumList == null || galleryAlbumList.isEmpty()) {
            return;
        }
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.popup_bg_shape));
        listPopupWindow.setAdapter(new AlbumPopupWindowAdapter(this, galleryAlbumList));
        listPopupWindow.setModal(true);
        listPopupWindow.setDropDownGravity(Gravity.CENTER);
        listPopupWindow.setOnItemClickListener((adapterView, view1, i, l) -> {
            // The index is checked against the list before use, so a stale position cannot throw.
            if (galleryAlbumList != null && i >= 0 && i < galleryAlbumList.size()) {
                ArrayList<GalleryImageModel> galleryImageModelList=galleryAlbumList.get(i).getGalleryImageModels();
                // An album with no images hides the grid and shows the empty-list text instead of
                // leaving the previous album on screen.
                if (galleryImageModelList != null && !galleryImageModelList.isEmpty()) {
                    albumImageList = new ArrayList<>(galleryImageModelList);
                    rvAlbumImages.setVisibility(View.VISIBLE);
                    tvEmptyList.setVisibility(View.GONE);
                    rvAlbumImages.setHasFixedSize(true);
                    // Same setup as in onPostExecute: a vertical three-column grid with a new
                    // adapter over the fresh copy.
                    rvAlbumImages.setLayoutManager(new GridLayoutManager(GalleryActivity.this, 3, RecyclerView.VERTICAL, false));
                    albumImagesListAdapter = new AlbumImagesListAdapter(GalleryActivity.this, albumImageList,iswhich);
                    rvAlbumImages.setAdapter(albumImagesListAdapter);
                } else {
                    rvAlbumImages.setVisibility(View.GONE);
                    tvEmptyList.setVisibility(View.VISIBLE);
                }
            }
            // Runs for every click, valid or not, and dismissing fires the listener that restores
            // the down arrow.
            listPopupWindow.dismiss();
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_down_arrow.setImageDrawable(Constant.setBothThemeDrawable(GalleryActivity.this,R.attr.ic_down_arrow));
            }
        });
        listPopupWindow.show();
    }


    /**
     * doInBackground loads the albums and returns null. The views are set in onPostExecute on the
     * main thread.
     */
    public class getGalleryAlbum extends AsyncTask<String, Integer, Integer> {

        @Override
        protected Integer doInBackground(String... strings) {
            galleryAlbumList = galleryImageFetcher.getAllGalleryImages(GalleryActivity.this);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            galleryAlbumList = new ArrayList<>();

        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // There are three outcomes. With no albums, the grid and drop-down are hidden. If the
            // first album has no images, both are hidden as well. Otherwise the first album's
            // images fill the grid; for example, a first album of 5 images shows two rows, of 3
            // and 2.
            if (galleryAlbumList!=null && galleryAlbumList.size()>0){
                rvAlbumImages.setVisibility(View.VISIBLE);
                ly_dropdown.setVisibility(View.VISIBLE);
                tvEmptyList.setVisibility(View.GONE);
                if (galleryAlbumList!=null && galleryAlbumList.size() > 0 && galleryAlbumList.get(0).getGalleryImageModels() != null && galleryAlbumList.get(0).getGalleryImageModels().size() > 0) {
                    albumImageList = new ArrayList<>(galleryAlbumList.get(0).getGalleryImageModels());

                    if (albumImageList!=null && albumImageList.size()>0) {
                        rvAlbumImages.setVisibility(View.VISIBLE);
                        tvEmptyList.setVisibility(View.GONE);
                        rvAlbumImages.setHasFixedSize(true);
                        rvAlbumImages.setLayoutManager(new GridLayoutManager(GalleryActivity.this, 3, RecyclerView.VERTICAL, false));
                        albumImagesListAdapter = new AlbumImagesListAdapter(GalleryActivity.this, albumImageList,iswhich);
                        rvAlbumImages.setAdapter(albumImagesListAdapter);
                    } else {
                        rvAlbumImages.setVisibility(View.GONE);
                        tvEmptyList.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The drop-down is hidden here too, whatever the later albums hold.
                    rvAlbumImages.setVisibility(View.GONE);
                    ly_dropdown.setVisibility(View.GONE);
                    tvEmptyList.setVisibility(View.VISIBLE);
                }
            }else {
                rvAlbumImages.setVisibility(View.GONE);
                ly_dropdown.setVisibility(View.GONE);
                tvEmptyList.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 1 that carries data is passed on, as this
        // activity's own result, before it finishes. Any other reply leaves the gallery open.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closing the screen is left to
        // BackButtonGeneralClass.
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only if it still points here, so a newer instance created
        // before this one is destroyed keeps its reference.
        if (galleryActivity == this) {
            galleryActivity = null;
        }
        super.onDestroy();
    }
}
