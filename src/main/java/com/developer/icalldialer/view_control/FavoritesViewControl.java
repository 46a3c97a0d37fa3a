/*
 * Drives the favorites panel of the activity. The constructor looks up its views, binds the
 * adapter and then wires the add, edit and permission-prompt controls. The add button builds an
 * intent for the all-contacts screen carrying the add-to-favourites action and hands it to the ad
 * helper instead of starting it here. The edit label acts as a two-state toggle that tells the
 * adapter whether removal is on. Callers fill the panel through setData and open it with showView,
 * which reapplies the permission check.
 */
package com.developer.icalldialer.view_control;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.AllContactListActivity;
import com.developer.icalldialer.adapter.FavoritesAdapter;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.others.Constant;

import java.util.ArrayList;

public class FavoritesViewControl {
    protected Activity activity;
    protected FavoritesAdapter favoritesAdapter;

    /**
     * Holds the last non-empty list passed to setData. It starts empty, and a later empty or null
     * update does not clear it.
     */
    private ArrayList<ContactsChildModel> favoritesList = new ArrayList<>();

    private LinearLayout lyFavorites;
    private ImageView ivAddFavContact;
    private TextView tvEditContact;
    private TextView tvTitle;
    private RecyclerView rvFavContacts;
    private TextView tvNoFavContacts;
    private TextView tv_permission3,txtdeffav;

    public FavoritesViewControl(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        lyFavorites = activity.findViewById(R.id.ly_favorites);
        ivAddFavContact = activity.findViewById(R.id.iv_add_fav_contact);
        tvEditContact = activity.findViewById(R.id.tv_edit_contact);
        tvTitle = activity.findViewById(R.id.tv_title);
        rvFavContacts = activity.findViewById(R.id.rv_fav_contacts);
        tvNoFavContacts = activity.findViewById(R.id.tv_no_fav_contacts);
        tv_permission3 = activity.findViewById(R.id.tv_permission3);
        txtdeffav = activity.findViewById(R.id.txtdeffav);
        // The adapter is bound before the listeners, so the edit toggle always finds
        // favoritesAdapter set.
        bindFavContactsAdapter();
        bindData();
    }

    private void bindData() {
        ivAddFavContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AllContactListActivity.class);
                intent.putExtra("action", Constant.ACTION_ADD_TO_FAVOURITES);
                // The intent is passed to the ad helper rather than started directly.
                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
            }
        });

        tvEditContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label stores the mode. "Done" means edit mode is on, so a tap
                // leaves it, shows the add button and passes 0 to the adapter. Any other label
                // enters edit mode, hides the add button and passes 1. The labels are literal
                // strings compared exactly after trimming.
                if (tvEditContact.getText().toString().trim().equals("Done")) {
                    ivAddFavContact.setVisibility(View.VISIBLE);
                    tvEditContact.setText("Edit");
                    favoritesAdapter.setRemoveFavourite(0);
                } else {
                    ivAddFavContact.setVisibility(View.GONE);
                    tvEditContact.setText("Done");
                    favoritesAdapter.setRemoveFavourite(1);
                }
            }
        });

        tv_permission3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission prompt opens the default-dialer dialog, the same call the
                // contacts panel makes.
                Constant.showMakeDefaultDialerDialog(activity, 1);
            }
        });

    }

    private void bindFavContactsAdapter() {
        rvFavContacts.setHasFixedSize(true);
        rvFavContacts.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        favoritesAdapter = new FavoritesAdapter(activity);
        rvFavContacts.setAdapter(favoritesAdapter);
    }

    /**
     * Keeps a reference to the caller's list, not a copy. A null or empty list shows the empty
     * message and the title and leaves the adapter holding its previous data. Both branches hide
     * the permission prompt, so showView's check must follow.
     */
    public void setData(ArrayList<ContactsChildModel> favoritesList) {
        if (favoritesList != null && favoritesList.size() > 0 && favoritesAdapter != null) {
            this.favoritesList = favoritesList;
            rvFavContacts.setVisibility(View.VISIBLE);
            tvNoFavContacts.setVisibility(View.GONE);
            tv_permission3.setVisibility(View.GONE);
            txtdeffav.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            favoritesAdapter.setListData(this.favoritesList);
        } else {
            rvFavContacts.setVisibility(View.GONE);
            tvNoFavContacts.setVisibility(View.VISIBLE);
            tv_permission3.setVisibility(View.GONE);
            txtdeffav.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }

    public void showView() {
        lyFavorites.setVisibility(View.VISIBLE);
        lyFavorites.bringToFront();
        showPermissionView();
    }

    /**
     * Unlike the contacts panel, this also hides the title when a permission is denied (-1). The
     * else branch restores the title once both permissions are granted.
     */
    public void showPermissionView() {
        if (activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) == -1 || activity.checkSelfPermission(Manifest.permission.WRITE_CONTACTS) == -1) {
            rvFavContacts.setVisibility(View.GONE);
            tvNoFavContacts.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
            tv_permission3.setVisibility(View.VISIBLE);
            txtdeffav.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
        }
    }
}
