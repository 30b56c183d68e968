/*
 * Plays rounds through the real GameActivity the way a player does: touches are dispatched to the
 * game view, and the test waits on state that the game thread changes. Each test starts from
 * Host.menu with the sound on and checks strokes, holes, saving, cancelling or the clips in
 * GameSetup.mp. ROUTES lists a stop before the cup for each of the 18 holes, so a full round takes
 * 20 stops plus 18 putts at the cup, 38 strokes in all.
 */
package com.dravanor.minigolf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** A round played from the menu as a player plays it, with its sounds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class RoundTest {

	/** Where a player stops the ball on the way to each hole's cup, in course units. */
	static final int[][][] ROUTES = {
		{}, {{500, 140}}, {{860, 120}}, {{860, 380}}, {{500, 105}}, {}, {{860, 120}, {860, 380}},
		{{480, 120}, {480, 380}}, {{320, 370}, {640, 130}}, {{200, 415}, {800, 415}}, {{440, 230}},
		{{500, 370}}, {}, {{160, 140}}, {{800, 370}}, {{450, 250}}, {{480, 380}, {480, 120}}, {{500, 150}}};

	/** The device destroys the surface once the round's activity is gone, which ends its thread. */
	@After
	public void leave() {
		Host.surface(false);
	}

	static void assertPlaying(int clip) {
		// The shared player must hold this clip and be in the started state.
		assertEquals(clip, shadowOf(GameSetup.mp).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(GameSetup.mp).getState());
	}

	/**
	 * The position is in screen pixels, 0.72 of course units here.
	 */
	static int[] ball() {
		return GameActivity.gameview.hole.getballposition();
	}

	@Test
	public void puttSwingsTheClubRollsTheBallAndCountsAStroke() throws Exception {
		GameActivity game = Host.newRound(Host.menu());
		GameView view = GameActivity.gameview;
		int[] start = ball();

		Host.aim(game, 500, 250);
		// While the club swings, both save and cancel are disabled.
		assertTrue(view.hole.isclubmoving());
		assertFalse(view.gamebuttons.saveenabled || view.gamebuttons.cancelenabled);
		Host.waitFor(view.hole::isballmoving);
		Host.rest();

		// The ball stops at 500 course units, which is 360 pixels, within 3. The stroke runs along
		// the ball's row, so y stays put.
		assertEquals(500 * 0.72, ball()[0], 3);
		assertEquals(start[1], ball()[1], 2);
		assertFalse(view.hole.isballmoving());
		assertTrue(view.gamebuttons.cancelenabled);
		// One stroke counts once for the hole and once for the game.
		assertEquals(1, GameActivity.hole_score);
		assertEquals(1, GameActivity.game_score);
		Host.frame();
		// The score canvas shows its label and the two counts.
		assertEquals(Arrays.asList("Score", "1", "1"), Host.texts(view.canvasscore));
	}

	@Test
	public void holedBallIsScoredAndNextPlaysTheNextHole() throws Exception {
		GameActivity game = Host.newRound(Host.menu());
		GameView view = GameActivity.gameview;
		// Next stays disabled until the ball is in the cup.
		assertFalse(view.gamebuttons.restartenabled);

		Host.puttAtCup(game);
		// Hole 1 holed with one putt is stored at index 0.
		assertEquals(1, GameActivity.score_by_holes[0]);

		Host.next(game);
		// Next moves to hole 2, sets the hole's strokes back to 0 and disables Next again.
		assertEquals(2, GameActivity.current_hole);
		assertEquals(0, GameActivity.hole_score);
		assertFalse(view.gamebuttons.restartenabled);
		// Hole 2 loads 8 objects, the last of type 5, and its tee is at (100, 300) course units.
		assertEquals(8, view.hole.getnumberofobjects());
		assertEquals(5, view.hole.getobjecttype(7));
		assertEquals(100 * 0.72, ball()[0], 1);
		assertEquals(300 * 0.72, ball()[1], 1);
		Host.frame();
		// The tee canvas shows the new hole's number.
		assertEquals(Arrays.asList("2"), Host.texts(view.canvastee));
	}

	@Test
	public void roundOfEighteenHolesIsStoredUnderThePlayersName() throws Exception {
		MiniGolfMainActivity main = Host.menu();
		main.findViewById(R.id.new_game).performClick();
		((EditText) main.findViewById(R.id.edit_message)).setText("Ana");
		GameActivity game = Host.play(main);

		// Each hole is played through its stops and then at the cup before Next. After the
		// eighteenth Next the activity finishes.
		for (int[][] route : ROUTES) {
			for (int[] stop : route) {
				Host.putt(game, stop[0], stop[1]);
			}
			Host.puttAtCup(game);
			Host.next(game);
		}
		// 20 route stops plus 18 cup putts gives 38.
		assertEquals(38, GameActivity.game_score);
		Host.back(main, game);

		List<String> results = DataTest.results();
		assertEquals(Arrays.asList("Player", "Points", "Ana", "38"), results);
		List<String> statistics = DataTest.statistics();
		// Three header cells plus 18 rows of three. Cells 54 to 56 are hole 18, played in two
		// strokes: one stop and one putt.
		assertEquals(3 + 18 * 3, statistics.size());
		assertEquals(Arrays.asList("18", "2.0", "2"), statistics.subList(54, 57));
		assertTrue(main.findViewById(R.id.new_game).isShown());
	}

	@Test
	public void cancelLeavesTheRoundAndStoresNothing() throws Exception {
		MiniGolfMainActivity main = Host.menu();
		GameActivity game = Host.newRound(main);
		Host.puttAtCup(game);

		Host.press(game, GameActivity.gameview.gamebuttons.toCancelRect);
		// Cancel finishes the activity with result code 0.
		assertEquals(0, shadowOf(game).getResultCode());
		Host.back(main, game);

		// Only the header cells remain in either table, and no saved game is offered.
		assertEquals(2, DataTest.results().size());
		assertEquals(3, DataTest.statistics().size());
		assertFalse(main.findViewById(R.id.saved_game).isEnabled());
	}

	@Test
	public void savedRoundResumesWhereItWasLeft() throws Exception {
		MiniGolfMainActivity main = Host.menu();
		main.findViewById(R.id.new_game).performClick();
		// Purple is stored as colour 2.
		main.findViewById(R.id.setpurple).performClick();
		GameActivity game = Host.play(main);
		Host.puttAtCup(game);
		Host.next(game);
		// One stroke is played on hole 2 before saving, and its position is recorded for the
		// resumed game.
		Host.putt(game, 500, 140);
		int[] left = ball();

		Host.press(game, GameActivity.gameview.gamebuttons.toSaveRect);
		Host.back(main, game);
		assertTrue(main.findViewById(R.id.saved_game).isEnabled());
		main.findViewById(R.id.saved_game).performClick();
		game = Host.started(main, GameActivity.class);
		Host.surface(true);

		assertEquals(2, GameActivity.current_hole);
		assertEquals(1, GameActivity.hole_score);
		// The game score is 1 from hole 1 plus 1 on hole 2.
		assertEquals(2, GameActivity.game_score);
		assertEquals(1, GameActivity.score_by_holes[0]);
		assertEquals(2, GameActivity.gameview.hole.ballcolor);
		assertArrayEquals(left, ball());
		// Resuming clears the saved-game flag.
		assertFalse(main.isgamesaved());
		Host.puttAtCup(game);
		// The putt at the cup brings hole 2 to 2 strokes.
		assertEquals(2, GameActivity.score_by_holes[1]);
	}

	@Test
	public void clipsPlayWhileTheSoundSettingIsOnAndNotWhenItIsOff() throws Exception {
		GameActivity game = Host.newRound(Host.menu());
		int[] start = ball();

		// A stop at (500, 160) on hole 1 lands in water: the hit clip plays on release, then the
		// water clip plays and the ball goes back to where it was.
		Host.aim(game, 500, 160);
		assertPlaying(R.raw.ballhit);
		Host.rest();
		assertPlaying(R.raw.ballwater);
		assertArrayEquals(start, ball());
		Host.puttAtCup(game);
		// The sink clip can begin after Next is enabled, so the test waits for it.
		Host.waitFor(() -> shadowOf(GameSetup.mp).getSourceResId() == R.raw.ballsink);
		assertPlaying(R.raw.ballsink);

		Host.next(game);
		// The setting is turned off during the round and is read again for each stroke. No new
		// player is made and the last clip stays loaded.
		Host.storeSound("off");
		android.media.MediaPlayer last = GameSetup.mp;
		Host.putt(game, 500, 140);
		assertSame(last, GameSetup.mp);
		assertEquals(R.raw.ballsink, shadowOf(GameSetup.mp).getSourceResId());
	}
}
