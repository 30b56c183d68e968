package com.dravanor.minigolf;

import static org.junit.Assert.*;

import android.graphics.Rect;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules of play in Hole: bounces, water and the cup, on the course as stored. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class HoleTest {

	Hole hole;

	@Before
	public void course() {
		Host.menu();
	}

	void play(int number) {
		hole = new Hole(1, number, 0);
		hole.setholedimensions(720, 432);
	}

	/** A stroke that would stop the ball at (x, y) of the course grid, played frame by frame. */
	void shoot(double x, double y) {
		int[] club = Host.club(hole, x, y);
		hole.setclubon(club[0], club[1]);
		hole.setclubmove(club[0], club[1]);
		while (hole.isclubmoving()) {
			hole.moveclub();
		}
		assertTrue(hole.isballmoving());
		while (hole.isballmoving()) {
			hole.moveball();
		}
	}

	void assertBallAt(double x, double y) {
		assertEquals(x, hole.getballposition()[0] / hole.sizefactor, 4);
		assertEquals(y, hole.getballposition()[1] / hole.sizefactor, 4);
	}

	@Test
	public void ballBouncesOffBordersAndObstructions() {
		play(1);
		shoot(300, 0);
		assertBallAt(300, 225);
		shoot(-200, 225);
		assertBallAt(300, 225);
		// Down and right into a corner: of the right and bottom borders, the bottom one turns it.
		Rect right = hole.ObjectRect[2], bottom = hole.ObjectRect[3];
		int x = right.left - hole.ballsize / 2 - 3, y = bottom.top - hole.ballsize / 2 - 3;
		assertArrayEquals(new int[] {3, 0, 1}, hole.checkforobstacles(x, y, x + 4, y + 4));

		play(2);
		shoot(600, 300);
		assertBallAt(255, 300);
	}

	@Test
	public void waterPutsTheBallBackWhereTheStrokeBegan() {
		play(10);
		shoot(200, 415);
		shoot(500, 250);
		assertBallAt(200, 415);

		play(5);
		shoot(500, 250);
		assertBallAt(100, 250);
	}

	@Test
	public void cupTakesTheBallOnlyWithinItsRadius() {
		play(1);
		shoot(880, 280);
		assertFalse(hole.ballinhole());
		assertBallAt(880, 280);

		play(1);
		shoot(880, 262);
		assertTrue(hole.ballinhole());
		assertBallAt(880, 250);
	}
}
