/*
 * Drives the Recents screen of an activity, which has two tabs: all calls and missed calls. The
 * constructor looks up the views and registers a receiver for the "ALLCALL" broadcast, which
 * switches the visible tab. It then wires the selection, select-all, bulk-delete, clear-history
 * and swipe-to-delete actions onto two RecyclerViews. Every deletion removes rows from the system
 * call log through the ContentResolver and then removes the same ids from both adapters. The
 * views, adapters and tab state live in static fields shared with static helpers, so those helpers
 * only work after an instance has been constructed. The lists themselves arrive later through
 * setData.
 */
package com.developer.icalldialer.view_control;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.MainActivity;
import com.developer.icalldialer.adapter.AllRecentCallsAdapter;
import com.developer.icalldialer.adapter.MissedRecentCallsAdapter;
import com.developer.icalldialer.adapter.PhotosListPopupMenuDialogAdapter;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.model.RecentsModel;
import com.developer.icalldialer.others.Constant;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Static helpers below read the static views and adapters that the newest instance assigned, so
 * constructing a second instance repoints them at that instance's activity.
 */
public class RecentsViewControl {

    /**
     * Every view lookup, resource lookup and content resolver call goes through this activity; it
     * is assigned in the constructor and stays null until then.
     */
    public static Activity activityrecent;
    private LinearLayout lyRecents;
    private RelativeLayout rlAllCalls;
    private RecyclerView rvAllCalls;
    private TextView tvAllCalls;
    private TextView tvMissedCalls;
    private TextView tvNoAllCalls;
    private TextView tvNoMissedCalls;
    private RelativeLayout rlMissedCalls;
    private RecyclerView rvMissedCalls;
    /**
     * Both lists start empty and are replaced by reference in setData, and only when the incoming
     * list is non-empty; clearhistory then mutates that same object in place.
     */
    private ArrayList<RecentsModel> allCallsList = new ArrayList<>();
    private ArrayList<RecentsModel> missedCallsList = new ArrayList<>();
    public static AllRecentCallsAdapter allRecentCallsAdapter;
    public static MissedRecentCallsAdapter missedRecentCallsAdapter;
    private TextView tvTitle;
    /**
     * True while the all-calls tab is showing; set by the broadcast receiver and read by setData
     * to decide which tab container to reveal.
     */
    private boolean isShowAllCall = true;
    /**
     * Debounce gate for the tab buttons; handleClickWithDelay clears it and sets it back 200 ms
     * later.
     */
    private boolean isClickEnabled = true;
    public static TextView txtselect, txtitemcancel, txtitemselect;
    public static ImageView imgmore,imgallselect;
    public static LinearLayout lindelete, lindeleteview, linmaintop;
    /**
     * Toggled by txtselect and reset to false by cancel and by a finished bulk delete.
     */
    public static  boolean isSelectionMode = false;
    /**
     * Tab that the selection bar, bulk delete and clear history act on; the tab listeners only
     * ever set 0 (all calls) or 1 (missed calls).
     */
    public static int iswhichdata = 0;
    public TextView txtenable;
    public LinearLayout linpost;
    public ImageView imgcancel;
    /**
     * Set to 1 after a delete or clear on the missed tab and to 0 on the all tab; setData reads it
     * to hide the select and more buttons when the missed list is empty.
     */
    public static int misscallview = 0;

    /**
     * The activity's layout must already be set, otherwise the findViewById calls in initView
     * return null and the later listener setup fails.
     */
    public RecentsViewControl(Activity activityrecent) {
        RecentsViewControl.activityrecent = activityrecent;
        initView();
    }

