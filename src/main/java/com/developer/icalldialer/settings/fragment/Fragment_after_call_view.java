/*
 * Shows a summary for the number held in CallEndScreenActivity after a call ends: how many logged
 * calls contain that number, and the first missed call from it with its name, number and time.
 * Each time the view is created, it asks CallListObserver for all calls and missed calls and
 * stores copies in Constant's static lists. If the fragment is still attached, showCalls then
 * reads those lists back and fills the views. Tapping the total-calls area clears the static
 * CallEndScreenActivity reference and restarts the app at SplashActivity in a fresh task.
 */
package com.developer.icalldialer.settings.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.developer.icalldialer.R;
import com.developer.icalldialer.fetch.CallListObserver;
import com.developer.icalldialer.activity.SplashActivity;
import com.developer.icalldialer.model.RecentsModel;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.activity.CallEndScreenActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Fragment_after_call_view extends Fragment {

    LinearLayout missedCallLayout, totalCallLayout;
    ArrayList<RecentsModel> allCallList, allmissCallList;
    /**
     * Counts calls in allCallList whose number contains the ended call's number. It is reset at
     * the start of each showCalls, so a repeat run does not add to the previous total.
     */
    int matchCount = 0;
    TextView totalCallCount, contactName, contactNumber, callTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_after_call, container, false);

        totalCallCount = (TextView) rootView.findViewById(R.id.totalCallCount);
        contactName = (TextView) rootView.findViewById(R.id.contactName);
        contactNumber = (TextView) rootView.findViewById(R.id.contactNumber);
        callTime = (TextView) rootView.findViewById(R.id.callTime);
        missedCallLayout = (LinearLayout) rootView.findViewById(R.id.missedCallLayout);

        totalCallLayout = (LinearLayout) rootView.findViewById(R.id.totalCallLayout);
        totalCallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the static field so it no longer holds the call-end activity once that
                // activity's task is cleared below.
                if (CallEndScreenActivity.callEndScreenActivity != null) {
                    CallEndScreenActivity.callEndScreenActivity = null;
                }

                Intent i = new Intent(getContext(), SplashActivity.class);
                // NEW_TASK combined with CLEAR_TASK finishes the activities in the app's task,
                // including the call-end screen, and leaves SplashActivity as the task's only
                // activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        // The summary is about the call that just ended, so the lists are loaded afresh through
        // MainActivity's call-log loader each time the page is created.
        new CallListObserver(requireActivity()).startObserver((allCalls, missedCalls) -> {
            // Copies are stored rather than the callback's own lists, so later changes to the
            // loader's lists do not alter what showCalls reads.
            Constant.allCallListforback = new ArrayList<>(allCalls);
            Constant.allMissCallListforback = new ArrayList<>(missedCalls);
            // The load is asynchronous and can finish after the fragment is detached.
            // getResources() would then throw, so the views are filled only while the fragment is
            // added.
            if (isAdded()) showCalls();
        });

        return rootView;
    }

    private void showCalls() {
        // Both lists are shared static data in Constant. A null call list leaves the count text as
        // inflated; the missed-call section shows only when a missed call from the number is found.
        allCallList = Constant.allCallListforback;
        allmissCallList = Constant.allMissCallListforback;

        if (allCallList != null) {
            matchCount = 0;
            for (int i = 0; i < allCallList.size(); i++) {
                // The match is by substring, not equality: with number 12345, a logged +9112345
                // counts, and so would 123456.
                if (allCallList.get(i).getNumber().contains(CallEndScreenActivity.number)) {
                    matchCount++;
                }
            }
            String textSttring = String.valueOf(matchCount);

            // The label uses the contact name when it is non-empty and the raw number otherwise,
            // formatted as the count, the callswith string, then the name or number.
            if (CallEndScreenActivity.name != null && CallEndScreenActivity.name.length() > 0) {
                totalCallCount.setText(textSttring + " " + getResources().getString(R.string.str_callswith) + " " + CallEndScreenActivity.name);
            } else {
                totalCallCount.setText(textSttring + " " + getResources().getString(R.string.str_callswith) + " " + CallEndScreenActivity.number);
            }
        }

        // The layout is hidden first, so it stays hidden when the missed list is null or has no
        // entry for the number.
        missedCallLayout.setVisibility(View.GONE);
        if (allmissCallList != null) {
            for (int i = 0; i < allmissCallList.size(); i++) {
                if (allmissCallList.get(i).getNumber().contains(CallEndScreenActivity.number)) {
                    missedCallLayout.setVisibility(View.VISIBLE);

                    if (CallEndScreenActivity.name != null && CallEndScreenActivity.name.length() > 0) {
                        contactName.setText(CallEndScreenActivity.name);
                    } else {
                        contactName.setText(getResources().getString(R.string.private_number));
                    }

                    contactNumber.setText(CallEndScreenActivity.number);

                    Date date = new Date();
                    // The new Date() is replaced at once, so the shown time is always the missed
                    // entry's own date.
                    date = allmissCallList.get(i).getDate();

                    // The pattern gives day-month-year with a 12-hour clock and an AM/PM marker in
                    // the device locale. For example, 14:05 shows as 02:05 PM in English locales.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault());
                    String dateString = sdf.format(date);
                    callTime.setText(dateString);

                    // Stops at the first matching entry, so only one missed call is shown,
                    // whichever comes first in the list's order.
                    break;
                }
            }
        }
    }

}
