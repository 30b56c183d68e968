/*
 * Checks the first start and later starts of the menu activity against both wall time and
 * main-looper time, along with the stored sound setting. The first start shows the menu at once,
 * then shows the privacy dialog no earlier than five seconds later; by then the course holds 18
 * holes in 192 rows. Closing that dialog clears the first-run flag, so a later start hides the
 * menu until two seconds of looper time pass and seeds nothing again.
 */
package com.dravanor.minigolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.DatabaseUtils;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.LinearLayout;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import com.google.android.gms.ads.AdView;

/** The start, first and later, and the stored sound setting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class StartTest {

	/**
	 * Counts the rows in hole_objects through the app's own helper, then closes it.
	 */
	static long courseRows() {
		MySQLiteHelper helper = new MySQLiteHelper(Host.context());
		long rows = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "hole_objects");
		helper.close();
		return rows;
	}

	static MiniGolfMainActivity start() {
		// Built with no intent: create, start and resume.
		return Robolectric.buildActivity(MiniGolfMainActivity.class).setup().get();
	}

	@Test
	public void firstStartWaitsShowsThePolicyAndSeedsTheCourseLaterStartsWaitForTheAd() throws InterruptedException {
		// The first activity built in a test JVM loads the framework (about 3 s here): the host's cost.
		Robolectric.buildActivity(HelpActivity.class).setup();
		long began = System.currentTimeMillis();
		MiniGolfMainActivity first = start();
		// Starting takes under five seconds, and the menu is usable before the dialog appears.
		assertTrue(System.currentTimeMillis() - began < 5000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(first.findViewById(R.id.new_game).isShown());
		assertTrue(first.findViewById(R.id.button_exit).isEnabled());
		Host.waitFor(() -> {
			// The looper is idled on every poll so the delayed dialog can be posted. waitFor gives
			// up after ten seconds.
			shadowOf(Looper.getMainLooper()).idle();
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		assertTrue(System.currentTimeMillis() - began >= 5000);
		AlertDialog policy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Cookies and privacy", shadowOf(policy).getTitle());
		// On the first start an ad view is the first child of adLayout.
		assertTrue(((LinearLayout) first.findViewById(R.id.adLayout)).getChildAt(0) instanceof AdView);
		assertEquals(18, first.countholesinDB());
		assertEquals(192, courseRows());

		policy.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The neutral button stores isFirstRun as false.
		assertFalse(first.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));

		began = System.currentTimeMillis();
		MiniGolfMainActivity later = start();
		assertTrue(System.currentTimeMillis() - began < 5000);
		// On a later start the menu stays hidden and Help stays disabled until the main looper has
		// advanced two seconds.
		assertFalse(later.findViewById(R.id.new_game).isShown());
		assertFalse(later.findViewById(R.id.help).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(later.findViewById(R.id.new_game).isShown());
		assertTrue(later.findViewById(R.id.help).isEnabled());
		// The row count is unchanged, so a later start does not seed the course again.
		assertEquals(192, courseRows());
	}

	@Test
	public void storedSoundSettingMutesTheSystemStream() {
		// The setting is stored before the menu starts, so startup reads "off" and mutes the
		// system stream.
		Host.storeSound("off");
		MiniGolfMainActivity main = Host.menu();
		AudioManager audio = (AudioManager) main.getSystemService(MiniGolfMainActivity.AUDIO_SERVICE);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
	}
}
