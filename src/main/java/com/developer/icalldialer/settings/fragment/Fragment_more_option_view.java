/*
 * Wires four buttons of the call end screen's options page in onViewCreated. The layout is passed
 * to the Fragment constructor, so no onCreateView override is needed. Calendar and browser go
 * through openApp, and mail and messages go to ContactUtils.
 */
package com.developer.icalldialer.settings.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.developer.icalldialer.R;
import com.developer.icalldialer.others.ContactUtils;
import com.developer.icalldialer.settings.activity.CallEndScreenActivity;

/**
 * More options page of the call end screen: opens the calendar, a mail composer, a browser, or the
 * SMS app for the caller.
 */
public class Fragment_more_option_view extends Fragment {

    public Fragment_more_option_view() {
        super(R.layout.fragment_more_option);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.findViewById(R.id.calendar).setOnClickListener(v -> openApp(Intent.CATEGORY_APP_CALENDAR));
        view.findViewById(R.id.sendMail).setOnClickListener(v -> ContactUtils.openMailApp(requireActivity(), ""));
        view.findViewById(R.id.web).setOnClickListener(v -> openApp(Intent.CATEGORY_APP_BROWSER));
        // CallEndScreenActivity.number is read at each tap, so the message goes to whatever number
        // that static field holds at that moment.
        view.findViewById(R.id.messages).setOnClickListener(v -> ContactUtils.openSMSApp(requireActivity(), CallEndScreenActivity.number));
    }

    private void openApp(String category) {
        try {
            // Asks for the main activity of the app that handles the category; with no such app
            // the tap is logged and ignored.
            startActivity(Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, category));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
