/*
 * Stand-in for the camera module (not part of this project): its login screen, which HomeActivity opens from the IP camera tile.
 * A plain empty screen.
 */
package com.jwkj.activity;

import android.app.Activity;

public class LoginActivity extends Activity {
}
