/*
 * Drives the menu's new-game, scoreboard, statistics and help screens by clicking their views,
 * then reads what each shows and stores. Data for the scoreboard and statistics is seeded through
 * DataTest before the menu starts, and each screen is started and handed back to the menu through
 * Host. Exit is checked by installing a SecurityManager that turns System.exit into an exception
 * carrying the status, so the JVM keeps running.
 */
package com.dravanor.minigolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The menu's screens other than the round, and Exit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MenuScreensTest {

	/**
	 * SecurityManager.checkExit may only throw a SecurityException, so the status travels in this
	 * subclass.
	 */
	static class Exit extends SecurityException {
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}

	/** Clicks the view and expects the app to end with status 0, with System.exit trapped. */
	static void assertEndsTheApp(Activity activity, int button) {
		SecurityManager before = System.getSecurityManager();
		// checkPermission is overridden to allow everything, so only the exit call is refused
		// while the rest of the test runs as before.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new Exit(status);
			}

			@Override
			public void checkPermission(Permission permission) {
			}
		});
		try {
			activity.findViewById(button).performClick();
			fail("the app goes on");
		} catch (RuntimeException e) {
			// The Exit can reach here wrapped in other runtime exceptions raised along the click's
			// path, so the cause chain is walked until it is found.
			Throwable cause = e;
			while (!(cause instanceof Exit)) {
				cause = cause.getCause();
			}
			assertEquals(0, ((Exit) cause).status);
		} finally {
			// The previous manager is restored in finally, so later tests run without the trap
			// even when this one fails.
			System.setSecurityManager(before);
		}
		// The activity is asked to finish before the exit call.
		assertTrue(activity.isFinishing());
	}

	/**
	 * Returns the resource the radio button's image was made from, so selected and unselected
	 * images can be told apart.
	 */
	static int drawn(RadioButton button) {
		return shadowOf(button.getButtonDrawable()).getCreatedFromResId();
	}

	/**
	 * Reads every adapter item as text in order: the header cells first, then the rows cell by
	 * cell.
	 */
	static List<String> grid(Activity screen) {
		GridView grid = screen.findViewById(R.id.gridview);
		List<String> cells = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			cells.add((String) grid.getAdapter().getItem(i));
		}
		return cells;
	}

	@Test
	public void newGameScreenStoresNameSoundAndColourAndPlays() {
		MiniGolfMainActivity main = Host.menu();
		main.findViewById(R.id.new_game).performClick();
		EditText name = main.findViewById(R.id.edit_message);
		// The name field starts with "Player", and a changed name reaches the preferences at once,
		// with no button needed.
		assertEquals("Player", name.getText().toString());
		name.setText("Ana");
		SharedPreferences prefs = main.getSharedPreferences(main.getString(R.string.preference_file), 0);
		assertEquals("Ana", prefs.getString(main.getString(R.string.profile_username), null));

		AudioManager audio = (AudioManager) main.getSystemService(Activity.AUDIO_SERVICE);
		CheckBox sound = main.findViewById(R.id.checkbox_sound);
		assertTrue(sound.isChecked());
		// Unchecking the box mutes the system stream, and checking it again unmutes it.
		sound.performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		sound.performClick();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));

		RadioButton white = main.findViewById(R.id.setwhite);
		RadioButton yellow = main.findViewById(R.id.setyellow);
		assertEquals(R.drawable.ballwhiteselected2, drawn(white));
		// Yellow is stored as 3. The chosen ball gets its selected image and the white ball goes
		// back to its plain one.
		yellow.performClick();
		assertEquals(3, prefs.getInt(main.getString(R.string.profile_color), -1));
		assertEquals(R.drawable.ballyellowselected2, drawn(yellow));
		assertEquals(R.drawable.ballwhite2, drawn(white));

		main.findViewById(R.id.btnClassic).performClick();
		Host.started(main, GameActivity.class);
		// The round reads the stored colour number.
		assertEquals(3, GameActivity.gameview.hole.ballcolor);

		// A new menu fills in the stored name and colour.
		MiniGolfMainActivity again = Host.menu();
		again.findViewById(R.id.new_game).performClick();
		assertEquals("Ana", ((EditText) again.findViewById(R.id.edit_message)).getText().toString());
		assertTrue(((RadioButton) again.findViewById(R.id.setyellow)).isChecked());
		// The new-game screen's own exit button ends the app as well.
		assertEndsTheApp(again, R.id.game_exit);
	}

	@Test
	public void scoreboardShowsPlayersAndPointsLowestFirst() {
		DataTest.store("Ana", 41);
		DataTest.store("Bo", 38);
		MiniGolfMainActivity main = Host.menu();
		main.findViewById(R.id.scoreboard).performClick();
		ScoreBoardActivity board = Host.started(main, ScoreBoardActivity.class);

		assertEquals("Scoreboard", ((TextView) board.findViewById(R.id.titleResult)).getText().toString());
		assertEquals(2, ((GridView) board.findViewById(R.id.gridview)).getNumColumns());
		// Bo's 38 is listed before Ana's 41: rows are in ascending order of points.
		assertEquals(Arrays.asList("Player", "Points", "Bo", "38", "Ana", "41"), grid(board));
		board.findViewById(R.id.button_exit).performClick();
		Host.back(main, board);
		assertTrue(main.findViewById(R.id.scoreboard).isShown());
	}

	@Test
	public void statisticsShowEachHolesAverageCutToTwoDecimalsAndItsBest() {
		DataTest.store("Ana", 1, 3);
		DataTest.store("Bo", 2, 4);
		DataTest.store("Bo", 1, 2);
		DataTest.store("Cy", 1, 2);
		MiniGolfMainActivity main = Host.menu();
		main.findViewById(R.id.btnstats).performClick();
		StatsActivity stats = Host.started(main, StatsActivity.class);

		assertEquals(3, ((GridView) stats.findViewById(R.id.gridview)).getNumColumns());
		// Hole 1 has scores 3, 2 and 2, so its average is 7/3, shown as 2.33, and its best is the
		// lowest, 2. Hole 2's single score of 4 shows as "4.0".
		assertEquals(Arrays.asList("Hole", "Average", "Best", "1", "2.33", "2", "2", "4.0", "4"), grid(stats));
		stats.findViewById(R.id.button_exit).performClick();
		Host.back(main, stats);
		assertTrue(main.findViewById(R.id.btnstats).isShown());
	}

	@Test
	public void helpShowsTheInstructionsWithTheButtonImages() {
		MiniGolfMainActivity main = Host.menu();
		main.findViewById(R.id.help).performClick();
		HelpActivity help = Host.started(main, HelpActivity.class);

		TextView text = help.findViewById(R.id.HelpView);
		assertTrue(text.getText().toString().contains("drag back"));
		// The text is 24 pixels high and each button image is 40 pixels high, in the order save,
		// next, cancel.
		assertEquals(24, text.getTextSize(), 0.1);
		Spanned spanned = (Spanned) text.getText();
		List<String> images = new ArrayList<>();
		for (ImageSpan image : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
			images.add(image.getSource());
			assertEquals(40, image.getDrawable().getBounds().height());
		}
		assertEquals(Arrays.asList("save", "next", "cancel"), images);
		// The next button closes help and returns to the menu.
		help.findViewById(R.id.button_next).performClick();
		Host.back(main, help);
		assertTrue(main.findViewById(R.id.help).isShown());
	}

	@Test
	public void exitEndsTheApp() {
		assertEndsTheApp(Host.menu(), R.id.button_exit);
	}
}
