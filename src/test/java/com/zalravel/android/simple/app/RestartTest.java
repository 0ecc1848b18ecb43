/*
 * Creates tztRestartActivity under Robolectric and, after the main looper runs its pending work,
 * checks its effects. It has started MainActivity with the extra restart set to "1", set
 * MainActivity.launchPage to 2004 and is finishing.
 */
package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Restart: tztRestartActivity starts the main activity again on the home form and finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class RestartTest {

	@Test
	public void restartOpensTheMainActivityOnTheHomeForm() {
		// Zeroed first, so a 2004 afterwards can only have been set by the restart activity.
		MainActivity.launchPage = 0;
		tztRestartActivity restart = Robolectric.buildActivity(tztRestartActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		Intent next = shadowOf(restart).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("restart"));
		assertEquals(2004, MainActivity.launchPage);
		assertTrue(restart.isFinishing());
	}
}
