/*
 * Stand-in for the camera module (not part of this project): the screen that the background notice opens.
 * A plain empty screen.
 */
package com.jwkj.activity;

import android.app.Activity;

public class ForwardActivity extends Activity {
}
