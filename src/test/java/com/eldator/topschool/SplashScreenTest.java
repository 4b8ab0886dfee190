/*
 * Drives the launcher activity under Robolectric in two starting states: a fresh install, and one
 * where stored flags say the splash was already seen and an OTP step is pending. Each test builds
 * SplashScreen, then checks three things: what content it inflated, which activity it started next
 * (through the application shadow), and what ConfigHelper holds under the push-id key. In the
 * first test the next screen is not started within the first second of main-looper time, so the
 * test advances the looper by hand before polling for the start.
 */
package com.eldator.topschool;

import static com.eldator.topschool.LoggedInChild.put;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.eldator.constants.Constants;
import com.eldator.topschool.configuration.ConfigHelper;
import com.eldator.topschool.menu.LogInScreen;
import com.eldator.topschool.menu.LogInUsingOTPScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher: splash once, push id stored, routed to the login or the pending OTP screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private final ConfigHelper config = new ConfigHelper(app);

	@Test
	public void firstStartShowsTheSplashStoresAPushIdAndOpensTheLoginScreen() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// One child in the content frame means a layout was set; the pending-OTP test below
		// expects zero, so no splash is drawn there.
		assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		// The push id may be stored after setup returns, so the record is polled rather than read
		// once.
		assertTrue(LoggedInChild.waitFor(() -> config.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS).getValue() != null));
		// Advancing 1000 ms of looper time must not yet start the next screen, because the splash
		// is still showing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(app).peekNextStartedActivity());

		// Only after further waiting is LogInScreen started, and the splash finishes itself so
		// back cannot return to it.
		assertTrue(LoggedInChild.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		assertEquals(LogInScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void pendingOtpStepOpensTheOtpScreenAtOnceAndKeepsThePushId() throws Exception {
		// These records must exist before the activity is built, because they are what routes this
		// start straight to the OTP screen.
		put(Constants.SPLASH_SCREEN_FLAG, Constants.SPLASH_SCREEN_SHOWN);
		put(Constants.DISPLAY_OTP_SCREEN, "true");
		put(Constants.GCM_ID_DETAILS, "stored-id");
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
		assertTrue(LoggedInChild.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(LogInUsingOTPScreen.class.getName(), next.getComponent().getClassName());
		// The existing push id is kept, not overwritten by a fresh one.
		assertEquals("stored-id", config.fetchRecordsByProprtyType(Constants.GCM_ID_DETAILS).getValue());
	}

}