    /**
     * Views are found first because bindData and bindCallLogAdapter both use them; bindData's
     * listeners refer to the static adapters created afterwards, which works because no click can
     * arrive before this method returns.
     */
    private void initView() {
        lyRecents = activityrecent.findViewById(R.id.ly_recents);
        tvAllCalls = activityrecent.findViewById(R.id.tv_all_calls);
        tvMissedCalls = activityrecent.findViewById(R.id.tv_missed_calls);
        tvTitle = activityrecent.findViewById(R.id.tv_title1);
        txtselect = activityrecent.findViewById(R.id.txtselect);
        txtitemselect = activityrecent.findViewById(R.id.txtitemselect);
        txtitemcancel = activityrecent.findViewById(R.id.txtitemcancel);
        imgmore = activityrecent.findViewById(R.id.imgmore);
        imgallselect = activityrecent.findViewById(R.id.imgallselect);
        lindelete = activityrecent.findViewById(R.id.lindelete);
        linmaintop = activityrecent.findViewById(R.id.linmaintop);
        lindeleteview = activityrecent.findViewById(R.id.lindeleteview);

        rlAllCalls = activityrecent.findViewById(R.id.rl_all_calls);
        rvAllCalls = activityrecent.findViewById(R.id.rv_all_calls);
        tvNoAllCalls = activityrecent.findViewById(R.id.tv_no_all_calls);

        rlMissedCalls = activityrecent.findViewById(R.id.rl_missed_calls);
        rvMissedCalls = activityrecent.findViewById(R.id.rv_missed_calls);
        tvNoMissedCalls = activityrecent.findViewById(R.id.tv_no_missed_calls);
        txtenable=activityrecent.findViewById(R.id.txtenable);
        linpost=activityrecent.findViewById(R.id.linpost);
        imgcancel=activityrecent.findViewById(R.id.imgcancel);

        // The overload that takes flags is used from API 26. The not-exported flag limits the
        // "ALLCALL" broadcast to ones sent by this app.
        if (Build.VERSION.SDK_INT >= 26) {
            activityrecent.registerReceiver(broadcastReceiver, new IntentFilter("ALLCALL"), Context.RECEIVER_NOT_EXPORTED);
        }else {
            activityrecent.registerReceiver(broadcastReceiver,new IntentFilter("ALLCALL"));
        }
        // The default-dialer banner and its close button are decided once here, at construction,
        // and are not rechecked later.
        if (!isAlreadyDefaultDialer()) {
            linpost.setVisibility(View.VISIBLE);
            imgcancel.setVisibility(View.VISIBLE);
        } else {
            linpost.setVisibility(View.GONE);
            imgcancel.setVisibility(View.GONE);
        }
        bindData();
        bindCallLogAdapter();
    }

    /**
     * Compares this app's package with TelecomManager.getDefaultDialerPackage; when no default is
     * set that call gives null, and equals(null) returns false.
     */
    public boolean isAlreadyDefaultDialer() {
        TelecomManager manager = (TelecomManager) activityrecent.getSystemService(Context.TELECOM_SERVICE);
        return activityrecent.getPackageName().equals(manager.getDefaultDialerPackage());
    }

