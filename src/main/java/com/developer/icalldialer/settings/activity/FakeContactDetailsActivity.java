package com.developer.icalldialer.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;

/**
 * Edits the caller shown by the fake incoming call: first and last name, company, number and
 * photo. Nothing is stored until Save.
 */
public class FakeContactDetailsActivity extends BaseActivity {

    private ImageView civProfile;
    private EditText etFirstName, etLastName, etCompanyName, etNumber;

    /**
     * The photo as a content uri string, kept readable after restarts by a persisted grant. An
     * empty string means no photo.
     */
    protected String profile = "";

    private final ActivityResultLauncher<String[]> pickPhotoLauncher = registerForActivityResult(
            new ActivityResultContracts.OpenDocument(),
            uri -> {
                // A cancelled picker returns null and leaves the current photo.
                if (uri != null) {
                    getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    profile = uri.toString();
                    showProfile();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_contact_details);

        initView();
        bindData();
    }

    private void initView() {
        civProfile = findViewById(R.id.civ_profile);
        etFirstName = findViewById(R.id.et_first_name);
        etLastName = findViewById(R.id.et_last_name);
        etCompanyName = findViewById(R.id.et_company_name);
        etNumber = findViewById(R.id.et_enter_number);
    }

    private void bindData() {
        // Pre-filled with the same defaults FakeIncomingCallActivity falls back to, so the form
        // shows what the fake call will show.
        profile = Constant.readString(this, Constant.KEY_FAKE_PROFILE, "");
        etFirstName.setText(Constant.readString(this, Constant.KEY_FAKE_FIRST_NAME, "Boss"));
        etLastName.setText(Constant.readString(this, Constant.KEY_FAKE_LAST_NAME, ""));
        etCompanyName.setText(Constant.readString(this, Constant.KEY_FAKE_COMPANY, ""));
        etNumber.setText(Constant.readString(this, Constant.KEY_FAKE_NUMBER, "9999999999"));
        showProfile();

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FakeContactDetailsActivity.this.onBackPressed();
            }
        });

        findViewById(R.id.cl_user_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhotoLauncher.launch(new String[]{"image/*"});
            }
        });

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.writeString(FakeContactDetailsActivity.this, Constant.KEY_FAKE_FIRST_NAME, etFirstName.getText().toString().trim());
                Constant.writeString(FakeContactDetailsActivity.this, Constant.KEY_FAKE_LAST_NAME, etLastName.getText().toString().trim());
                Constant.writeString(FakeContactDetailsActivity.this, Constant.KEY_FAKE_COMPANY, etCompanyName.getText().toString().trim());
                Constant.writeString(FakeContactDetailsActivity.this, Constant.KEY_FAKE_NUMBER, etNumber.getText().toString().trim());
                Constant.writeString(FakeContactDetailsActivity.this, Constant.KEY_FAKE_PROFILE, profile);

                // ON_BACK makes the interstitial sequence finish this screen.
                Intent intent = new Intent();
                intent.putExtra(MasterCommanAdClass.ON_BACK, true);
                MasterCommanAdClass.loadInterstitialSequnceAd(FakeContactDetailsActivity.this, intent);
            }
        });
    }

    private void showProfile() {
        Glide.with(this).load(profile)
                .placeholder(Constant.setBothThemeDrawable(this, R.attr.ic_default_photo))
                .into(civProfile);
    }

    /**
     * Back goes through the full-screen ad helper, as on the other settings screens. Unsaved
     * changes are dropped.
     */
    @Override
    public void onBackPressed() {
        BackButtonGeneralClass.showBackButtonFullscreenAd(this);
    }
}
