/*
 * Calls CrashHandler.uncaughtException directly on a plain Activity whose current page carries a
 * form number as its tag. It then checks which activity, if any, the handler started. Before each
 * test a SecurityManager is installed whose checkExit throws ExitCalled; crashOn catches that
 * throw, and the previous manager is restored after the test.
 */
package com.zalravel.android.simple.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Crash restart: an uncaught exception on a form other than the start form opens
 * tztRestartActivity; a crash on the start form itself does not, so a broken start can't loop.
 * The handler ends the process with System.exit, which the test turns into an exception.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class CrashHandlerTest {

	/**
	 * A type of its own, so that crashOn swallows only the exit and lets any other
	 * SecurityException fail the test.
	 */
	private static class ExitCalled extends SecurityException {
	}

	private SecurityManager previous;

	@Before
	public void trapExit() {
		previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new ExitCalled();
			}

			// Every other permission is allowed, so Robolectric and the handler keep working under
			// this manager; only exit is stopped.
			@Override
			public void checkPermission(Permission perm) {
			}
		});
	}

	@After
	public void restoreExit() {
		// Puts the earlier manager back, so tests that run later can exit and check permissions as
		// before.
		System.setSecurityManager(previous);
	}

	private Intent crashOn(int form) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppState.activity = activity;
		PhoneViewGroup group = new PhoneViewGroup(activity);
		TextView page = new TextView(activity);
		// The form number goes in as a String tag; the tests set launchForm to 2004 and vary only
		// this tag to choose between restarting and not restarting.
		page.setTag(String.valueOf(form));
		group.currentView = page;
		CrashHandler.getInstance().install(activity);
		CrashHandler.getInstance().setCurrentPage(group);
		try {
			CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
		} catch (ExitCalled expected) {
		}
		// This is null when the handler started nothing, which is what the start-form test
		// asserts.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void crashOnAnotherFormRestartsTheApp() {
		MainActivity.launchForm = 2004;
		Intent restart = crashOn(1600);
		assertEquals(tztRestartActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("uncaughtexception", restart.getStringExtra("restarttype"));
	}

	@Test
	public void crashOnTheStartFormDoesNotRestart() {
		MainActivity.launchForm = 2004;
		assertNull(crashOn(2004));
	}
}
