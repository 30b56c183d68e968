/*
 * Runs the game loop on its own thread. Roughly every 32 ms it advances play through
 * GameActivity.autoplay, plays the holed sound if the ball is in the hole, and draws the GameView
 * onto the locked surface canvas. The loop continues only while its own run flag and
 * GameActivity.gamerun are both true, so holing the ball, exiting or saving ends it.
 */
package com.dravanor.minigolf;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

  class GameThread extends Thread {
	  private static final String TAG = "GameThread";
	
      private SurfaceHolder surfaceHolder;
      private GameView gameView;
      
      long timePrev = 0;
      long timePrevFrame = 0;
      long timeNow;
      long timeDelta;
      int wait_interval_default = 2000;

      /**
       * Volatile because setRunning is called from another thread, and the loop must see the
       * change.
       */
      volatile boolean run = false;

      public GameThread(SurfaceHolder surfaceHolder, GameView gameView) {
          this.surfaceHolder = surfaceHolder;
          this.gameView = gameView;
      }

      public void setRunning(boolean run) {
          this.run = run;
      }

      public SurfaceHolder getSurfaceHolder() {
          return surfaceHolder;
      }
    
  	  /**
  	   * Once autoplay clears gamerun for a holed ball in the same frame, the loop exits, so the
  	   * holed sound starts only once.
  	   */
  	  public boolean checkfinished() {
  		    if (gameView.hole.ballinhole()) {
  		    	   GameSetup.holed();        		
  		    }
  		    
		    return false;
 	  }
	    
  	public void doautoplay() {
		    GameActivity.autoplay();
	  }

      @Override
      @SuppressLint("WrongCall")
      public void run() {
          Canvas c;
		  Log.i(TAG, "run:" + run + GameActivity.gamerun);
          while (run && GameActivity.gamerun) {
        	    timeNow = System.currentTimeMillis();
        	    timeDelta = timeNow - timePrevFrame;
        	    // Limit the frame rate to roughly one frame per 32 ms
        	    if(timeDelta < 32) {
        	           try {
        	        	   Thread.sleep(32 - timeDelta);
        	           } catch(InterruptedException e) {
        	           }
        	     }
        	     timePrevFrame = System.currentTimeMillis();

        	     c = null;
              try {
                  // lockCanvas can return null when the surface is unavailable. In that case
                  // autoplay still runs but nothing is drawn or posted.
                  c = surfaceHolder.lockCanvas(null);
                  synchronized (surfaceHolder) {
            		// autoplay runs before checkfinished so that the hole check sees this frame's
            		// ball position.
            		doautoplay();
            		checkfinished();
            		if (c != null)  gameView.onDraw(c);
                  }
              } finally {
                  if (c != null) {
                      surfaceHolder.unlockCanvasAndPost(c);
                  }
              }
          }
      }
  }
