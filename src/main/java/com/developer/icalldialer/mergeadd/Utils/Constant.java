/*
 * Shared Glide request options, a few string constants, and the package names of video-calling
 * apps; DialogUtils walks videoCallList to build its video call picker.
 */
package com.developer.icalldialer.mergeadd.Utils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.developer.icalldialer.R;

public class Constant {


    public static RequestOptions thumoption = new RequestOptions()
            .placeholder(R.drawable.trans)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop();

    /**
     * SIZE_ORIGINAL stops Glide from downscaling the image to the target view, so it loads at its
     * source size.
     */
    public static RequestOptions albumoption = new RequestOptions()
            .placeholder(R.drawable.empty_place)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .override(Target.SIZE_ORIGINAL);

    /**
     * Same as thumoption but with no placeholder, so the view stays blank until loading ends.
     */
    public static RequestOptions thumbVideoPrepare = new RequestOptions()
            .placeholder(null)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop();

    public static String data = "data";
    public static String TAG = "AppTestingJSONData";
    public static String cgreen = "CallGreen";
    public static String scall = "SelectedCall";

    public static final String WHATSAPP = "com.whatsapp";
    public static final String WHATSAPP_BUSSINESS = "com.whatsapp.w4b";
    public static final String DUO = "com.google.android.apps.tachyon";
    /**
     * The order here sets the order of rows in the video call sheet.
     */
    public static final String[] videoCallList = {WHATSAPP, WHATSAPP_BUSSINESS, DUO};

}
