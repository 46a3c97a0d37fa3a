// Stand-in for Google Mobile Ads' AdActivity: type only, the activity the real SDK shows full-screen ads in.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