    private void bindData() {
        // The decoration built from the last_item_padding dimension goes only on the all-calls
        // list; the missed list gets none.
        int paddinghist = activityrecent.getResources().getDimensionPixelSize(R.dimen.last_item_padding);
        rvAllCalls.addItemDecoration(new LastItemPaddingDecoration(paddinghist));
        imgmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setMoreMenutop(v);
            }
        });
        // Leaves selection mode only on the tab named by iswhichdata, then calls
        // notifyDataSetChanged so every row redraws without its selection state, and restores the
        // normal top bar.
        txtitemcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSelectionMode = false;
                if (iswhichdata == 0) {
                    allRecentCallsAdapter.setSelectionMode(isSelectionMode);
                    allRecentCallsAdapter.clearSelection();
                    allRecentCallsAdapter.notifyDataSetChanged();
                } else {
                    missedRecentCallsAdapter.setSelectionMode(isSelectionMode);
                    missedRecentCallsAdapter.clearSelection();
                    missedRecentCallsAdapter.notifyDataSetChanged();
                }
                imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activityrecent, R.attr.ic_unselect_topbar));
                linmaintop.setVisibility(View.VISIBLE);
                lindeleteview.setVisibility(View.GONE);
                lindelete.setVisibility(View.GONE);
            }
        });
        // Swaps the top bar for the delete bar and then flips isSelectionMode; from false the
        // current tab's adapter enters selection mode, and from true it leaves and clears.
        // Example: 12 rows with none picked gives the label "0/12" plus the selected string.
        txtselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linmaintop.setVisibility(View.GONE);
                lindeleteview.setVisibility(View.VISIBLE);
                lindelete.setVisibility(View.VISIBLE);
                isSelectionMode = !isSelectionMode;
                if (isSelectionMode) {
                    lindelete.setVisibility(View.VISIBLE);
                    if (iswhichdata == 0) {
                        allRecentCallsAdapter.setSelectionMode(true);
                    } else {
                        missedRecentCallsAdapter.setSelectionMode(true);
                    }
                } else {
                    lindelete.setVisibility(View.GONE);
                    if (iswhichdata == 0) {
                        allRecentCallsAdapter.setSelectionMode(false);
                        allRecentCallsAdapter.clearSelection();
                    } else {
                        missedRecentCallsAdapter.setSelectionMode(false);
                        missedRecentCallsAdapter.clearSelection();
                    }
                }
                updateSelectedItemText();
            }
        });
        // Works as a toggle: when every row is already selected it clears them and shows the
        // unselect icon, otherwise it selects all rows and shows the selected icon.
        imgallselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iswhichdata == 0) {
                    if (allRecentCallsAdapter.isAllSelected()) {
                        allRecentCallsAdapter.clearSelection();
                        imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activityrecent, R.attr.ic_unselect_topbar));
                    } else {
                        allRecentCallsAdapter.selectAll();
                        imgallselect.setImageResource(R.drawable.ic_select_topbar_both);
                    }
                } else {
                    if (missedRecentCallsAdapter.isAllSelected()) {
                        missedRecentCallsAdapter.clearSelection();
                        imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activityrecent, R.attr.ic_unselect_topbar));
                    } else {
                        missedRecentCallsAdapter.selectAll();
                        imgallselect.setImageResource(R.drawable.ic_select_topbar_both);
                    }
                }
                updateSelectedItemText();
            }
        });
        // Selected rows are first copied into a local list, so the deletions below, which call
        // removeItemById on both adapters, loop over a list those calls cannot touch.
        lindelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<RecentsModel> selectedList = new ArrayList<>();
                if (iswhichdata == 0) {
                    for (RecentsModel fullModel : AllRecentCallsAdapter.arrayList) {
                        if (fullModel.isSelected()) {
                            selectedList.add(fullModel);
                        }
                    }
                } else {
                    for (RecentsModel fullModel : MissedRecentCallsAdapter.arrayList) {
                        if (fullModel.isSelected()) {
                            selectedList.add(fullModel);
                        }
                    }
                }
                // With nothing selected a toast is shown and the screen stays in selection mode.
                if (selectedList.isEmpty()) {
                    Toast.makeText(activityrecent, activityrecent.getResources().getString(R.string.str_deletetoast), Toast.LENGTH_SHORT).show();
                    return;
                }
                // One provider delete per row; both adapters are passed because clearhistory shows
                // that the all-calls list also holds missed calls, so one id can appear in both
                // lists.
                for (RecentsModel selected : selectedList) {
                    long idToDelete = selected.getId();
                    deleteCallLogEntry(idToDelete, allRecentCallsAdapter, missedRecentCallsAdapter);
                }
                // misscallview records which tab the deletion happened on so that setData can hide
                // the select and more buttons afterwards.
                if (iswhichdata == 0) {
                    misscallview = 0;
                    allRecentCallsAdapter.clearSelection();
                    allRecentCallsAdapter.setSelectionMode(false);
                } else {
                    misscallview =1;
                    missedRecentCallsAdapter.clearSelection();
                    missedRecentCallsAdapter.setSelectionMode(false);
                }
                imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activityrecent, R.attr.ic_unselect_topbar));
                isSelectionMode = false;
                linmaintop.setVisibility(View.VISIBLE);
                lindeleteview.setVisibility(View.GONE);
                lindelete.setVisibility(View.GONE);
                // The label goes back to the plain string without a count, as it looked before
                // selection began.
                txtitemselect.setText(activityrecent.getString(R.string.str_selected));
            }
        });

        // Ignored within 200 ms of the last tab tap; both adapters leave selection mode so a
        // selection never carries over to the other tab, and iswhichdata is set before the
        // selection bar can act again.
        tvAllCalls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!isClickEnabled) return;
                    lindeleteview.setVisibility(View.GONE);
                    allRecentCallsAdapter.clearSelection();
                    allRecentCallsAdapter.setSelectionMode(false);
                    missedRecentCallsAdapter.clearSelection();
                    missedRecentCallsAdapter.setSelectionMode(false);
                    iswhichdata = 0;
                // The select and more buttons below follow whether this tab's list has any entries
                // at the moment of the tap.
                handleClickWithDelay(0);
                if (allCallsList != null && allCallsList.size() > 0) {
                    txtselect.setVisibility(View.VISIBLE);
                    imgmore.setVisibility(View.VISIBLE);
                } else {
                    txtselect.setVisibility(View.GONE);
                    imgmore.setVisibility(View.GONE);
                }
            }
        });
        // Same steps as the all-calls tab, but it sets iswhichdata to 1 and checks the missed
        // list.
        tvMissedCalls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!isClickEnabled) return;
                    lindeleteview.setVisibility(View.GONE);
                    allRecentCallsAdapter.clearSelection();
                    allRecentCallsAdapter.setSelectionMode(false);
                    missedRecentCallsAdapter.clearSelection();
                    missedRecentCallsAdapter.setSelectionMode(false);
                    iswhichdata = 1;
                handleClickWithDelay(1);
                if (missedCallsList != null && missedCallsList.size() > 0) {
                    txtselect.setVisibility(View.VISIBLE);
                    imgmore.setVisibility(View.VISIBLE);
                } else {
                    txtselect.setVisibility(View.GONE);
                    imgmore.setVisibility(View.GONE);
                }
            }
        });
        // MainActivity.IsDefaultClick is set before the dialog opens.
        txtenable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.IsDefaultClick = true;
                Constant.showMakeDefaultDialerDialog(activityrecent, 1);
            }
        });
        // Hides the banner only while this instance lives; the next construction shows it again if
        // the app is still not the default dialer.
        imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linpost.setVisibility(View.GONE);
                imgcancel.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Builds a one-entry popup anchored to the tapped view and aligned to its end, shifted 20 px
     * left and 5 px up; exceptions thrown while building or showing it are printed rather than
     * thrown to the click handler.
     */
    public void setMoreMenutop(View view) {
        try {
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add(activityrecent.getResources().getString(R.string.str_clearhistory));
            ListPopupWindow moreoption = new ListPopupWindow(activityrecent);
            moreoption.setAnchorView(view);
            moreoption.setBackgroundDrawable(Constant.setBothThemeDrawable(activityrecent, R.attr.ic_box_more));
            moreoption.setAdapter(new PhotosListPopupMenuDialogAdapter(stringList));
            moreoption.setModal(true);
            moreoption.setDropDownGravity(Gravity.END);
            moreoption.setHorizontalOffset(-20);
            moreoption.setVerticalOffset(-5);
            moreoption.setWidth(activityrecent.getResources().getDimensionPixelSize(R.dimen.list_pop_up_menu_width));
            moreoption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the only entry, clear history.
                    if (position == 0) {
                        clearhistory();
                        moreoption.dismiss();
                    }
                }
            });
            moreoption.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the missed tab (iswhichdata 1) only rows whose TYPE is MISSED_TYPE are deleted from the
     * call log; on any other value every call-log row is deleted and both tabs are emptied.
     */
    public void clearhistory() {
        imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activityrecent, R.attr.ic_unselect_topbar));
        if(iswhichdata==1) {
            misscallview=1;
            ContentResolver resolver = activityrecent.getContentResolver();
            // The type goes in as a bound argument; with the platform MISSED_TYPE of 3 the query
            // becomes type = ? with the argument "3".
            String where = android.provider.CallLog.Calls.TYPE + " = ?";
            String[] whereValue = new String[] {
                    String.valueOf(android.provider.CallLog.Calls.MISSED_TYPE)
            };
            resolver.delete(android.provider.CallLog.Calls.CONTENT_URI, where, whereValue);
            missedCallsList.clear();
            if (missedRecentCallsAdapter != null) {
                missedRecentCallsAdapter.setListData(new ArrayList<>());
                missedRecentCallsAdapter.clearSelection();
                missedRecentCallsAdapter.setSelectionMode(false);
            }
            if (allCallsList != null && allRecentCallsAdapter != null) {
                // Iterator.remove is used because removing from allCallsList inside a for-each
                // would throw ConcurrentModificationException; each model's getCallType must hold
                // a numeric string, or parseInt throws.
                Iterator<RecentsModel> iterator = allCallsList.iterator();
                while (iterator.hasNext()) {
                    RecentsModel model = iterator.next();
                    if (Integer.parseInt(model.getCallType()) == CallLog.Calls.MISSED_TYPE) {
                        iterator.remove();
                    }
                }
                allRecentCallsAdapter.setListData(allCallsList);
                allRecentCallsAdapter.clearSelection();
                allRecentCallsAdapter.setSelectionMode(false);
            }
            txtselect.setVisibility(View.GONE);
            imgmore.setVisibility(View.GONE);
            lindeleteview.setVisibility(View.GONE);
            lindelete.setVisibility(View.GONE);
            linmaintop.setVisibility(View.VISIBLE);
            rvMissedCalls.setVisibility(View.GONE);
            tvNoMissedCalls.setVisibility(View.VISIBLE);
            // Example: if all 5 entries in the all list were missed calls, the list is now empty
            // and that tab also switches to its placeholder.
            if (allCallsList.isEmpty()){
                rvAllCalls.setVisibility(View.GONE);
                tvNoAllCalls.setVisibility(View.VISIBLE);
            }
        }else {
            misscallview=0;
            ContentResolver resolver = activityrecent.getContentResolver();
            // A null selection with null arguments deletes every row under CONTENT_URI.
            resolver.delete(android.provider.CallLog.Calls.CONTENT_URI, null, null);
            if (allRecentCallsAdapter != null) {
                allRecentCallsAdapter.setListData(new ArrayList<>());
            }
            if (missedRecentCallsAdapter != null) {
                missedRecentCallsAdapter.setListData(new ArrayList<>());
            }
            allCallsList.clear();
            missedCallsList.clear();
            txtselect.setVisibility(View.GONE);
            imgmore.setVisibility(View.GONE);
            lindeleteview.setVisibility(View.GONE);
            lindelete.setVisibility(View.GONE);
            linmaintop.setVisibility(View.VISIBLE);
            // Both lists were emptied just above, so the check that follows also hides both lists
            // and shows both placeholders.
            if (iswhichdata == 0) {
                rvAllCalls.setVisibility(View.GONE);
                tvNoAllCalls.setVisibility(View.VISIBLE);
            }else {
                rvMissedCalls.setVisibility(View.GONE);
                tvNoMissedCalls.setVisibility(View.VISIBLE);
            }
            if (allCallsList.isEmpty() && missedCallsList.isEmpty()){
                rvAllCalls.setVisibility(View.GONE);
                tvNoAllCalls.setVisibility(View.VISIBLE);
                rvMissedCalls.setVisibility(View.GONE);
                tvNoMissedCalls.setVisibility(View.VISIBLE);
                txtselect.setVisibility(View.GONE);
                imgmore.setVisibility(View.GONE);
            }
            // Both adapters leave selection mode whichever tab was active.
            allRecentCallsAdapter.clearSelection();
            allRecentCallsAdapter.setSelectionMode(false);
            missedRecentCallsAdapter.clearSelection();
            missedRecentCallsAdapter.setSelectionMode(false);
        }
    }

    /**
     * Drops repeated tab taps for 200 ms. For example, taps at 0 ms and 250 ms both run but a tap
     * at 150 ms returns early. The intent carries IS_All_RECENT as true and the tab number under
     * "all_key", and it is handed with the activity to loadTabMenuFullscreenAd.
     */
    private void handleClickWithDelay(int key) {
        if (!isClickEnabled)
            return;
        isClickEnabled = false;
        Intent motioninet=new Intent();
        motioninet.putExtra(MasterCommanAdClass.IS_All_RECENT, true);
        motioninet.putExtra("all_key",key);
        MasterCommanAdClass.loadTabMenuFullscreenAd(activityrecent,motioninet);
        // The reset is posted to the main looper, so the flag is only written on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isClickEnabled = true;
            }
        }, 200);
    }

    /**
     * Both lists use a vertical LinearLayoutManager; the new adapters are stored in the static
     * fields, replacing any left by an earlier instance, before the swipe callbacks that read
     * those fields are attached.
     */
    private void bindCallLogAdapter() {
        rvAllCalls.setHasFixedSize(true);
        rvAllCalls.setLayoutManager(new LinearLayoutManager(activityrecent, LinearLayoutManager.VERTICAL, false));
        allRecentCallsAdapter = new AllRecentCallsAdapter(activityrecent);
        rvAllCalls.setAdapter(allRecentCallsAdapter);
        rvMissedCalls.setHasFixedSize(true);
        rvMissedCalls.setLayoutManager(new LinearLayoutManager(activityrecent, LinearLayoutManager.VERTICAL, false));
        missedRecentCallsAdapter = new MissedRecentCallsAdapter(activityrecent);
        rvMissedCalls.setAdapter(missedRecentCallsAdapter);
        setupSwipeToDeleteAll();
    }

    /**
     * Builds one swipe callback per list; each allows only a left swipe and no drag, and deletes
     * the swiped row from the call log and from both adapters.
     */
    private void setupSwipeToDeleteAll() {
        ItemTouchHelper.SimpleCallback swipeToDeleteCallback = new ItemTouchHelper.SimpleCallback(
                0, ItemTouchHelper.LEFT) {

            private final Drawable icon = ContextCompat.getDrawable(activityrecent, R.drawable.ic_delete_swipe);
            private final ColorDrawable background = new ColorDrawable(Color.RED);

            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {

                // A row cannot be swiped while the all-calls adapter is in selection mode, so
                // swipes and checkbox selection never run at the same time.
                if (allRecentCallsAdapter != null && allRecentCallsAdapter.isSelectionMode()) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false; // Disable drag
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // The row is looked up by its current adapter position; a null model means nothing
                // is deleted.
                int position = viewHolder.getAdapterPosition();
                RecentsModel model = allRecentCallsAdapter.getItem(position);
                if (model != null) {
                    long id = model.getId();
                    deleteCallLogEntry(id, allRecentCallsAdapter, missedRecentCallsAdapter);
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c,
                                    @NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY,
                                    int actionState,
                                    boolean isCurrentlyActive) {

                View itemView = viewHolder.itemView;
                // The icon is centred vertically and kept the same distance from the right edge.
                // Example: a 72 px row with a 24 px icon gives a 24 px margin, so the icon spans
                // top+24 to top+48 and right-48 to right-24.
                int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
                int iconTop = itemView.getTop() + iconMargin;
                int iconBottom = iconTop + icon.getIntrinsicHeight();
                int iconRight = itemView.getRight() - iconMargin;
                int iconLeft = iconRight - icon.getIntrinsicWidth();

                // Draw red background for swipe left
                background.setBounds(
                        itemView.getRight() + (int) dX - 20,
                        itemView.getTop(),
                        itemView.getRight(),
                        itemView.getBottom()
                );
                // The red area runs from right + dX - 20 to the right edge; dX is negative on a
                // left swipe, so right 1080 and dX -300 give left 760, a band 320 px wide, 20 px
                // wider than the gap the row leaves.
                background.draw(c);

                // Show delete icon
                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                icon.draw(c);

                // The row is moved by setting its translation directly instead of calling
                // super.onChildDraw, and the background and icon are painted every frame whatever
                // the actionState.
                itemView.setTranslationX(dX);
            }
        };

        // Same as the all-calls callback, except that after a delete it refreshes the select and
        // more buttons from the missed list.
        ItemTouchHelper.SimpleCallback missedSwipeToDeleteCallback = new ItemTouchHelper.SimpleCallback(
                0, ItemTouchHelper.LEFT) {

            private final Drawable icon = ContextCompat.getDrawable(activityrecent, R.drawable.ic_delete_swipe);
            private final ColorDrawable background = new ColorDrawable(Color.RED);

            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder) {

                // Swipes are blocked while the missed-calls adapter is in selection mode.
                if (missedRecentCallsAdapter != null && missedRecentCallsAdapter.isSelectionMode()) {
                    return 0;
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                RecentsModel model = missedRecentCallsAdapter.getItem(position);
                if (model != null) {
                    long id = model.getId();
                    deleteCallLogEntry(id, allRecentCallsAdapter, missedRecentCallsAdapter);
                    // After 1500 ms the select and more buttons are shown or hidden by whatever
                    // missedCallsList holds at that moment.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (missedCallsList != null && missedCallsList.size() > 0) {
                                txtselect.setVisibility(View.VISIBLE);
                                imgmore.setVisibility(View.VISIBLE);
                            } else {
                                txtselect.setVisibility(View.GONE);
                                imgmore.setVisibility(View.GONE);
                            }
                        }
                    }, 1500);
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c,
                                    @NonNull RecyclerView recyclerView,
                                    @NonNull RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY,
                                    int actionState,
                                    boolean isCurrentlyActive) {

                // Same centring as the all-calls callback: margin = (row height - icon height) /
                // 2, used from both the top and the right edge.
                View itemView = viewHolder.itemView;
                int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
                int iconTop = itemView.getTop() + iconMargin;
                int iconBottom = iconTop + icon.getIntrinsicHeight();
                int iconRight = itemView.getRight() - iconMargin;
                int iconLeft = iconRight - icon.getIntrinsicWidth();

                // Draw red background for swipe left
                background.setBounds(
                        itemView.getRight() + (int) dX - 20,
                        itemView.getTop(),
                        itemView.getRight(),
                        itemView.getBottom()
                );
                background.draw(c);

                // Show delete icon
                icon.setBounds(iconLeft, iconTop, iconRight, iconBottom);
                icon.draw(c);

                // As above, the row follows the finger by dX.
                itemView.setTranslationX(dX);
            }
        };

        // Each helper is attached to its own list, so each callback only ever sees view holders
        // from that list.
        new ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(rvAllCalls);
        new ItemTouchHelper(missedSwipeToDeleteCallback).attachToRecyclerView(rvMissedCalls);
    }

    // Switches between the all-calls and missed-calls tabs ("all_key": 0 = all, 1 = missed)
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // A missing "all_key" extra counts as 0, which shows all calls, and any value other than 0
        // or 1 is ignored. The active tab's tint is removed (null), and the other tab gets
        // "#00000000", fully transparent. showPermissionView runs after show() so that it can hide
        // the containers again if call-log permission is missing.
        @Override
        public void onReceive(Context arg0, Intent intent) {
            int builderalc = intent.getIntExtra("all_key", 0);
            if (builderalc == 0) {
                isShowAllCall = true;
                tvAllCalls.setBackgroundTintList(null);
               tvMissedCalls.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00000000")));
                show(rlAllCalls);
                hide(rlMissedCalls);
                showPermissionView();
            } else if(builderalc == 1){
                isShowAllCall = false;
                tvAllCalls.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#00000000")));
                tvMissedCalls.setBackgroundTintList(null);
                show(rlMissedCalls);
                hide(rlAllCalls);
                showPermissionView();
            }
        }
    };

    /**
     * VISIBLE is set before the 50 ms fade to alpha 1 so that the fade can be seen. Setting a
     * listener, even one that only calls super, replaces the listener that hide() may have left on
     * this view's animator.
     */
    private void show(View view) {
        view.setVisibility(View.VISIBLE);
        view.animate()
                .alpha(1f)
                .setDuration(50)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
    }

    /**
     * Fades to alpha 0 over 100 ms and sets GONE only when the animation ends, so the view keeps
     * its place in the layout during the fade. Alpha stays 0 until show() restores it.
     */
    private void hide(View view) {
        view.animate()
                .alpha(0f)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * A null or empty list leaves that field and its adapter as they were and only switches that
     * tab to its placeholder. Example: 10 all calls and no missed calls with misscallview 0 leaves
     * select and more visible, while misscallview 1 hides them.
     */
    public void setData(ArrayList<RecentsModel> allCallsList, ArrayList<RecentsModel> missedCallsList) {
        if (allCallsList != null && allCallsList.size() > 0) {
            this.allCallsList = allCallsList;
            // Only the container of the tab now showing is revealed, so new data never brings up
            // the hidden tab.
            if (isShowAllCall)
                rlAllCalls.setVisibility(View.VISIBLE);
            txtselect.setVisibility(View.VISIBLE);
            imgmore.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            rvAllCalls.setVisibility(View.VISIBLE);
            tvNoAllCalls.setVisibility(View.GONE);
            allRecentCallsAdapter.setListData(this.allCallsList);
        } else {
            rvAllCalls.setVisibility(View.GONE);
            tvNoAllCalls.setVisibility(View.VISIBLE);
            txtselect.setVisibility(View.GONE);
            imgmore.setVisibility(View.GONE);
        }

        if (missedCallsList != null && missedCallsList.size() > 0) {
            this.missedCallsList = missedCallsList;
            if (!isShowAllCall)
                rlMissedCalls.setVisibility(View.VISIBLE);
            rvMissedCalls.setVisibility(View.VISIBLE);
            tvNoMissedCalls.setVisibility(View.GONE);
            missedRecentCallsAdapter.setListData(this.missedCallsList);
        } else {
            rvMissedCalls.setVisibility(View.GONE);
            tvNoMissedCalls.setVisibility(View.VISIBLE);
            // Right after the line above, the placeholder is always visible, so in practice
            // misscallview alone decides whether the buttons are hidden.
            if (misscallview == 1 && tvNoMissedCalls.getVisibility() == View.VISIBLE) {
                txtselect.setVisibility(View.GONE);
                imgmore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * bringToFront raises the recents layout above its siblings in the parent before the
     * permission check runs.
     */
    public void showView() {
        lyRecents.setVisibility(View.VISIBLE);
        lyRecents.bringToFront();
        showPermissionView();
    }

    /**
     * Lacking either READ_CALL_LOG or WRITE_CALL_LOG hides both tab containers and the title; this
     * method never shows them again once the permissions are granted.
     */
    public void showPermissionView() {
        if (activityrecent.checkSelfPermission(Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_DENIED ||
                activityrecent.checkSelfPermission(Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_DENIED) {
            rlAllCalls.setVisibility(View.GONE);
            rlMissedCalls.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Only the all-calls tab is affected; null or an empty list switches it to its placeholder.
     */
    public void showNoDataContent() {
        if (allCallsList == null || allCallsList.size() <= 0) {
            rvAllCalls.setVisibility(View.GONE);
            tvNoAllCalls.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Deletes the single call-log row whose _ID matches, with the id passed as a bound string
     * argument; the provider requires WRITE_CALL_LOG for this. The id is then removed from each
     * adapter that is not null.
     */
    public void deleteCallLogEntry(long id, AllRecentCallsAdapter allAdapter, MissedRecentCallsAdapter missedAdapter) {
        ContentResolver cr = activityrecent.getContentResolver();
        cr.delete(
                CallLog.Calls.CONTENT_URI,
                CallLog.Calls._ID + "=?",
                new String[]{String.valueOf(id)}
        );
        if (allAdapter != null) {
            allAdapter.removeItemById(id);
        }
        if (missedAdapter != null) {
            missedAdapter.removeItemById(id);
        }
    }
    /**
     * Static reset that callers can use without an instance. It resets both adapters whatever the
     * tab, restores the top bar and label, and leaves the isSelectionMode field unchanged.
     */
    public static void clearSelectionAndHideImgSelect() {
        imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activityrecent,R.attr.ic_unselect_topbar));
        linmaintop.setVisibility(View.VISIBLE);
        lindeleteview.setVisibility(View.GONE);
        lindelete.setVisibility(View.GONE);
        txtitemselect.setText(activityrecent.getString(R.string.str_selected));
        allRecentCallsAdapter.clearSelection();
        allRecentCallsAdapter.setSelectionMode(false);
        missedRecentCallsAdapter.clearSelection();
        missedRecentCallsAdapter.setSelectionMode(false);
    }

    /**
     * Brings the select-all icon into line with whether the current tab's adapter reports every
     * row selected.
     */
    public static void updateImgAllSelectIcon() {
        if (iswhichdata == 0) {
            if (allRecentCallsAdapter.isAllSelected()) {
                imgallselect.setImageResource(R.drawable.ic_select_topbar_both);
            } else {
                imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activityrecent, R.attr.ic_unselect_topbar));
            }
        } else {
            if (missedRecentCallsAdapter.isAllSelected()) {
                imgallselect.setImageResource(R.drawable.ic_select_topbar_both);
            } else {
                imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activityrecent, R.attr.ic_unselect_topbar));
            }
        }
    }
    /**
     * Resets only the icon; selection state and bars are untouched.
     */
    public static void onSelectionCleared() {
        imgallselect.setImageDrawable(Constant.setBothThemeDrawable(activityrecent, R.attr.ic_unselect_topbar));
    }
    /**
     * Counts from the adapter class's static arrayList for the current tab; a null adapter or null
     * list gives 0/0. Example: 3 of 12 selected sets "3/12 " followed by the selected string.
     */
    public static void updateSelectedItemText() {
        int selectedCount = 0;
        int totalCount = 0;
        if (iswhichdata == 0) {
            if (allRecentCallsAdapter != null && AllRecentCallsAdapter.arrayList != null) {
                totalCount = AllRecentCallsAdapter.arrayList.size();
                for (RecentsModel model : AllRecentCallsAdapter.arrayList) {
                    if (model.isSelected()) selectedCount++;
                }
            }
        } else {
            if (missedRecentCallsAdapter != null && MissedRecentCallsAdapter.arrayList != null) {
                totalCount = MissedRecentCallsAdapter.arrayList.size();
                for (RecentsModel model : MissedRecentCallsAdapter.arrayList) {
                    if (model.isSelected()) selectedCount++;
                }
            }
        }
        txtitemselect.setText(selectedCount + "/" + totalCount + " " + activityrecent.getString(R.string.str_selected));
    }
}
