/*
 * Drives the dialer keypad screen inside a host activity: it finds the views, wires the twelve
 * keypad buttons, backspace, call and "add number" actions, and on each showView applies the saved
 * wallpaper and button style from preferences. Typed digits are inserted at the cursor of a shared
 * EditText. A text watcher filters a combined contacts-plus-recents list into a suggestion
 * RecyclerView. That combined list is rebuilt only when an "UPDATEDATACALL" broadcast arrives.
 * Long presses on 1–9 open speed-dial dialogs whose assignments are stored in preferences keyed by
 * the digit itself. The constructor must run before showView, because showView reads the button
 * style list the constructor fills.
 */
package com.developer.icalldialer.view_control;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.AllContactListActivity;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.utils.AppManageUtils;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.custom_view.RepeatListener;
import com.developer.icalldialer.model.ContactsChildModel;
import com.developer.icalldialer.model.ContactsHeaderModel;
import com.developer.icalldialer.model.NameNumberModel;
import com.developer.icalldialer.model.RecentsModel;
import com.developer.icalldialer.others.AppUtils;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.others.ContactUtils;
import com.developer.icalldialer.settings.adapter.NumberFilterAdapter;
import com.developer.icalldialer.settings.others.KeypadButtonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.blurry.Blurry;

/**
 * Construct once per host activity after its layout is set, since every view is looked up by id
 * from that activity.
 */
public class CallingViewControl {

    protected Activity activity;
    /**
     * Static, so every instance shares this one reference and the most recently constructed
     * instance overwrites it.
     */
    public static EditText tvNumber;
    protected ImageView ly0, ly1, ly2, ly3, ly4, ly5, ly6, ly7, ly8, ly9, lyStar, lyHash, ivCall;
    /**
     * Built while the ly fields are still null, so every slot starts null; initView fills each
     * slot by looking up the id at the same index of lyButtonId.
     */
    protected ImageView[] lyButton = {ly1, ly2, ly3, ly4, ly5, ly6, ly7, ly8, ly9, lyStar, ly0, lyHash};
    /**
     * Order is 1–9, star, 0, hash, which is why index 10 is the "0" key and index 9 is "*" in the
     * click and long-click wiring.
     */
    protected int[] lyButtonId = {R.id.ly_1, R.id.ly_2, R.id.ly_3, R.id.ly_4, R.id.ly_5, R.id.ly_6, R.id.ly_7, R.id.ly_8, R.id.ly_9, R.id.ly_star, R.id.ly_0, R.id.ly_hash};
    private ImageView ivKeypadWallpaper;
    protected int selectedButtonStyle;
    protected ArrayList<int[]> buttonStyleList;
    private RelativeLayout rlCalling, rlClearNumber;
    private RecyclerView rlsearchdata;
    /**
     * Set by searchNumber; while true, tapping the add-number text does nothing.
     */
    private boolean hasResult = false;
    private TextView txtaddnumber;
    /**
     * combinedNameNumbers stays empty until the first broadcast arrives, so typing finds no
     * suggestions before then.
     */
    public ArrayList<NameNumberModel> contactsNameNumbers, recentsNameNumbers, combinedNameNumbers = new ArrayList<>(), filteredList = new ArrayList<>();

    /**
     * Rebuilds the search source from the contact and recent-call lists held in Constant whenever
     * the "UPDATEDATACALL" action is broadcast.
     */
    BroadcastReceiver broadcastupdatelist = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            contactsNameNumbers = extractNameNumberFromContacts(Constant.allcontactlist);
            recentsNameNumbers = extractNameNumberFromRecents(Constant.allCallListforback);

            // A fresh list is assigned rather than cleared, so a text watcher iterating the old
            // list is unaffected.
            combinedNameNumbers = new ArrayList<>();
            combinedNameNumbers.addAll(contactsNameNumbers);
            combinedNameNumbers.addAll(recentsNameNumbers);

