// Stand-in for the Qihoo 360 game SDK's ContainerActivity: only named as the component of the
// intents given to Matrix, which answers them itself.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
