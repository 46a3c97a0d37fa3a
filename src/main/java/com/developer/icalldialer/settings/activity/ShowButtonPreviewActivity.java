/*
 * Previews the twelve dialpad keys and the call key in one keypad button style, chosen by index,
 * and lets the user tint the styles that accept a color. onCreate shows a native ad. Then initView
 * fills the lyButton array from the matching ids, and bindData reads the style index from the
 * intent and the saved color for that style, choosing between a tint and per-key drawables. The
 * color sheet updates selectedColor and tints the keys. The Done branch of onClick saves the style
 * index and selectedColor, then hands off to an interstitial ad call.
 */
package com.developer.icalldialer.settings.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.developer.icalldialer.R;
import com.developer.icalldialer.activity.BaseActivity;
import com.developer.icalldialer.adsdata.backclick.BackButtonGeneralClass;
import com.developer.icalldialer.adsdata.model.AdSize;
import com.developer.icalldialer.adsdata.utils.MasterCommanAdClass;
import com.developer.icalldialer.others.Constant;
import com.developer.icalldialer.settings.adapter.ChooseColorListAdapter;
import com.developer.icalldialer.settings.others.KeypadButtonUtils;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Class showing keypad button preview.
 * You can select button background and color
 */
public class ShowButtonPreviewActivity extends BaseActivity implements View.OnClickListener {
    protected ImageView ly1;
    protected ImageView ly2;
    protected ImageView ly3;
    protected ImageView ly4;
    protected ImageView ly5;
    protected ImageView ly6;
    protected ImageView ly7;
    protected ImageView ly8;
    protected ImageView ly9;
    protected ImageView lyStar;
    protected ImageView ly0;
    protected ImageView lyHash;
    //back and done buttons
    protected ImageView ivBack;
    protected ImageView ivDone;
    //Button background imageviews
    protected ImageView[] lyButton = {ly1, ly2, ly3, ly4, ly5, ly6, ly7, ly8, ly9, lyStar, ly0, lyHash};
    protected int[] lyButtonId = {R.id.ly_1, R.id.ly_2, R.id.ly_3, R.id.ly_4, R.id.ly_5, R.id.ly_6, R.id.ly_7, R.id.ly_8, R.id.ly_9, R.id.ly_star, R.id.ly_0, R.id.ly_hash};
    protected ArrayList<String> colorArrayList;
    protected ChooseColorListAdapter chooseColorListAdapter;
    protected ArrayList<int[]> buttonStyleList;
    private ImageView ivCall;
    private LinearLayout ivChooseColor;
    /**
     * Index into button_call_style and buttonStyleList, taken from the selectedPos extra, or 0
     * when that extra is absent.
     */
    private int selectedButtonStyle;
    /**
     * used to selected colors
     */
    public String selectedColor = "";
    /**
     * Read from the same saved key as selectedColor but falls back to the default button color.
     * The picker sheet sets it, while Done saves selectedColor, not this field.
     */
    public String selectedColorBack = "";
    /**
     * Guards the color button against repeat taps: a tap clears it and it is set again 500 ms
     * later.
     */
    public boolean isClickEnabledchoosecolorclick = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_button_preview);
        // The preloaded native ad path is used only when an ad model exists and its preload flag
        // is 1. Otherwise, including when the model is null, the normal sequence ad fills the same
        // adsLayout and shimmer views.
        if (MasterCommanAdClass.getMainAdModel()!=null &&MasterCommanAdClass.getMainAdModel().getIsPreloadNativeAds() == 1)
        {
            MasterCommanAdClass.showPreloadNativeSequnceAd(this, AdSize.MEDIUM.name(), (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout),false, MasterCommanAdClass.getAdBgColorOther(this.getApplicationContext()),false);
        }else {
            MasterCommanAdClass.showNativeNormalSequnceAd(this, AdSize.MEDIUM.name(), (LinearLayout) findViewById(R.id.adsLayout), (ShimmerFrameLayout) findViewById(R.id.shimmerLayout), MasterCommanAdClass.getAdBgColorOther(this.getApplicationContext()),false);
        }
        // initView must run first, because bindData tints or replaces the images on the views it
        // looks up.
        initView();
        bindData();
    }

    /**
     * Initialises views
     */
    private void initView()
    {
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivDone = (ImageView)findViewById(R.id.iv_done);
        ivChooseColor = (LinearLayout)findViewById(R.id.iv_choose_color);
        for (int i=0;i<lyButton.length;i++)
        {
            lyButton[i] = (ImageView)findViewById(lyButtonId[i]);
        }
        ivCall = (ImageView)findViewById(R.id.iv_call);

        // The palette is copied into a list that is handed to the picker adapter each time the
        // sheet opens.
        colorArrayList = new ArrayList<>(Arrays.asList(KeypadButtonUtils.buttonColors));
    }

    /**
     * Binding view data
     */
    private void bindData()
    {
        if (getIntent()!=null)
        {
            selectedButtonStyle = getIntent().getIntExtra("selectedPos",0);

             // The key is the color key plus the style index, so style 3 reads KEYPAD_BUTTON_COLOR
             // + "_3". An empty result means no color has been chosen for this style yet.
             selectedColor = Constant.readString(this,Constant.KEYPAD_BUTTON_COLOR+"_"+selectedButtonStyle,"");
            selectedColorBack = Constant.readString(this,Constant.KEYPAD_BUTTON_COLOR+"_"+selectedButtonStyle,KeypadButtonUtils.defaultButtonColor);
        }
        buttonStyleList = new ArrayList<>(KeypadButtonUtils.keypadButtonStyleList());
        // For every style, the call key image comes from button_call_style at the same index.
        ivCall.setImageDrawable(getResources().getDrawable(KeypadButtonUtils.button_call_style[selectedButtonStyle]));
        // Only these ten style indexes show the color chooser. Any other index hides it and shows
        // the style's own drawables.
        if (selectedButtonStyle==0||selectedButtonStyle==3||selectedButtonStyle==6||selectedButtonStyle==9||selectedButtonStyle==17||
                selectedButtonStyle==19||selectedButtonStyle==21||selectedButtonStyle==23||
                selectedButtonStyle==24||selectedButtonStyle==26)
        {
            ivChooseColor.setVisibility(View.VISIBLE);
            // A saved color wins: all twelve keys keep their current images and only get a tint.
            // Color.parseColor throws IllegalArgumentException on a string it cannot read.
            if (selectedColor!=null && !selectedColor.isEmpty())
            {
                for (int i=0;i<lyButton.length;i++)
                {
                    lyButton[i].setImageTintList(ColorStateList.valueOf(Color.parseColor(selectedColor)));
                }
            }
            else
            {
                // With no saved color, style 0 is tinted with the default color, while the other
                // colorable styles show their own drawables untinted until a color is chosen.
                if (selectedButtonStyle==0)
                {
                    for (int i=0;i<lyButton.length;i++)
                    {
                        lyButton[i].setImageTintList(ColorStateList.valueOf(Color.parseColor(KeypadButtonUtils.defaultButtonColor)));
                    }
                }
                else
                {
                    for (int i=0;i<lyButton.length;i++)
                    {
                        // The style's int[] is indexed by key position, so it must hold at least
                        // twelve drawable ids.
                        lyButton[i].setImageDrawable(getResources().getDrawable(buttonStyleList.get(selectedButtonStyle)[i]));
                    }
                }
            }

        }
       else
        {
            ivChooseColor.setVisibility(View.GONE);
            for (int i=0;i<lyButton.length;i++)
            {
                lyButton[i].setImageDrawable(getResources().getDrawable(buttonStyleList.get(selectedButtonStyle)[i]));
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; any id not listed does nothing.
        switch (view.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_done:
                //Override button style and button background color
                Constant.writeInteger(this,Constant.KEYPAD_BUTTON_STYLE,selectedButtonStyle);
                Constant.writeString(this,Constant.KEYPAD_BUTTON_COLOR+"_"+selectedButtonStyle,selectedColor);
                // Closes the style list screen through its static reference while that reference
                // is held, so going back does not return to it.
                if (SelectKeypadStyleActivity.selectKeypadStyleActivity!=null)
                {
                    SelectKeypadStyleActivity.selectKeypadStyleActivity.finish();
                }
                // ON_BACK set to true goes with the interstitial call. Closing this screen is left
                // to that call, as finish is not called here.
                Intent intent = new Intent();
                intent.putExtra(MasterCommanAdClass.ON_BACK,true);
                MasterCommanAdClass.loadInterstitialSequnceAd(this,intent);
                //Showing toast message
                Toast.makeText(ShowButtonPreviewActivity.this, getResources().getString(R.string.str_keypadbuttonset), Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_choose_color:
                // Example: a second tap 200 ms after the first finds the flag false and returns
                // before a second sheet opens.
                if (!isClickEnabledchoosecolorclick) {
                    return;
                }
                isClickEnabledchoosecolorclick = false;
                showColorPickerDialog();
                // Sets the flag again 500 ms later through the tapped view's message queue.
                view.postDelayed(() -> isClickEnabledchoosecolorclick = true,500);
                break;

        }
    }

    /**
     * Opening color picker dialog showing colors
     */
    private void showColorPickerDialog() {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        bottomSheetDialog.setContentView(R.layout.bs_dialog_color_picker);

         RecyclerView rvColors = (RecyclerView) bottomSheetDialog.findViewById(R.id.rv_colors);
        // This local copy shadows the field, and the adapter starts from the color currently
        // applied, which may be empty.
        String selectedColor =  this.selectedColor;
        rvColors.setHasFixedSize(true);
        // Colors are laid out six per row.
        rvColors.setLayoutManager(new GridLayoutManager( this, 6, GridLayoutManager.VERTICAL, false));
        chooseColorListAdapter = new ChooseColorListAdapter(this, colorArrayList, selectedColor);
        rvColors.setAdapter(chooseColorListAdapter);
        bottomSheetDialog.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Takes the adapter's current pick, stores it in both fields, tints all keys and
                // saves it under the select-only key. The main color key is written only by Done
                // in onClick.
                selectedColorBack = chooseColorListAdapter.getSelectedColor();
                ShowButtonPreviewActivity.this.selectedColor = selectedColorBack;
                for (int i=0;i<lyButton.length;i++)
                {
                    lyButton[i].setImageTintList(ColorStateList.valueOf(Color.parseColor(ShowButtonPreviewActivity.this.selectedColor)));
                }
                Constant.writeString(ShowButtonPreviewActivity.this,Constant.KEYPAD_BUTTON_COLOR_ONLY_SELECT+"_"+selectedButtonStyle,selectedColorBack);
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Cancel restores selectedColorBack from the select-only key, or the default color
                // if nothing is saved there, but leaves selectedColor and the current tint
                // unchanged.
                selectedColorBack =Constant.readString(ShowButtonPreviewActivity.this,Constant.KEYPAD_BUTTON_COLOR_ONLY_SELECT+"_"+selectedButtonStyle,KeypadButtonUtils.defaultButtonColor);
                bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.show();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the screen depends on this ad helper.
        BackButtonGeneralClass.showBackButtonFullscreenAd(ShowButtonPreviewActivity.this);

    }
}
