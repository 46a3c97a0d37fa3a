/*
 * Settings for blinking the flashlight on calls. A switch stored under KEY_FLASH_ON_CALL shows or
 * hides the timing controls. Two seek bars save the on and off durations, and a test button runs
 * or stops a blink through FlashLightUtils. Seek bar progress is offset by 50 from the stored
 * value: stored = progress + 50, so the default of 50 shows as progress 0. isFlash records a test
 * blink started here, so that turning the switch off, or destroying the screen, stops it.
 */
package com.developer.icalldialer.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.others.FlashLightUtils;

public class CallFlashActivity extends BaseActivity {

    private ImageView ivBack, ivSwitch;
    private LinearLayout lyFlashOnFff;
    private LinearLayout lyFlashSetting;
    private LinearLayout ivTestOn;
    private SeekBar sbLightOnTime;
    private SeekBar sbLightOffTime;
    private TextView txtonoff;

    /**
     * True only while a test blink started from this screen is running. The button label and the
     * stop calls in the switch and onDestroy depend on it.
     */
    private boolean isFlash = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_flash);

        // Views are bound before the ad loads here, the reverse of the order in the other settings
        // screens.
        initView();
        bindData();

        if (MasterCommanAdClass.getMainAdModel() != null && MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1) {
            MasterCommanAdClass.showPreloadNativeSequnceAd(CallFlashActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout)
                    , false, MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        } else {
            MasterCommanAdClass.showNativeNormalSequnceAd(CallFlashActivity.this, AdSize.MEDIUM.name(), findViewById(R.id.adsLayout), findViewById(R.id.shimmerLayout)
                    , MasterCommanAdClass.getAdBgColorOther(getApplicationContext()), false);
        }

    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        lyFlashOnFff = findViewById(R.id.ly_flash_on_off);
        ivSwitch = findViewById(R.id.iv_switch);
        lyFlashSetting = findViewById(R.id.ly_flash_setting);

        sbLightOnTime = findViewById(R.id.sb_light_on_time);
        sbLightOffTime = findViewById(R.id.sb_light_off_time);
        ivTestOn = findViewById(R.id.iv_test_on);
        txtonoff = findViewById(R.id.txtonoff);
    }

    private void bindData() {
        boolean onOff = Constant.readBoolean(CallFlashActivity.this, Constant.KEY_FLASH_ON_CALL, false);
        if (onOff) {
            ivSwitch.setImageResource(R.drawable.ic_switch_on);
            lyFlashSetting.setVisibility(View.VISIBLE);
        } else {
            ivSwitch.setImageDrawable(Constant.setBothThemeDrawable(this, R.attr.ic_switch_off));
            lyFlashSetting.setVisibility(View.GONE);
        }

        // The stored value minus 50 gives the bar position. For example, a stored 150 shows as
        // progress 100.
        sbLightOnTime.setProgress(Constant.readInteger(CallFlashActivity.this, Constant.KEY_FLASH_ON_TIME, 50) - 50);
        sbLightOffTime.setProgress(Constant.readInteger(CallFlashActivity.this, Constant.KEY_FLASH_OFF_TIME, 50) - 50);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lyFlashOnFff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch state is read again from preferences rather than from a field, so it
                // always matches what is saved.
                boolean onOff = Constant.readBoolean(CallFlashActivity.this, Constant.KEY_FLASH_ON_CALL, false);
                if (onOff) {
                    Constant.writeBoolean(CallFlashActivity.this, Constant.KEY_FLASH_ON_CALL, false);
                    ivSwitch.setImageDrawable(Constant.setBothThemeDrawable(CallFlashActivity.this, R.attr.ic_switch_off));
                    lyFlashSetting.setVisibility(View.GONE);

                    // Turning the feature off also stops a running test and resets the button
                    // label to its "test on" text.
                    if (isFlash) {
                        FlashLightUtils flashLightUtils = FlashLightUtils.get(CallFlashActivity.this, 0, 0);
                        flashLightUtils.stopBlinking();
                        isFlash = false;
                        txtonoff.setText(R.string.teston);
                    }
                } else {
                    Constant.writeBoolean(CallFlashActivity.this, Constant.KEY_FLASH_ON_CALL, true);
                    ivSwitch.setImageResource(R.drawable.ic_switch_on);

                    lyFlashSetting.setVisibility(View.VISIBLE);
                }
            }
        });

        sbLightOnTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saved only when the drag ends, not on every progress change. Adding 50 undoes
                // the display offset, so progress 30 is stored as 80.
                Constant.writeInteger(CallFlashActivity.this, Constant.KEY_FLASH_ON_TIME, seekBar.getProgress() + 50);
            }
        });

        sbLightOffTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Constant.writeInteger(CallFlashActivity.this, Constant.KEY_FLASH_OFF_TIME, seekBar.getProgress() + 50);
            }
        });

        ivTestOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the test. The durations are read fresh from preferences, so a test uses
                // the latest saved seek bar values.
                if (!isFlash) {
                    int onTime = Constant.readInteger(CallFlashActivity.this, Constant.KEY_FLASH_ON_TIME, 50);
                    int offTime = Constant.readInteger(CallFlashActivity.this, Constant.KEY_FLASH_OFF_TIME, 50);
                    FlashLightUtils flashLightUtils = FlashLightUtils.get(CallFlashActivity.this, onTime, offTime);
                    flashLightUtils.blink();
                    isFlash = true;
                    txtonoff.setText(R.string.testoff);
                } else {
                    FlashLightUtils flashLightUtils = FlashLightUtils.get(CallFlashActivity.this, 0, 0);
                    flashLightUtils.stopBlinking();
                    isFlash = false;
                    txtonoff.setText(R.string.teston);
                }

            }
        });

    }

    @Override
    public void onBackPressed() {
        BackButtonGeneralClass.showBackButtonFullscreenAd(CallFlashActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Stops a running test so the light does not keep blinking after the screen closes.
        if (isFlash) {
            FlashLightUtils.get(CallFlashActivity.this, 0, 0).stopBlinking();
            isFlash = false;
        }
        super.onDestroy();
    }
}
