/*
 * Runs one 18-hole minigolf round on a GameView, keeping the round's state in static fields so the
 * game loop's static calls can reach it. onCreate resets that state, reads the ball colour
 * preference, measures the display and shows the view. A touch either presses an enabled button
 * (exit, save, next hole) or picks up the club; dragging moves the club, and releasing swings it
 * and adds one stroke to the hole count and the round count. Each frame the loop calls autoplay,
 * which moves club and ball and, once the ball is holed, records the hole's score and stops play.
 */
package com.dravanor.minigolf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

public class GameActivity extends Activity {
	  private static final String TAG = "GameActivity";
	
	  /**
	   * Static so that moveclub and autoplay, which are static and called from the game loop
	   * thread, can reach the current view; onDestroy sets it to null.
	   */
	  static GameView gameview;

	  /**
	   * One-based hole number, from 1 to 18 during play; it passes 18 only when nextHole moves
	   * beyond the last hole, and exitGame scores the round only in that case.
	   */
	  static  int current_hole;
	  static  int density;
	  public static  int fullscreenH;
	  static  int screenW;
	  static  int screenH;
	  static  int fieldw;
	  static  int hole_score;
	  /**
	   * Indexed by current_hole - 1, so the strokes for hole 3 go in slot 2.
	   */
	  static  int[] score_by_holes = new int[18];
	  static  int game_score = 0;
	  static  int ball_color = 0;
	  static  Statistics stats_row;
	  static  StatsDataSource statsdatasource;

	  static  String profile_level;
	  
	  /**
	   * Touch positions in the background's coordinates, with Y already shifted by topoffset; the
	   * Old pair keeps the previous position.
	   */
	  static int Xold, Yold, Xnew, Ynew, Xdown, Ydown, Xup, Yup;
	  static float xdpi, ydpi;
	  
	  static long startTime = 0;
	  static long gameTime = 0;
 	  static int nextmove = 0;
	  /**
	   * Clearing this stops autoplay and moveclub and ends the GameThread loop, which runs only
	   * while it is true.
	   */
	  static boolean gamerun = true;
	
	  static boolean savinggame = false;

