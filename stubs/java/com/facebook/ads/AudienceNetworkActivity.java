// Stand-in for Meta Audience Network's AudienceNetworkActivity: type only, the activity the real SDK shows ads in.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