            // The round trip through a HashSet drops entries that NameNumberModel's equals and
            // hashCode treat as equal, and loses the contacts-then-recents order.
            Set<NameNumberModel> set = new HashSet<>(combinedNameNumbers);
            combinedNameNumbers.clear();
            combinedNameNumbers.addAll(set);
        }
    };
    public NumberFilterAdapter numberFilterAdapter;

    /**
     * initView must come before bindData because bindData attaches listeners to the views initView
     * looks up.
     */
    public CallingViewControl(Activity activity) {
        this.activity = activity;
        initView();
        bindData();
        buttonStyleList = new ArrayList<>(KeypadButtonUtils.keypadButtonStyleList());

    }

    private void initView() {

        ivKeypadWallpaper = activity.findViewById(R.id.iv_keypad_wallpaper);
        rlCalling = activity.findViewById(R.id.rl_calling);
        tvNumber = activity.findViewById(R.id.tv_number);
        rlsearchdata = activity.findViewById(R.id.rlsearchdata);
        ivCall = activity.findViewById(R.id.iv_call);
        rlClearNumber = activity.findViewById(R.id.rl_clear_number);
        txtaddnumber = activity.findViewById(R.id.txtaddnumber);

        // Twelve lookups, pairing lyButton[i] with lyButtonId[i], so both arrays must keep the
        // same order and length.
        for (int i = 0; i < lyButton.length; i++) {
            lyButton[i] = activity.findViewById(lyButtonId[i]);
        }

        // From API 26 the exported flag is passed explicitly, so the receiver can get the
        // broadcast from outside the app; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.registerReceiver(broadcastupdatelist, new IntentFilter("UPDATEDATACALL"), Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(broadcastupdatelist, new IntentFilter("UPDATEDATACALL"));
        }


        // The adapter is handed filteredList here, but the watcher below replaces that list and
        // passes each new one through setListData.
        rlsearchdata.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        numberFilterAdapter = new NumberFilterAdapter(activity, filteredList);
        rlsearchdata.setAdapter(numberFilterAdapter);

        tvNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new list is built on every keystroke so results from the previous query never
                // carry over.
                if (filteredList != null) {
                    filteredList = new ArrayList<>();
                }
                String query = s.toString().trim();
                // A blank query, for example after deleting the last digit, yields an empty list
                // and clears the suggestions.
                if (query.isEmpty()) {

                    filteredList = new ArrayList<>();
                } else {
                    // Filter list based on input
                    for (NameNumberModel contact : combinedNameNumbers) {
                        // Plain substring match on the stored number: the query "23" matches
                        // "0123456" but not "2-3", and names are never searched.
                        String phone = contact.getNumber();
                        if (phone != null && phone.contains(query)) {
                            filteredList.add(contact);
                        }
                    }
                }

                numberFilterAdapter.setListData(filteredList);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The index selects both the call-button drawable and the per-key drawable row in
     * buttonStyleList, so it must be a valid index in both.
     */
    private void setKeypadButtonStyle(int selectedButtonStyle) {
        ivCall.setImageDrawable(activity.getResources().getDrawable(KeypadButtonUtils.button_call_style[selectedButtonStyle]));

        // Runs for all twelve keys, using drawable j of the chosen style row for lyButton[j].
        for (int j = 0; j < lyButton.length; j++) {
            lyButton[j].setImageDrawable(activity.getResources().getDrawable(buttonStyleList.get(selectedButtonStyle)[j]));

            // Only the style indices listed here get a tint; every other style shows its drawables
            // with the tint removed.
            if (selectedButtonStyle == 0 || selectedButtonStyle == 3 ||
                    selectedButtonStyle == 6 || selectedButtonStyle == 9 || selectedButtonStyle == 17
                    || selectedButtonStyle == 19 || selectedButtonStyle == 21
                    || selectedButtonStyle == 23 || selectedButtonStyle == 24 || selectedButtonStyle == 26) {

                // The color is stored per style under KEYPAD_BUTTON_COLOR plus "_" plus the index,
                // so style 3 reads the key ending "_3" and falls back to defaultButtonColor when
                // nothing is saved.
                if (Constant.readString(activity, Constant.KEYPAD_BUTTON_COLOR + "_" + selectedButtonStyle, KeypadButtonUtils.defaultButtonColor).length() > 0) {
                    lyButton[j].setImageTintList(ColorStateList.valueOf(Color.parseColor(Constant.readString(activity, Constant.KEYPAD_BUTTON_COLOR + "_" + selectedButtonStyle, KeypadButtonUtils.defaultButtonColor))));
                } else {
                    // If the saved color is an empty string, style 0 still falls back to the
                    // default color, while the other tintable styles drop the tint.
                    if (selectedButtonStyle == 0) {
                        lyButton[j].setImageTintList(ColorStateList.valueOf(Color.parseColor(KeypadButtonUtils.defaultButtonColor)));
                    } else {
                        lyButton[j].setImageTintList(null);
                    }
                }
            } else {
                lyButton[j].setImageTintList(null);
            }
        }
    }

    /**
     * An empty or missing saved path shows the theme's keypad background; otherwise the image at
     * that file path is shown, blurred or as-is.
     */
    private void setKeypadWallpaper() {

        String path = Constant.readString(activity, Constant.KEY_KEYPAD_WALLPAPER_PATH, "");
        boolean blur = Constant.readBoolean(activity, Constant.KEY_BLUR_ENABLE, false);

        if (path != null && !path.equals("")) {
            ivKeypadWallpaper.setVisibility(View.VISIBLE);
            // The file is decoded on the calling thread and may be null if it cannot be read, in
            // which case the posted task leaves the view unchanged.
            if (blur) {
                Bitmap mainBitmap = BitmapFactory.decodeFile(path);

                // Posting to the view defers the blur until the message queue runs it, after the
                // current layout pass.
                ivKeypadWallpaper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mainBitmap == null) {
                            return;
                        }

                        // The bitmap is halved before blurring to cut the work, so a 1080×1920
                        // image is blurred at 540×960.
                        Bitmap resizedBitmap = Bitmap.createScaledBitmap(mainBitmap, mainBitmap.getWidth() / 2, mainBitmap.getHeight() / 2, true);
                        Blurry.with(activity).from(resizedBitmap).into(ivKeypadWallpaper);
                    }
                });


            } else {
                // Without blur, Glide loads the path directly into the view.
                Glide.with(activity).load(path).into(ivKeypadWallpaper);
            }
        } else {
            ivKeypadWallpaper.setVisibility(View.VISIBLE);
            ivKeypadWallpaper.setImageDrawable(Constant.setBothThemeDrawable(activity, R.attr.ic_keypad_bg));
        }
    }

    /**
     * Attaches all touch, click and long-click handlers; it relies on initView having filled
     * lyButton and the other views.
     */
    private void bindData() {

        // The clear control deletes repeatedly while held, using the 200 and 100 values given to
        // RepeatListener.
        rlClearNumber.setOnTouchListener(new RepeatListener(200, 100, new RepeatListener.OnRepeatTouchListener() {
            @Override
            public void onTouchMove(boolean isChanged) {
                // Deletes the character just before the cursor: with "1234" and the cursor at 2,
                // the text becomes "134" and the cursor moves to 1.
                int cursorPosition = tvNumber.getSelectionStart();
                String updatedNumberStr = tvNumber.getText().toString();

                // Nothing is deleted when the field is empty or the cursor is at the start.
                if (!updatedNumberStr.isEmpty() && cursorPosition > 0) {
                    updatedNumberStr = updatedNumberStr.substring(0, cursorPosition - 1) + updatedNumberStr.substring(cursorPosition);
                    tvNumber.setText(updatedNumberStr);
                    tvNumber.setSelection(cursorPosition - 1);
                    // The contact lookup runs only when RepeatListener reports a change; onTouchUp
                    // always does one final lookup with the remaining text.
                    if (isChanged) {
                        searchNumber(updatedNumberStr);
                    }
                    // After the last character is removed, the clear control and add-number text
                    // are hidden until appendNumber shows them again.
                    if (updatedNumberStr.isEmpty() && rlClearNumber.getVisibility() == View.VISIBLE) {
                        rlClearNumber.setVisibility(View.INVISIBLE);
                        txtaddnumber.setVisibility(View.INVISIBLE);
                    }
                }

            }

            @Override
            public void onTouchUp() {
                searchNumber(tvNumber.getText().toString());
            }
        }));
        // The system keyboard is kept from opening, so input comes only from the on-screen keypad
        // while the field still holds focus and a cursor.
        tvNumber.setShowSoftInputOnFocus(false);
        tvNumber.requestFocus();
        // Adds a second text watcher and a clipboard listener that keep the clear control's
        // visibility in step with the text.
        setupEditTextWithClearButton(tvNumber, rlClearNumber);
        txtaddnumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system "insert contact" screen prefilled with the formatted number,
                // but only when searchNumber found no existing contact name for it.
                if (!hasResult) {
                    try {
                        String number = tvNumber.getText().toString().trim();
                        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
                        intent.putExtra("finishActivityOnSaveCompleted", true);
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, AppUtils.formatPhoneNo(number.trim()));

                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, activity.getString(R.string.add_contact_not_supported), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Each key inserts its character at the cursor, following the lyButtonId order: indices
        // 0–8 are "1"–"9", 9 is "*", 10 is "0" and 11 is "#".
        lyButton[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("1");
            }
        });
        lyButton[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("2");
            }
        });
        lyButton[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("3");
            }
        });
        lyButton[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("4");
            }
        });
        lyButton[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("5");
            }
        });
        lyButton[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("6");
            }
        });
        lyButton[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("7");
            }
        });
        lyButton[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("8");
            }
        });
        lyButton[8].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("9");
            }
        });
        lyButton[9].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("*");
            }
        });
        lyButton[10].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("0");
            }
        });
        lyButton[11].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appendNumber("#");
            }
        });

        ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = tvNumber.getText().toString().trim();
                // The number is trimmed first, so a field holding only spaces counts as empty and
                // just shows a toast.
                if (number.isEmpty()) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.pleaseenterphonenumber), Toast.LENGTH_SHORT).show();
                } else if (isAlreadyDefaultDialer()) {
                    BaseActivity.callStart(activity, number);
                    tvNumber.setText("");
                } else {
                    Constant.showMakeDefaultDialerDialog(activity, 1);
                }
            }
        });

        // Long press on keys 1–9 opens the speed-dial dialog for that digit; "*" and "#" have no
        // long-press action.
        lyButton[0].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetSpeedDialDialog("1");
                return true;
            }
        });
        lyButton[1].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetSpeedDialDialog("2");
                return true;
            }
        });
        lyButton[2].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetSpeedDialDialog("3");
                return true;
            }
        });
        lyButton[3].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetSpeedDialDialog("4");
                return true;
            }
        });
        lyButton[4].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetSpeedDialDialog("5");
                return true;
            }
        });
        lyButton[5].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetSpeedDialDialog("6");
                return true;
            }
        });
        lyButton[6].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetSpeedDialDialog("7");
                return true;
            }
        });
        lyButton[7].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetSpeedDialDialog("8");
                return true;
            }
        });
        lyButton[8].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetSpeedDialDialog("9");
                return true;
            }
        });
        // Long press on the "0" key inserts "+" for international numbers instead of opening speed
        // dial.
        lyButton[10].setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                appendNumber("+");
                return true;
            }
        });
    }

    /**
     * Flattens the grouped contacts into one NameNumberModel per child entry; a null or empty
     * input returns a new empty list.
     */
    public ArrayList<NameNumberModel> extractNameNumberFromContacts(ArrayList<ContactsHeaderModel> contactHeaders) {
        ArrayList<NameNumberModel> nameNumbers = new ArrayList<>();
        if (contactHeaders == null || contactHeaders.isEmpty()) {
            return nameNumbers;
        }

        // A contact with several child entries contributes one model per entry.
        for (ContactsHeaderModel header : contactHeaders) {
            List<ContactsChildModel> children = header.getChildList();
            for (ContactsChildModel child : children) {
                nameNumbers.add(new NameNumberModel(child.getName(), child.getNumber(), child.getThumb()));
            }
        }
        return nameNumbers;
    }

    /**
     * One model per recent-call row, so a number called repeatedly appears once per call until the
     * receiver's HashSet pass removes equal entries.
     */
    public static ArrayList<NameNumberModel> extractNameNumberFromRecents(ArrayList<RecentsModel> recentsList) {
        ArrayList<NameNumberModel> nameNumbers = new ArrayList<>();
        if (recentsList == null || recentsList.isEmpty()) {
            return nameNumbers;
        }
        for (RecentsModel recent : recentsList) {
            nameNumbers.add(new NameNumberModel(recent.getName(), recent.getNumber(), recent.getThumb()));
        }
        return nameNumbers;
    }

    /**
     * True only when the package name TelecomManager reports as the default dialer equals this
     * app's package name.
     */
    public boolean isAlreadyDefaultDialer() {
        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        return activity.getPackageName().equals(telecomManager.getDefaultDialerPackage());
    }


    /**
     * Looks up a display name for the typed number; a non-empty name means a saved contact exists,
     * which disables the add-number action.
     */
    public void searchNumber(String number) {
        String nameResult = ContactUtils.searchDisplayName(activity, number);
        // When there is no match, the add-number label is reset to its default text.
        if (nameResult != null && nameResult.length() > 0) {
            hasResult = true;
        } else {
            txtaddnumber.setText(activity.getResources().getString(R.string.addnumber));
            hasResult = false;
        }

    }

    /**
     * Inserts the text at the cursor rather than appending it, then looks up the new number.
     */
    private void appendNumber(String number) {
        String updatedNumberStr = tvNumber.getText().toString();
        int cursorPosition = tvNumber.getSelectionStart();

        // With "12" and the cursor at 1, pressing "5" gives "152".
        updatedNumberStr = updatedNumberStr.substring(0, cursorPosition) + number + updatedNumberStr.substring(cursorPosition);
        tvNumber.setText(updatedNumberStr);
        // The cursor moves past the inserted text, so with "+" it advances by one.
        tvNumber.setSelection(cursorPosition + number.length());
        searchNumber(updatedNumberStr);

        // The first key press after the field was emptied makes the clear control and add-number
        // text visible again.
        if (this.rlClearNumber.getVisibility() == View.INVISIBLE) {
            this.rlClearNumber.setVisibility(View.VISIBLE);
            this.txtaddnumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The speed-dial assignment is stored in preferences under the digit string itself; an empty
     * value means the digit is unassigned.
     */
    private void showSetSpeedDialDialog(String speedDial) {
        final String number = speedDial;
        // An assigned digit goes straight to the call/edit/remove dialog instead of the "set"
        // dialog.
        if (!Constant.readString(activity, speedDial, "").equals("")) {
            showEditSpeedDialDialog(number);
        } else {
            // The dialog fills the width with a transparent window background, so the layout's own
            // background is what shows.
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.speeddialsetdialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            TextView tvSet = dialog.findViewById(R.id.tv_set);
            TextView tcCancel = dialog.findViewById(R.id.tv_cancel);
            tcCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Opens the contact picker in speed-dial mode for this digit, passed through the
            // interstitial-ad loader, and only when a network connection is reported.
            tvSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppManageUtils.isNextworkConnected(activity)) {

                        Intent intent = new Intent(activity, AllContactListActivity.class);
                        intent.putExtra("action", Constant.ACTION_SPEED_DIAL);
                        intent.putExtra("number", number);
                        MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);

                    }
                    // The dialog closes whether or not the picker was opened.
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Shows the number stored for the digit and lets the user call it, pick a new contact, or
     * clear the assignment.
     */
    private void showEditSpeedDialDialog(String speedDial) {
        final String number = speedDial;
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.speeddialremovedialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        TextView txtNumber = dialog.findViewById(R.id.txtnumber);
        TextView tvRemove = dialog.findViewById(R.id.tv_remove);
        TextView tvEdit = dialog.findViewById(R.id.tv_edit);
        TextView tvCall = dialog.findViewById(R.id.tv_call);
        // The stored number is read again inside each handler rather than captured once, so every
        // action uses the value current at tap time.
        txtNumber.setText(activity.getResources().getString(R.string.str_speeddialfor) + " " + Constant.readString(activity, number, ""));
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.callStart(activity, Constant.readString(activity, number, ""));
                dialog.dismiss();
            }
        });
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppManageUtils.isNextworkConnected(activity)) {

                    Intent intent = new Intent(activity, AllContactListActivity.class);
                    intent.putExtra("action", Constant.ACTION_SPEED_DIAL);
                    intent.putExtra("number", number);
                    MasterCommanAdClass.loadInterstitialSequnceAd(activity, intent);

                }
                dialog.dismiss();
            }
        });

        // Writing an empty string unassigns the digit, so its next long press shows the "set"
        // dialog again.
        tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.writeString(activity, number, "");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Call each time the keypad is brought on screen: it reloads the saved style and wallpaper,
     * shows the layout above its siblings and resets the input.
     */
    public void showView() {
        // Style 0 is used when nothing has been saved.
        selectedButtonStyle = Constant.readInteger(activity, Constant.KEYPAD_BUTTON_STYLE, 0);
        setKeypadWallpaper();
        setKeypadButtonStyle(selectedButtonStyle);
        rlCalling.setVisibility(View.VISIBLE);
        rlCalling.bringToFront();
        // Clearing the field fires both text watchers, which empty the suggestions and hide the
        // clear control.
        tvNumber.setText("");

        if (this.rlClearNumber.getVisibility() == View.VISIBLE) {
            this.rlClearNumber.setVisibility(View.INVISIBLE);
            this.txtaddnumber.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static and independent of instance state, so it can be applied to any EditText and clear
     * control pair.
     */
    public static void setupEditTextWithClearButton(EditText editText, RelativeLayout rlClearNumber) {
        RelativeLayout clearButton = rlClearNumber;
         ClipboardManager clipboard = (ClipboardManager)  editText.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // Show the clear button only when there is text
        if (editText.getText().toString().isEmpty()) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        // Listen to text changes in EditText
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Visibility follows text length on every edit, including edits made in code with
            // setText.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Rechecks the clear control whenever the primary clip changes and its first item has
        // text, basing visibility on the field's current content.
        ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
            @Override
            public void onPrimaryClipChanged() {
                ClipData clip = clipboard.getPrimaryClip();
                if (clip != null) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item.getText() != null) {
                        if (!editText.getText().toString().isEmpty()) {
                            clearButton.setVisibility(View.VISIBLE);
                        } else {
                            clearButton.setVisibility(View.INVISIBLE);
                        }

                    }
                }
            }
        };
        // The attach callback does not fire for a view that is already attached, so registration
        // happens immediately in that case.
        if (editText.isAttachedToWindow()) {
            clipboard.addPrimaryClipChangedListener(clipListener);
        }
        // The clipboard listener is added on attach and removed on detach, so it is registered
        // only while the field is in a window.
        editText.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                clipboard.addPrimaryClipChangedListener(clipListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                clipboard.removePrimaryClipChangedListener(clipListener);
            }
        });
    }
}