	  Context context;
	  Saved saved_row;
	  SavedDataSource saveddatasource;
	  String location = "L";
	  /**
	   * Read from the "SAVED_MESSAGE" intent extra (default 0) and passed on to the GameView
	   * constructor.
	   */
	  int issavedgame = 0;
	  
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);

		    Intent mIntent = getIntent();
		    SharedPreferences sharedPref =
		    		this.getBaseContext().getSharedPreferences(
		    				getString(R.string.preference_file), MODE_PRIVATE);
		    issavedgame = mIntent.getIntExtra("SAVED_MESSAGE", 0);

		    // Static fields keep their values from any earlier round in the same process, so the
		    // counters and per-hole scores are reset here.
		    startTime = 0;	
		    hole_score = 0;
		    game_score = 0;	
		    Log.i(TAG, "onCreate game_score : " + game_score);
		    int defaultValue = this.getResources().getInteger(R.integer.profile_color_default);
		    ball_color = sharedPref.getInt(getString(R.string.profile_color),defaultValue);
		    Log.i(TAG, "ball_color :" + ball_color);
		    current_hole = 1;	   
		    for (int scr = 0; scr < 18; scr++){
		    	score_by_holes[scr] = 0;
		    }
		    gameview = new GameView(this,issavedgame);
		    
	        DisplayMetrics metrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenW = metrics.widthPixels;
			screenH = metrics.heightPixels;
			fullscreenH = metrics.heightPixels;
			density = metrics.densityDpi;
			xdpi = metrics.xdpi;
			ydpi = metrics.ydpi;
			// For example, a width of 1080 px gives a fieldw of 108.
			fieldw = screenW / 10;
			gamerun = true;
		    setContentView(gameview);
	 }


	 /**
	  * Writes 18 rows for the player, one for each hole numbered 1 to 18, using that hole's stroke
	  * count. A slot stays at 0 if it was reset in onCreate and never filled.
	  */
	 public static void StoreStatistics(){
			String userName = MiniGolfMainActivity.user_name;
			GameActivity.statsdatasource = new StatsDataSource(MiniGolfApp.getAppContext());		
			GameActivity.statsdatasource.open();
			for (int i = 0; i < 18; i++) {
			    stats_row = statsdatasource.createStatistics(userName, (i + 1), score_by_holes[i]);
			}
			GameActivity.statsdatasource.close();
	 }
	 
	 public void nextHole() {
			Log.i(TAG, ": nextHole  ");	
		    gameview.playSoundEffect(SoundEffectConstants.CLICK);
			// Clears the stroke count so that each hole starts from zero.
			hole_score = 0;
			current_hole++;
			if (current_hole > 18 ) {
				exitGame();
			} else {
			    setContentView(gameview);
			}
	 }

	  /**
	   * Ends the activity and reports the round total as the result code and as last_score. A
	   * round left before the last hole reports 0 and writes no statistics.
	   */
	  public void exitGame() {
		    gameview.playSoundEffect(SoundEffectConstants.CLICK);
		    gamerun = false;
			int result = 0;

			// Only a completed round (all 18 holes) is scored and stored
			if (current_hole > 18 ) {
				result = GameActivity.game_score;
				GameActivity.StoreStatistics();
			} else {
				result = 0;
			}
			MiniGolfMainActivity.last_score = result;
			Log.i(TAG, ": exitGame() : " + game_score + ":" + result + ":" + MiniGolfMainActivity.last_score);
		    setResult(result, new Intent());
		    finish();
	  }

	  /**
	   * Stores the state as rows tagged by one letter: S is the hole's strokes, G the round total,
	   * B the ball colour, H the current hole, X and Y the ball position, and C the per-hole
	   * scores. The C rows carry hole numbers 1 to 18; every other row carries 0 in that field.
	   */
	  public void savegamestatus() {
		    saveddatasource = new SavedDataSource(MiniGolfApp.getAppContext());
		    saveddatasource.open();
		    location = "S";
		    saved_row = saveddatasource.createSaved(location, 0, GameActivity.hole_score);
		    saveddatasource.close();	    			
		    saveddatasource.open();
		    location = "G";
		    saved_row = saveddatasource.createSaved(location, 0, GameActivity.game_score);
		    saveddatasource.close();	    			
		    saveddatasource.open();
		    location = "B";
		    saved_row = saveddatasource.createSaved(location, 0, GameActivity.ball_color);
		    saveddatasource.close();	    			
		    saveddatasource.open();
		    location = "H";
		    saved_row = saveddatasource.createSaved(location, 0, GameActivity.current_hole);
		    saveddatasource.close();	    			
		    saveddatasource.open();
		    location = "X";
		    saved_row = saveddatasource.createSaved(location, 0, gameview.hole.getballposition()[0]);
		    saveddatasource.close();	    			
		    saveddatasource.open();
		    location = "Y";
		    saved_row = saveddatasource.createSaved(location, 0, gameview.hole.getballposition()[1]);
		    saveddatasource.close();	    			
		    saveddatasource.open();
		    location = "C";
		    for (int i = 0; i < 18; i++) {
		    	saved_row = saveddatasource.createSaved(location, (i + 1), GameActivity.score_by_holes[i]);
			}
		    saveddatasource.close();	    			
	  }
	  
	  /**
	   * Stops play, clears the saved-game table, writes the current state through savegamestatus,
	   * then finishes with result code 0.
	   */
	  public void saveGame() {
			gamerun = false;
		    gameview.playSoundEffect(SoundEffectConstants.CLICK);
			context = this;
			savinggame  = true;
			
		    saveddatasource = new SavedDataSource(MiniGolfApp.getAppContext());
		    saveddatasource.open();
		    saveddatasource.clearSaved();
		    saveddatasource.close();
		    savegamestatus();
		    gamerun = false;
		    Log.i(TAG, ": savegame  end");
		    savinggame  = false;
		    setResult(0, new Intent());
		    finish();
	  }
	  
	  public static void moveclub() {
		    if ( gamerun && gameview.hole.isclubmoving()) {
		    		gameview.hole.moveclub();
		    }
	  }

	  /**
	   * Runs once per frame. It moves the club, then the ball. When the ball comes to rest it
	   * re-enables save and cancel, which were disabled when the club was picked up. Once the ball
	   * is in the hole it stores the hole's strokes, enables the next button and stops play.
	   */
	  public static void autoplay() {
		    if ( gamerun) {
		    	if (gameview.hole.isclubmoving()) {
		    		gameview.hole.moveclub();
		    	}
		    	if (gameview.hole.isballmoving()) {
		    		gameview.hole.moveball();
		    		if (!gameview.hole.isballmoving()){
					    gameview.gamebuttons.setsaveenabled();
					    gameview.gamebuttons.setcancelenabled();
		    		}
		    	}
		    	if (gameview.hole.ballinhole()) {
				    GameActivity.score_by_holes[GameActivity.current_hole-1] = GameActivity.hole_score;
				    gameview.gamebuttons.setrestartenabled();
					gamerun = false;
		    	}
		    }
	  }
	  
	  @Override
	  public synchronized boolean onTouchEvent(MotionEvent event) {
		  // Offset between full screen height and the drawn background height
		  int topoffset = GameActivity.fullscreenH - gameview.bgrH;
		  switch (event.getAction()) {
		    case MotionEvent.ACTION_MOVE:
		      if (gameview.hole.isclubinhand()) {
		    	  Xold = Xnew;
		    	  Yold = Ynew;
		    	  Xnew = (int) event.getX();
		    	  // Moves the touch into the background's coordinate space, which is drawn topoffset
		    	  // pixels lower than the screen top.
		    	  Ynew = (int) event.getY() - topoffset;
		    	  gameview.hole.newcoords(Xnew, Ynew);
		      }
		      break;
		    case MotionEvent.ACTION_DOWN:
		    	Xold = Xnew;
		    	Yold = Ynew;
		    	Xnew =(int) event.getX();
		    	Ynew = (int) event.getY() - topoffset;
		    	Xdown = Xnew;
		    	Ydown = Ynew;
		    	int buttonhit = gameview.gamebuttons.checkbutton(Xnew, Ynew);
		    	// checkbutton returns -1 when no enabled button is under the touch. Otherwise it
		    	// returns 0 for exit, 1 for save or 3 for next.
		    	if (buttonhit > -1) {
		    		switch (buttonhit){
		    			case 0: exitGame();
		    				break;
		    			case 1: saveGame();
		    				break;
		    			case 3: nextHole();
		    				break;
		    		}
		    		// Leaves the switch so that a button press does not also pick up the club.
		    		break;
		    	}
		    	// The club can be picked up only when nothing is moving and the ball is not yet
		    	// holed. Save and cancel stay disabled until autoplay sees the ball stop.
		    	if (!(gameview.hole.isclubmoving())&&!(gameview.hole.isballmoving())&&!gameview.hole.ballinhole()) {
			    	gameview.hole.setclubon(Xnew, Ynew);
			    	gameview.gamebuttons.resetsaveenabled();
			    	gameview.gamebuttons.resetcancelenabled();
		    	}
		    	break;
		    case MotionEvent.ACTION_UP:
	    		if (gameview.hole.isclubinhand()) {
			      Xnew = (int) event.getX();
			      Ynew = (int) event.getY() - topoffset;
			      Xup = Xnew;
			      Yup = Ynew;
			      gameview.hole.setclubmove(Xnew,Ynew);
			      GameSetup.teeshot();
			      // Each release with the club in hand counts as exactly one stroke, both for the
			      // hole and for the round.
			      hole_score++;
			      game_score++;
			    }
		      break;
		  }
		  return true;
	  }
	  
	  @Override
	  public void onDestroy() {
		  gameview = null;
		  super.onDestroy();
	  }
}
