package com.prirevik.alarmsystem.x8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.activity.HomeActivity;
import com.prirevik.alarmsystem.x8.activity.R;

import org.junit.Test;

public class HomeTest extends AppTest {

	@Test
	public void openingAHostConnectsAndShowsItsArmState() throws Exception {
		HomeActivity home = openHome();
		waitFor(() -> "Connected to the host".equals(toast()));
		assertEquals(0xffffffff, ((TextView) home.findViewById(R.id.zaijia_txt)).getCurrentTextColor());
	}

	@Test
	public void armHomeThenOkSendsA1AndTheTopBarFollows() throws Exception {
		HomeActivity home = openHome();
		touch(home.findViewById(R.id.u_left));
		click(home, R.id.id_ok);
		waitForRequest("+A1");
		waitFor(() -> ((TextView) home.findViewById(R.id.zaijia_txt)).getCurrentTextColor() == 0xffffff00);
		assertEquals(0xffffffff, ((TextView) home.findViewById(R.id.chefang_txt)).getCurrentTextColor());

		touch(home.findViewById(R.id.d_right));
		click(home, R.id.id_ok);
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://5550100", call.getDataString());
	}
}
