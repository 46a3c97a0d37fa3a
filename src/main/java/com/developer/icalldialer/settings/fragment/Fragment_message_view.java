/*
 * Offers quick text replies after a call: three preset messages and a free-text field, each in a
 * selectable row, with the chosen row showing its send button. Tapping a row sets selectPosition,
 * and setMesssageSelectLayout repaints all rows so only that row is highlighted. The keyboard is
 * hidden or shown as the free-text row loses or gains the selection. Tapping a send button passes
 * that row's current text to sendMessage. sendMessage opens an SMS composer addressed to
 * CallEndScreenActivity.number with the text prefilled.
 */
package com.developer.icalldialer.settings.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.developer.icalldialer.R;
import com.developer.icalldialer.settings.activity.CallEndScreenActivity;
import com.developer.icalldialer.others.Constant;

public class Fragment_message_view extends Fragment {

    LinearLayout notTalkLayout, callLaterLayout, onWayLayout, sendLayout;
    TextView notTalkText, callLaterText, onWayText;
    ImageView selectNotTalk, selectCallLater, selectOnWay;
    ImageView sendNotTalkText, sendCallLaterText, sendOnWayText, sendMesssage;
    EditText messageText;
    /**
     * Selected row: 0 is not-talk, 1 call-later, 2 on-way and 3 free text. It starts at 0, but
     * nothing is highlighted until a row is tapped, because setMesssageSelectLayout runs only from
     * the click handlers.
     */
    int selectPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_message_cdo, container, false);

        notTalkLayout = (LinearLayout) rootView.findViewById(R.id.notTalkLayout);
        callLaterLayout = (LinearLayout) rootView.findViewById(R.id.callLaterLayout);
        onWayLayout = (LinearLayout) rootView.findViewById(R.id.onWayLayout);
        sendLayout = (LinearLayout) rootView.findViewById(R.id.sendLayout);

        selectNotTalk = (ImageView) rootView.findViewById(R.id.selectNotTalk);
        selectCallLater = (ImageView) rootView.findViewById(R.id.selectCallLater);
        selectOnWay = (ImageView) rootView.findViewById(R.id.selectOnWay);

        notTalkText = (TextView) rootView.findViewById(R.id.notTalkText);
        callLaterText = (TextView) rootView.findViewById(R.id.callLaterText);
        onWayText = (TextView) rootView.findViewById(R.id.onWayText);

        sendNotTalkText = (ImageView) rootView.findViewById(R.id.sendNotTalkText);
        sendCallLaterText = (ImageView) rootView.findViewById(R.id.sendCallLaterText);
        sendOnWayText = (ImageView) rootView.findViewById(R.id.sendOnWayText);
        sendMesssage = (ImageView) rootView.findViewById(R.id.sendMesssage);

        messageText = (EditText) rootView.findViewById(R.id.messageText);

        // The four row listeners differ only in the index they store. Every change of selection
        // goes through setMesssageSelectLayout, so the row states are always repainted together.
        notTalkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = 0;
                setMesssageSelectLayout();
            }
        });

        callLaterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = 1;
                setMesssageSelectLayout();
            }
        });

        onWayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = 2;
                setMesssageSelectLayout();
            }
        });

        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPosition = 3;
                setMesssageSelectLayout();
            }
        });

        sendNotTalkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preset sends read the row's TextView at tap time, so whatever text the layout
                // holds then is what gets sent.
                sendMessage(notTalkText.getText().toString());
            }
        });

        sendCallLaterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(callLaterText.getText().toString());
            }
        });

        sendOnWayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage(onWayText.getText().toString());
            }
        });

        sendMesssage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The free-text message is sent exactly as typed, including an empty string;
                    // the composer still opens.
                    sendMessage(messageText.getText().toString());
                }
            });

        return rootView;
    }

    /**
     * Each branch sets all three preset rows. The selected row gets the theme color, a visible
     * send icon and the selected drawable. The other rows get the themed text color, a hidden send
     * icon and the unselected drawable. An index outside 0..3 changes nothing.
     */
    public void setMesssageSelectLayout() {

        // Relies on getContext(), so this must run while the fragment is attached, as it is during
        // the click handlers that call it.
        InputMethodManager imgr = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        if (selectPosition == 0) {
            notTalkText.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
            sendNotTalkText.setVisibility(View.VISIBLE);
            selectNotTalk.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_select_end));

            callLaterText.setTextColor(Constant.setBothThemeColor(getActivity(), R.attr.text_color));
            sendCallLaterText.setVisibility(View.GONE);
            selectCallLater.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_unselect_end));

            onWayText.setTextColor(Constant.setBothThemeColor(getActivity(), R.attr.text_color));
            sendOnWayText.setVisibility(View.GONE);
            selectOnWay.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_unselect_end));

            // Selecting a preset hides the keyboard and the free-text send button.
            imgr.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
            sendMesssage.setVisibility(View.GONE);
            sendMesssage.setVisibility(View.GONE);
        } else if (selectPosition == 1) {
            callLaterText.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
            sendCallLaterText.setVisibility(View.VISIBLE);
            selectCallLater.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_select_end));

            onWayText.setTextColor(Constant.setBothThemeColor(getActivity(), R.attr.text_color));
            sendOnWayText.setVisibility(View.GONE);
            selectOnWay.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_unselect_end));

            notTalkText.setTextColor(Constant.setBothThemeColor(getActivity(), R.attr.text_color));
            sendNotTalkText.setVisibility(View.GONE);
            selectNotTalk.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_unselect_end));

            // Only this branch also clears focus from the text field before hiding the keyboard.
            messageText.clearFocus();
            imgr.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
            sendMesssage.setVisibility(View.GONE);
        } else if (selectPosition == 2) {
            onWayText.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
            sendOnWayText.setVisibility(View.VISIBLE);
            selectOnWay.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_select_end));

            notTalkText.setTextColor(Constant.setBothThemeColor(getActivity(), R.attr.text_color));
            sendNotTalkText.setVisibility(View.GONE);
            selectNotTalk.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_unselect_end));

            callLaterText.setTextColor(Constant.setBothThemeColor(getActivity(), R.attr.text_color));
            sendCallLaterText.setVisibility(View.GONE);
            selectCallLater.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_unselect_end));

            imgr.hideSoftInputFromWindow(messageText.getWindowToken(), 0);
            sendMesssage.setVisibility(View.GONE);
            sendMesssage.setVisibility(View.GONE);

        } else if (selectPosition == 3) {
            onWayText.setTextColor(Constant.setBothThemeColor(getActivity(), R.attr.text_color));
            sendOnWayText.setVisibility(View.GONE);
            selectOnWay.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_unselect_end));

            notTalkText.setTextColor(Constant.setBothThemeColor(getActivity(), R.attr.text_color));
            sendNotTalkText.setVisibility(View.GONE);
            selectNotTalk.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_unselect_end));

            callLaterText.setTextColor(Constant.setBothThemeColor(getActivity(), R.attr.text_color));
            sendCallLaterText.setVisibility(View.GONE);
            selectCallLater.setImageDrawable(Constant.setBothThemeDrawable(getActivity(), R.attr.ic_unselect_end));

            sendMesssage.setVisibility(View.VISIBLE);
            // Focus is requested first because showSoftInput opens the keyboard only for the view
            // that has input focus. SHOW_IMPLICIT marks the request as not explicitly made by the
            // user.
            messageText.requestFocus();
            imgr.showSoftInput(messageText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Opens an SMS rather than sending one: ACTION_SENDTO with an smsto: URI starts a messaging
     * app with the recipient filled in. The sms_body extra becomes the draft text, and the user
     * confirms the send in that app.
     */
    public void sendMessage(String msg) {
        try {
            Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            // The presets are replies to the caller of the call that just ended.
            smsIntent.setData(Uri.parse("smsto:" + CallEndScreenActivity.number));
            smsIntent.putExtra("sms_body", msg);
            // If no app handles the intent, startActivity throws ActivityNotFoundException. The
            // catch prints it, and the tap has no visible effect.
            startActivity(smsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
