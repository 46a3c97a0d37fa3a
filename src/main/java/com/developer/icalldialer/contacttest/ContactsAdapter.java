/*
 * Shows contacts grouped under section headers as one flat RecyclerView list, where each group
 * takes one header row followed by its child rows, and runs a different action on a contact tap
 * depending on the action string given at construction. getItemViewType, onBindViewHolder and
 * getItemCount all walk contactList with the same header-then-children offsets, so they must stay
 * in step. setContactList must run before filtering, because it fills searchableList, the
 * unfiltered source the Filter reads. A published filter result replaces only contactList, so an
 * empty query brings back the full list.
 */
package com.developer.icalldialer.contacttest;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.activity.ContactDetailsActivity;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.model.ContactsHeaderModel;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.ContactUtils;
import com.developer.icalldialer.settings.fetch.AddToBlockListObserver;

import java.util.ArrayList;
import java.util.Locale;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private ArrayList<ContactsHeaderModel> contactList;
    private Activity activity;
    /**
     * action picks what a contact tap does and must not be null, since equals is called on it;
     * number is read only by the speed-dial branch, as the key the chosen contact's number is
     * stored under.
     */
    String action, number;
    /**
     * Holds the unfiltered list so each filter pass searches all contacts; it stays null until
     * setContactList is called.
     */
    protected ArrayList<ContactsHeaderModel> searchableList;

    public ContactsAdapter(Activity activity, String action, String number) {
        this.activity = activity;
        contactList = new ArrayList<>();
        this.action = action;
        this.number = number;
    }

    public void setContactList(ArrayList<ContactsHeaderModel> contactList) {
        // Both fields point at the same list object until a filter result replaces contactList.
        this.contactList = contactList;
        this.searchableList = contactList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // start is the flat position of the current group's header. For groups of 2 and 3
        // children, headers sit at 0 and 3, children at 1–2 and 4–6.
        int start = 0;

        for (ContactsHeaderModel header : contactList) {
            if (position == start) {
                return VIEW_TYPE_HEADER;
            }
            start += header.getChildList().size() + 1;
            if (position < start) {
                return VIEW_TYPE_ITEM;
            }
        }

        // Position past the end; onCreateViewHolder treats any type other than header, this one
        // included, as an item row.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(activity).inflate(R.layout.header_contact, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_contact, parent, false);
            return new ContactViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;


        // Same walk as getItemViewType, but start is moved past the header before the child test
        // so that position - start is the index within the group. With groups of 2 and 3 and
        // position 4: first group start becomes 1, 4 is not below 3, start becomes 3; second group
        // start becomes 4, 4 is below 7, child index 0.
        for (ContactsHeaderModel header : contactList) {
            if (position == start) {
                ((HeaderViewHolder) holder).tv_header.setText(header.getHeader());
                return;
            }
            start++;
            if (position < start + header.getChildList().size()) {

                final ContactsChildModel contact = header.getChildList().get(position - start);
                ((ContactViewHolder) holder).bind(contact);

                // The listener is set again on each bind so a recycled row captures the contact it
                // now shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (action.equals(Constant.ACTION_ADD_TO_FAVOURITES)) {
                            ContactUtils.addRemoveFavoriteById(activity, contact.getId(), 1);
                            Intent intent = new Intent();
                            intent.putExtra(MasterCommanAdClass.ON_BACK, true);
                            MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
                        } else if (action.equals(Constant.ACTION_ADD_TO_BLOCKLIST)) {
                            // The hosting activity must implement AddToCallBlockerObserveListener,
                            // or this cast throws ClassCastException.
                            new AddToBlockListObserver(activity, contact.getId()).startObserver((AddToBlockListObserver.AddToCallBlockerObserveListener) activity);
                        } else if (action.equals(Constant.ACTION_SPEED_DIAL)) {
                            // Saves the contact's number under the key held in number.
                            Constant.writeString(activity, number, contact.getNumber());
                            Toast.makeText(activity, activity.getResources().getString(R.string.speeddialsetsuccessfully), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra(MasterCommanAdClass.ON_BACK, true);
                            MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
                        } else if (action.equals(Constant.ACTION_FAKE_CALL)) {

                            ContactsChildModel fetchedContactInfo = ContactUtils.getContactDetailsFromNumber(activity, contact.getNumber());

                            // Sends back the activity's own launch intent, so its original extras
                            // return to the caller along with the contact details.
                            Intent intent = activity.getIntent();
                            intent.putExtra(Constant.CONTACT_INFO, fetchedContactInfo);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();

                        } else if (action.equals(Constant.ACTION_ADD_CALL)) {
                            BaseActivity.callStart(activity, contact.getNumber());
                        } else {
                            // A named contact is looked up again by number; if the lookup returns
                            // null or throws, the tap does nothing beyond printing the stack
                            // trace.
                            if (contact.getName() != null && contact.getName().length() > 0) {
                                try {
                                    ContactsChildModel fetchedContactInfo = ContactUtils.getContactDetailsFromNumber(activity, contact.getNumber());
                                    if (fetchedContactInfo != null) {
                                        Intent intent = new Intent(activity, ContactDetailsActivity.class);
                                        intent.putExtra(Constant.TITLE, Constant.TITLE_CALLER_INFO);
                                        intent.putExtra(Constant.CONTACT_INFO, fetchedContactInfo);
                                        intent.putExtra(Constant.CONTACT_INFO_NUMBER, contact.getNumber());
                                        MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // An unnamed contact opens details with only its raw number, under
                                // NOT_SAVED.
                                Intent intent = new Intent(activity, ContactDetailsActivity.class);
                                intent.putExtra(Constant.TITLE, Constant.TITLE_CALLER_INFO);
                                intent.putExtra(Constant.NOT_SAVED, contact.getNumber());
                                MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);
                            }
                        }
                    }
                });
                return;
            }
            start += header.getChildList().size();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (contactList != null) {
            for (ContactsHeaderModel header : contactList) {
                // Each group adds its child count plus one for its header row; a null contactList
                // gives 0.
                count += header.getChildList().size() + 1;
            }
        }
        return count;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                if (constraint == null || constraint.length() == 0) {
                    // An empty or null query publishes searchableList itself rather than a copy.
                    filterResults.values = searchableList;
                    filterResults.count = searchableList.size();
                } else {
                    // The query is lowercased with the default locale and trimmed, then matched as
                    // a substring of each lowercased name.
                    String searchTerm = constraint.toString().toLowerCase(Locale.getDefault()).trim();

                    ArrayList<ContactsHeaderModel> filteredList = new ArrayList<>();
                    for (ContactsHeaderModel header : searchableList) {
                        ArrayList<ContactsChildModel> filteredChildList = new ArrayList<>();
                        for (ContactsChildModel child : header.getChildList()) {
                            // unsaved contacts may have no name
                            if (child.getName() != null && child.getName().toLowerCase(Locale.getDefault()).contains(searchTerm)) {
                                filteredChildList.add(child);
                            }
                        }
                        // Groups with no matching child are dropped with their header, so no empty
                        // sections appear.
                        if (!filteredChildList.isEmpty()) {
                            // Filtered children go into a new header model, so searchableList's
                            // groups are left unchanged.
                            filteredList.add(new ContactsHeaderModel(header.getHeader(), filteredChildList));
                        }
                    }

                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replaces only the shown list; searchableList keeps the full data for the next
                // query.
                contactList = (ArrayList<ContactsHeaderModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView tv_header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tv_header = itemView.findViewById(R.id.tv_header);
        }
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextView userName_text;

        public ContactViewHolder(View v) {
            super(v);
            userName_text = (TextView) v.findViewById(R.id.tv_name);
        }

        /**
         * The name is set as plain text, so markup characters in a name show as typed.
         */
        public void bind(ContactsChildModel contact) {
            // A null name leaves the row's text empty.
            userName_text.setText(contact.getName());

        }
    }
}
