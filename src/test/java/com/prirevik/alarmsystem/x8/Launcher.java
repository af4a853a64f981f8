/*
 * Starts the app the way a home screen would, under Robolectric. It resolves the MAIN/LAUNCHER
 * intent of the app's own package to an activity and builds that activity through setup. It then
 * prints the visible view tree twice, once at start and once after the first-run guide image is no
 * longer shown. print walks the tree depth first and lists only views that have an app resource id
 * or text.
 */
package com.prirevik.alarmsystem.x8;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Robolectric plays the device, creates the application that the
 * manifest names, starts the launcher activity that the manifest declares and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// Limiting the intent to the app's own package keeps resolveActivity from choosing another
		// package's launcher activity.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		System.out.println("launcher: " + launcher.activityInfo.name);
		// setup runs create, start and resume and makes the activity visible, so its views exist
		// before they are printed.
		Activity screen = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		View content = screen.findViewById(android.R.id.content);
		print(content, "");
		// On the first run the guide shows for 5 s; then the host list shows.
		for (int i = 0; i < 60 && content.findViewById(com.prirevik.alarmsystem.x8.activity.R.id.guideImageview).isShown(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("after the guide:");
		print(content, "");
	}

	private static void print(View view, String indent) {
		// A view that isn't VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Ids with 0x7f as their top byte are the app's own resources. Framework ids such as
		// android.R.id.content and small generated ids get no name.
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
		if (id.length() > 0 || view instanceof TextView) {
			System.out.println(indent + view.getClass().getSimpleName() + (id.length() > 0 ? " #" + id : "")
					+ (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
			// Only a printed view indents its children one step. An unprinted container adds no
			// indent, so its children line up with it.
			indent += "  ";
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
