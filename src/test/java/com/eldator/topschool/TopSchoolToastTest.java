/*
 * Checks that a TopSchoolToast built on the main thread can be filled and shown from a plain
 * worker thread without throwing. Any throwable from the worker is carried out through a
 * one-element array. After join, the test drains the main looper so work posted to the UI thread
 * runs before ShadowToast is read.
 */
package com.eldator.topschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eldator.constants.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TopSchoolToastTest {

	@Test
	public void toastFromABackgroundThreadIsShownOnTheMainThread() throws Exception {
		// WebServiceComunicator builds the toast on the UI thread and shows it from its worker
		final TopSchoolToast schoolToast = new TopSchoolToast(RuntimeEnvironment.getApplication());
		// An anonymous class cannot assign a local variable, so the worker writes its failure into
		// this array slot and the test reads it after join.
		final Throwable[] failure = new Throwable[1];
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					schoolToast.showToast("problem in connecting with server", Constants.FAILURE);
					schoolToast.show();
				} catch (Throwable t) {
					failure[0] = t;
				}
			}
		});
		worker.start();
		worker.join();
		// join only waits for the worker; idling the main looper runs whatever it posted there.
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(failure[0]);
		assertEquals("problem in connecting with server", ShadowToast.getTextOfLatestToast());
	}
}
