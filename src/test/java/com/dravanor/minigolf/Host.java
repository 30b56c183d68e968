package com.dravanor.minigolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * What the device and the player do in the tests: the device starts activities, makes and destroys
 * the game's surface and can play the clips; the player touches the screen.
 */
class Host {

	/** Starts the menu as on a later run, after the first run's policy dialog was closed. */
	static MiniGolfMainActivity menu() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		RuntimeEnvironment.getApplication().getSharedPreferences("localPreferences", 0).edit()
				.putBoolean("isFirstRun", false).commit();
		MiniGolfMainActivity main = Robolectric.buildActivity(MiniGolfMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return main;
	}

	/** Starts the activity that the menu asked for, as Android does. */
	static <T extends Activity> T started(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Hands the finished activity's result back to the menu, as Android does. */
	static void back(MiniGolfMainActivity main, Activity done) {
		assertTrue(done.isFinishing());
		shadowOf(main).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** New game, then Play: the round's activity with its surface made. */
	static GameActivity newRound(MiniGolfMainActivity main) {
		main.findViewById(R.id.new_game).performClick();
		return play(main);
	}

	/** Play on the new-game screen: the round's activity with its surface made. */
	static GameActivity play(MiniGolfMainActivity main) {
		main.findViewById(R.id.btnClassic).performClick();
		GameActivity game = started(main, GameActivity.class);
		surface(true);
		return game;
	}

	/** Stores the sound setting, "on" or "off", where the game reads it. */
	static void storeSound(String setting) {
		context().getSharedPreferences(context().getString(R.string.preference_file), 0).edit()
				.putString(context().getString(R.string.profile_soundon), setting).commit();
	}

	static void surface(boolean create) {
		GameView view = GameActivity.gameview;
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (create) {
				callback.surfaceCreated(view.getHolder());
			} else {
				callback.surfaceDestroyed(view.getHolder());
			}
		}
	}

	/** A touch at a point of the game view. */
	static void touch(Activity game, int action, int x, int y) {
		int[] at = new int[2];
		GameActivity.gameview.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0));
	}

	static void press(Activity game, Rect button) {
		touch(game, MotionEvent.ACTION_DOWN, button.centerX(), button.centerY());
	}

	/** Where to release the club so that the ball, which rolls five times the pull, stops at (x, y). */
	static int[] club(Hole hole, double x, double y) {
		int[] ball = hole.getballposition();
		return new int[] {(int) Math.round(ball[0] - (x * hole.sizefactor - ball[0]) / 5),
				(int) Math.round(ball[1] - (y * hole.sizefactor - ball[1]) / 5)};
	}

	/** Drags back from the ball so that it stops at (x, y) of the 1000x500 course grid. */
	static void aim(Activity game, double x, double y) {
		Hole hole = GameActivity.gameview.hole;
		int[] club = club(hole, x, y);
		touch(game, MotionEvent.ACTION_DOWN, hole.getballposition()[0], hole.getballposition()[1]);
		touch(game, MotionEvent.ACTION_MOVE, club[0], club[1]);
		touch(game, MotionEvent.ACTION_UP, club[0], club[1]);
	}

	/** Waits until the shot is over: the game enables save again once the ball stops. */
	static void rest() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!GameActivity.gameview.gamebuttons.saveenabled && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue("the ball stops", GameActivity.gameview.gamebuttons.saveenabled);
	}

	static void putt(Activity game, double x, double y) throws InterruptedException {
		aim(game, x, y);
		rest();
	}

	/** Putts at the cup of the hole being played and waits until the game has taken the ball in. */
	static void puttAtCup(Activity game) throws InterruptedException {
		Hole hole = GameActivity.gameview.hole;
		for (int i = 0; i < hole.getnumberofobjects(); i++) {
			if (hole.getobjecttype(i) == 4) {
				putt(game, hole.originaldimensions[i][0], hole.originaldimensions[i][1]);
			}
		}
		waitFor(() -> GameActivity.gameview.gamebuttons.restartenabled);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** Next: the game sets its view again, and the device makes a new surface for it. */
	static void next(Activity game) {
		press(game, GameActivity.gameview.gamebuttons.toRestartRect);
		if (!game.isFinishing()) {
			surface(false);
			surface(true);
		}
	}

	/** The texts drawn on the canvas that the game last drew a score or tee label on. */
	static List<String> texts(Canvas canvas) {
		ShadowLegacyCanvas shadow = Shadow.extract(canvas);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			texts.add(shadow.getDrawnTextEvent(i).text);
		}
		return texts;
	}

	/** One frame drawn as the game thread draws it on a device's canvas. */
	static void frame() {
		GameActivity.gameview.onDraw(new Canvas(Bitmap.createBitmap(800, 432, Bitmap.Config.ARGB_8888)));
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}
}
