/*
 * Shows favorite contacts in a RecyclerView, each row with a photo or first-letter avatar, the
 * name and the number. The owner fills rows through setListData and switches between info mode and
 * remove mode through setRemoveFavourite; both calls redraw every row. Tapping a row dials the
 * contact's first stored number through BaseActivity.callStart. The info icon builds a
 * ContactDetailsActivity intent for saved or unsaved numbers. The remove icon clears the favorite
 * flag through ContactUtils and drops the row from the list.
 */
package com.developer.icalldialer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.activity.ContactDetailsActivity;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.ContactUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "FavoritesAdapter";

    protected Activity activity;
    /**
     * Held by reference, not copied, so removals made by the remove icon also change the caller's
     * list. Stays null until setListData, and getItemCount reports zero rows while it is null.
     */
    protected ArrayList<ContactsChildModel> arrayList;

    /**
     * Only the value 1 shows the remove icon and hides the info icon. Any other value, including
     * the default 0, shows info and hides remove.
     */
    protected int showRemoveIcon;

    public FavoritesAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setListData(ArrayList<ContactsChildModel> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public void setRemoveFavourite(int showRemoveIcon) {
        this.showRemoveIcon = showRemoveIcon;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.cell_favorites_contacts, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        MyViewHolder holder = (MyViewHolder) viewHolder;
        // A non-empty thumbnail is loaded with Glide and the letter avatar is hidden. Otherwise
        // Glide's clear is needed because a recycled holder may still show an earlier row's photo.
        if (arrayList.get(position).getThumb() != null && !arrayList.get(position).getThumb().equals("")) {
            Glide.with(activity).load(arrayList.get(position).getThumb()).into(holder.iv_photo);
            holder.tv_letter.setVisibility(View.GONE);
        } else {
            Glide.with(activity).clear(holder.iv_photo);
            holder.tv_letter.setVisibility(View.VISIBLE);
            if (arrayList.get(position).getName() != null && !arrayList.get(position).getName().isEmpty()) {
                // The avatar is the name's first character, e.g. "Maria" gives "M". A null or
                // empty name leaves the avatar blank.
                String firstLetter = arrayList.get(position).getName().substring(0, 1);

                holder.tv_letter.setText(firstLetter);
            } else {
                holder.tv_letter.setText("");
            }
        }
        holder.tv_name.setText(arrayList.get(position).getName());

        holder.tv_number.setText(arrayList.get(position).getNumber());
        holder.ly_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first stored number is dialed. A null or empty number list makes the
                // tap do nothing.
                List<String>list = arrayList.get(position).getNumbers();
                if (list != null && !list.isEmpty()) {
                    String number = list.get(0);
                    BaseActivity.callStart(activity, number);
                }
            }
        });

        holder.iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactsChildModel model = arrayList.get(position);

                List<String> title = model.getNumbers();

                // A saved contact needs both a name and at least one number. Full details are
                // looked up by the first number, and nothing opens if the lookup returns null.
                // Exceptions from the lookup are printed and swallowed.
                if (model.getName() != null && !model.getName().isEmpty() && title != null && !title.isEmpty()) {
                    try {
                        String contactNumber = title.get(0);
                        ContactsChildModel contactsChildModel = ContactUtils.getContactDetailsFromNumber(activity, contactNumber);
                        if (contactsChildModel != null) {
                            Intent i = new Intent(activity, ContactDetailsActivity.class);
                            i.putExtra(Constant.TITLE, Constant.TITLE_CALLER_INFO);
                            i.putExtra(Constant.CONTACT_INFO, contactsChildModel);
                            i.putExtra(Constant.CONTACT_INFO_NUMBER, contactNumber);

                              // Direct activity open karna ki jagah ad ke saath open karein

                            MasterCommanAdClass.loadInterstitialSequnceAd(activity, i);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (title != null && !title.isEmpty()){
                    // An unnamed entry with a number passes that number under NOT_SAVED instead of
                    // CONTACT_INFO. With no numbers at all, the info tap does nothing.
                    String contactNumber = title.get(0);
                    Intent i = new Intent(activity, ContactDetailsActivity.class);
                    i.putExtra(Constant.TITLE, Constant.TITLE_CALLER_INFO);
                    i.putExtra(Constant.NOT_SAVED, contactNumber);

                    MasterCommanAdClass.loadInterstitialSequnceAd(activity, i);
                }
            }
        });

        holder.iv_remove_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Passing 0 clears the favorite flag for this contact id in storage before the row
                // is dropped locally. The full notifyDataSetChanged rebinds every row, so later
                // rows capture their shifted positions.
                ContactUtils.addRemoveFavoriteById(activity, arrayList.get(position).getId(), 0);
                arrayList.remove(position);
                notifyDataSetChanged();
            }
        });

        if (showRemoveIcon == 1) {
            holder.iv_remove_favourite.setVisibility(View.VISIBLE);
            holder.iv_info.setVisibility(View.GONE);
        } else {
            holder.iv_remove_favourite.setVisibility(View.GONE);
            holder.iv_info.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Caches the views of cell_favorites_contacts once per inflated row, so binding does not
     * repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ly_main;
        ImageView iv_remove_favourite;
        ImageView iv_photo;
        TextView tv_letter;
        ImageView iv_info;
        TextView tv_name;
        TextView tv_number;

        public MyViewHolder(View view) {
            super(view);
            ly_main = view.findViewById(R.id.ly_main);
            iv_remove_favourite = view.findViewById(R.id.iv_remove_favourite);
            iv_photo = view.findViewById(R.id.iv_photo);
            tv_letter = view.findViewById(R.id.tv_letter);
            tv_name = view.findViewById(R.id.tv_name);
            tv_number = view.findViewById(R.id.tv_number);
            iv_info = view.findViewById(R.id.iv_info);

        }


    }
}
