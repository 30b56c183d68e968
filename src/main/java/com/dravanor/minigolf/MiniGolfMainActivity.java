/*
 * Runs the mini golf main menu screen. On create it seeds the hole_objects table from a raw text
 * resource when no object_id 0 rows exist, applies the stored sound, name and ball colour
 * preferences, decodes a scaled background bitmap and sizes the menu buttons to the screen. Menu
 * handlers either swap in the new-game layout or start the game, score, stats and help screens
 * with request code 1, and onActivityResult rebuilds the menu and stores a positive last_score as
 * a result. With program_version 2 it also runs a consent update, a first-run policy dialog, an
 * interstitial ad and a banner, and on later runs the interstitial's close or absence is what
 * reveals the menu buttons. Many fields are static, so values such as last_score, user_name and
 * the background bitmap are shared across instances until the process ends.
 */
package com.dravanor.minigolf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MiniGolfMainActivity extends Activity {
	
private static final String TAG = "MiniGolfMainActivity";
/**
 * Shared handles. countholesinDB, insertobjectsDB, isgamesaved and savedGame each open a fresh
 * helper and overwrite these fields, while objectisinDB uses whatever connection database holds at
 * that moment.
 */
public MySQLiteHelper dbHelper;
public SQLiteDatabase database;
Cursor cursor;
SQLiteStatement stmt;

/**
 * Keys for the intent extras this activity sends to the activities it starts.
 */
public static final String PLAY_MESSAGE = "PLAY_MESSAGE";
public static final String MOVES_MESSAGE = "MOVES_MESSAGE";
public static final String SAVED_MESSAGE = "SAVED_MESSAGE";
public static final String LEVEL_MESSAGE = "LEVEL_MESSAGE";

Button new_game;
Button btnsaved;
Button btnstats;
Button scoreboard;
Button help_game;
Button button_exit;
TextView titleText;
RadioButton btnwhite; 
RadioButton btnblue;
RadioButton btnpurple;
RadioButton btnyellow;

/**
 * Selects the feature set. 2 enables consent, ads and the policy dialog; 0 and 2 enable saving
 * scores and the player name field; 1 writes the sound preference back in setgamebuttonsizes.
 */
static int program_version = 2;
/**
 * Read by onActivityResult and executeScore. When it is positive on return, onActivityResult
 * stores it as a result and resets it to 0, so the same score is not stored twice.
 */
static int last_score = 0;
/**
 * Maximum heap in whole megabytes, from readHeap. It takes part in choosing inSampleSize.
 */
static int heapsize;
static String user_name = "";
static int profile_ball_color;
/**
 * Set to false by newGame and to true by savedGame. runGame turns it into the 0 or 1 it sends as
 * SAVED_MESSAGE.
 */
static boolean saved_game;
private static final String APP_KEY = "YOUR_APP_KEY";
private static String high_score = "minigolfsb";
static AudioManager mgr;
/**
 * True only while this code has muted the system stream through adjustStreamVolume, so the "on"
 * branches unmute only a mute they made themselves.
 */
static boolean savedStreamMuted;
String profile_soundon;
String profile_soundon_default;
String profile_soundon_off;
ImageView iv_background;
/**
 * Static so onActivityResult can put the same decoded background back after re-inflating the
 * layout, without decoding it again.
 */
static Bitmap bmp;
/**
 * Starts at 1, is replaced in onCreate and is sent to GameActivity as the SIZE extra.
 */
int inSampleSize = 1;
static int color_selected;
static int low_score;
/**
 * Filled in onCreate. The sizing methods replace it with a fresh object each time they run.
 */
public static DisplayMetrics outMetrics = new DisplayMetrics();

public AdView mAdView;
public static InterstitialAd interstitialAd;
/**
 * Set true by the interstitial's onAdLoaded and cleared once the ad is shown. callAdMob reads it
 * to choose between the interstitial and a banner.
 */
public boolean adLoaded = false;
/**
 * Built in onCreate only while isFirstRun is set, and shown later from the delay thread.
 */
AlertDialog policydialog;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // adLoaded belongs to the instance, but savedStreamMuted is static and would otherwise carry
    // over from an earlier instance in the same process.
    adLoaded = false;
    savedStreamMuted = false;
    setContentView(R.layout.activity_minigolf_main);
    // The SDK is initialized before loadintAd, so the interstitial is requested after
    // initialization.
    MobileAds.initialize(this, getResources().getString(R.string.admob_app_id));
    if(program_version == 2) {
	  loadintAd();
    }
    
    // These lookups must follow setContentView, and setbuttonsizes dereferences every one of them.
    new_game = (Button)findViewById(R.id.new_game);
    scoreboard = (Button)findViewById(R.id.scoreboard);
    btnsaved = (Button)findViewById(R.id.saved_game);
    btnstats = (Button)findViewById(R.id.btnstats); 
    help_game = (Button)findViewById(R.id.help);
    button_exit = (Button)findViewById(R.id.button_exit);
    titleText = (TextView)findViewById(R.id.title);
    
    if(program_version == 2) {
    // Two preference files are used. localPreferences holds only isFirstRun, while the
    // preference_file holds ineea and the profile values.
    final SharedPreferences settings = getSharedPreferences("localPreferences",Context.MODE_PRIVATE);
    SharedPreferences prefs = getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE);
    final ConsentInformation consentInformation = ConsentInformation.getInstance(MiniGolfApp.getAppContext());
    // The callbacks only log. The EEA check below runs straight away and does not wait for this
    // update to finish.
    consentInformation.requestConsentInfoUpdate(
      new String[]{getResources().getString(R.string.pub_id)},
      new ConsentInfoUpdateListener() {
        @Override
        public void onConsentInfoUpdated(ConsentStatus consentStatus) {    
          // User's consent status successfully updated.
          Log.i(TAG, "consent information updated");
        }

        @Override
        public void onFailedToUpdateConsentInfo(String errorDescription) {
          // User's consent status failed to update.
        	Log.i(TAG, "consent information update failed");
        }
      });
    // On the first run a thread sleeps 5000 ms and then has the UI thread show the policy dialog,
    // which onCreate has built by then, unless the screen is gone. The UI thread does not wait.
    // Later runs skip the wait.
    if (settings.getBoolean("isFirstRun", true)) {
    	// on the first run wait five seconds before showing the policy
    	Thread myThread = null;

    	Runnable runnable = new Runnable() {
    	    @Override
    	    public void run() {
    	    	try {
    	    		// An interrupt only ends the wait early, because the catch is empty and the
    	    		// dialog is still posted.
    	    		Thread.sleep(5000);
    	    	} catch (InterruptedException e) {
    	    	}
    	    	runOnUiThread(new Runnable() {
    	    	    @Override
    	    	    public void run() {
    	    	    	// Showing a dialog on a destroyed activity fails, so it is skipped when
    	    	    	// the screen is already gone.
    	    	    	if (!isDestroyed()) policydialog.show();
    	    	    }
    	    	});
    	    }
    	};
    	myThread = new Thread(runnable);
    	myThread.start();
     }
    if (consentInformation.isRequestLocationInEeaOrUnknown()) {       
    	// commit writes synchronously. Its boolean result is ignored.
    	prefs.edit().putBoolean ("ineea", true).commit();
    } else {
    	prefs.edit().putBoolean ("ineea", false).commit();
    }
       
    // isFirstRun is cleared only by the dialog's close button, so the dialog returns on every
    // launch until that button is pressed. On the first run the banner and menu buttons appear at
    // once, and the dialog after the wait. On later runs the buttons stay hidden until showintAd
    // either shows the interstitial and it is closed, or finds none loaded.
    if (settings.getBoolean("isFirstRun", true)) {
        // this is the first run
        
        policydialog = new AlertDialog.Builder(this)
        .setTitle(getString(R.string.cookies))
        .setMessage(getString(R.string.policy_message))
        .setNeutralButton(getString(R.string.close_policy),new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // This is the only place isFirstRun is cleared.
              settings.edit().putBoolean("isFirstRun", false).commit();
            }
        }).create();
        // On the first run adLoaded is still false here, since the interstitial request was only
        // just made, so callAdMob adds the banner.
        callAdMob();
        setbuttonsizes(true);
       } else {
    	   // The countdown in showintAd runs asynchronously, so the setbuttonsizes(false) call
    	   // below hides the buttons straight away, before the timer ends and shows them again.
    	   showintAd();
    	   setbuttonsizes(false);}
    }

   	  // Any stored value other than "on" is treated as off by the branches below.
   	  SharedPreferences prefs = getBaseContext().getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE);
      String default_value = getResources().getString(R.string.profile_soundon_default);
      profile_soundon = prefs.getString(getString(R.string.profile_soundon), default_value);
      mgr = (AudioManager)getSystemService(AUDIO_SERVICE);

         // From API 23 the stream is muted or unmuted with adjustStreamVolume flags, and
         // savedStreamMuted records a mute made here. Older versions use setStreamMute directly.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

          if (profile_soundon.equals("on")) {
       	         if(savedStreamMuted) {
	        	    mgr.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_UNMUTE, 0);
	        	    savedStreamMuted = false;
	             }
              } else if (!mgr.isStreamMute(AudioManager.STREAM_SYSTEM)) {
	            mgr.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0);
	        	savedStreamMuted = true;
	        }   
      } else {
    	     if (profile_soundon.equals("on")){   //check if sound option is on
	            mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
             }else{                             //if it is not
	            mgr.setStreamMute(AudioManager.STREAM_SYSTEM, true);
    	    }
      }
      
       default_value = getResources().getString(R.string.profile_username_default);
       user_name = prefs.getString(getString(R.string.profile_username), default_value);
       int default_intvalue = getResources().getInteger(R.integer.profile_color_default);
       profile_ball_color = prefs.getInt(getString(R.string.profile_color), default_intvalue);
       // Writing the value back makes sure the colour key exists in the file even when the default
       // was used.
       writeintprofiles(getString(R.string.profile_color), profile_ball_color);

      getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
      Log.i(TAG,": widthPixels,heightPixels : "+outMetrics.widthPixels+"."+outMetrics.heightPixels);
    	
      heapsize = readHeap();
      Log.i(TAG,":heapsize: "+heapsize);
    
     // For example, 720x1280 gives 2 and 1080x1920 gives 1.
     inSampleSize = calculateInSampleSize(outMetrics.widthPixels,outMetrics.heightPixels);
     Log.i(TAG,":heapsize: "+heapsize+inSampleSize);
  
  
     // This can only raise 1 to 2, because a height over 1280 already makes calculateInSampleSize
     // return 1. For example, 1080x1920 with a 64 MB heap ends at 2.
     if ((outMetrics.heightPixels > 1280) && (heapsize <= 64) ) {
           inSampleSize = 2;
     }

     BitmapFactory.Options options = new BitmapFactory.Options();
     options.inSampleSize = inSampleSize;
     options.inJustDecodeBounds = false;

     // An inSampleSize of 2 divides each side of the decoded bitmap by 2, which makes its pixel
     // memory a quarter of the full size.
     bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ozadje,options);

     iv_background = (ImageView) findViewById(R.id.backgroundview);
     iv_background.setImageBitmap(bmp);
     
     Log.i(TAG,"before readTextFile");

     // Seeding runs only while no object_id 0 row exists. insertobjectsDB also skips any (hole,
     // object_id) pair that is already stored.
     if(countholesinDB() < 1) {
         readTextFile(this, R.raw.holes);
     }  
     Log.i(TAG,"after readTextFile" + countholesinDB() );
    

  }  

/**
 * Counts the hole_objects rows whose object_id is 0, and returns 0 if the query returns no row.
 */
public int countholesinDB() {
     
	 int rowcounts = 0;
	 
	 String[] myColumns =
        { "count(*)" };
     String valueselection = "object_id = 0";
     dbHelper = new MySQLiteHelper(MiniGolfApp.getAppContext());
     database = dbHelper.getWritableDatabase();
     // count(*) yields a single row, so the "hole ASC" order has no effect on the result.
     cursor = database.query("hole_objects",
        myColumns,
        valueselection,
        null,
        null,
        null,
        "hole ASC");

     if (cursor.moveToFirst()) {
           rowcounts = cursor.getInt(0);           
     }
    
     cursor.close();
     dbHelper.close();
     database.close();
     Log.i(TAG,"countholesinDB() :" +  rowcounts);
     return rowcounts;	 
}
   
/**
 * Reports whether any row matches both hole and object_id. It does not open a connection, so
 * database must already be open, as insertobjectsDB ensures.
 */
public boolean objectisinDB(int hole, int object_id) {
     
	 String[] myColumns =
    { "hole",
	  "object_id"
	};
	String valueselection =  "hole=" + hole + " AND " +
	                         "object_id=" + object_id;
     cursor = database.query("hole_objects",
        myColumns,
        valueselection,
        null,
        null,
        null,
        "hole ASC");

     // moveToFirst returns true exactly when the query returned at least one row.
     boolean isalreadyindb = cursor.moveToFirst();         
     cursor.close();
     return isalreadyindb;	 
     }
 

/**
 * The eight placeholders are bound in this column order by insertobjectsDB.
 */
String sql =  "insert into hole_objects " + 
       "(hole, object_id, type, shape, dim0, dim1, dim2, dim3) values " +
       "(?, ?, ?, ?, ?, ?, ?, ?);";

/**
 * Reads the resource line by line and passes each line's comma-separated fields to
 * insertobjectsDB. It returns all the lines joined with '\n' after each one, or null on an
 * IOException.
 */
public String readTextFile(Context ctx, int resId)
{
    InputStream inputStream = ctx.getResources().openRawResource(resId);

    InputStreamReader inputreader = new InputStreamReader(inputStream);
    BufferedReader buffreader = new BufferedReader(inputreader);
    String[] aline = null;
    String line;
    StringBuilder text = new StringBuilder();

    while (true) {
    try {
    		line = buffreader.readLine();
         		   
            if (line == null) {
            	buffreader.close();
            	break;
            }
            
			text.append(line);
			
			// Each line must hold at least eight integer fields. A shorter line throws
			// ArrayIndexOutOfBoundsException in insertobjectsDB, and a non-integer throws
			// NumberFormatException; neither is caught here.
			aline = line.split("[,]");
			insertobjectsDB(aline);
			text.append('\n');
       	
    	} catch (IOException e) {
    		// Rows inserted before the failure stay in the table, because each insert commits on
    		// its own.
    		try {
    			buffreader.close();
    		} catch (IOException e2) {
    		}
            return null;
        }
    }
    return text.toString();
}


String[] myColumns =
   	{ "hole",
   	  "object_id"
   	};
/**
 * Holds the row id from the last executeInsert, which is -1 if that insert failed.
 */
long entryID = 0;
    		
/**
 * Parsed fields of the line that is currently being inserted.
 */
int hole = 0;
int object_id = 0;
int type = 0;
int shape = 0;
int dim0 = 0;
int dim1 = 0;
int dim2 = 0;
int dim3 = 0;

/**
 * Parses the first eight fields of one line and inserts them as a hole_objects row, unless that
 * (hole, object_id) pair already exists. Fields after the eighth are ignored.
 */
private void insertobjectsDB(String aline[]) {
			hole = Integer.parseInt(aline[0]);
    		object_id = Integer.parseInt(aline[1]);
    		type = Integer.parseInt(aline[2]);
    		shape = Integer.parseInt(aline[3]);
    		dim0 = Integer.parseInt(aline[4]);
    		dim1 = Integer.parseInt(aline[5]);
    		dim2 = Integer.parseInt(aline[6]);
    		dim3 = Integer.parseInt(aline[7]);

		    // A fresh helper opens for each line because objectisinDB reads the database field.
		    // The connection is closed again at the end of the method.
		    dbHelper = new MySQLiteHelper(getBaseContext());
		    database  = dbHelper.getWritableDatabase();
		     if(!objectisinDB(hole, object_id)) {
		       	// Each insert runs in its own transaction. It commits only because
		       	// setTransactionSuccessful is called before endTransaction.
		       	database.beginTransaction();
		    	stmt = database.compileStatement(sql);
		    	stmt.bindLong(1, hole);
		    	stmt.bindLong(2, object_id);	
		    	stmt.bindLong(3, type);	
		    	stmt.bindLong(4, shape);	
		    	stmt.bindLong(5, dim0);	
		    	stmt.bindLong(6, dim1);	
		    	stmt.bindLong(7, dim2);	
		    	stmt.bindLong(8, dim3);	
		        entryID = stmt.executeInsert();
		        stmt.clearBindings();
		        database.setTransactionSuccessful();
		        database.endTransaction();
		    }
		    dbHelper.close();
		    database.close();
		}
				
/**
 * Picks a power-of-two decode factor of 1, 2 or 4 by halving an 800x1280 reference size until it
 * is smaller than the screen.
 */
public static int calculateInSampleSize(int reqWidth, int reqHeight) {
	 Log.i(TAG,": inSampleSize reqWidth :" + reqWidth+","+reqHeight);
	 int width800 = 800;
	 int height1280 = 1280;
	 // Determine how much to scale down the image
     int   inSampleSize = 1;

     // This is false only when the height is over 2560 and the width is over 1600, and then the
     // factor stays 1.
     if((2560 >= reqHeight) || (1600 >= reqWidth)) {
        // The loop doubles while both halved reference sides still cover the screen. For 480x800
        // it gives 2, because at 2 the height check fails with 640 < 800. For 320x480 it stops at
        // the cap of 4.
        while((height1280/inSampleSize >= reqHeight) && (width800/inSampleSize >= reqWidth) && (inSampleSize < 4)) {
          inSampleSize = inSampleSize * 2;
        }
     }
     Log.i(TAG,": Main inSampleSize :"+inSampleSize);
    return inSampleSize;
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Returns true without adding any items.
	return true;
}

@Override
public void onResume() { 
    super.onResume();  // Always call the superclass method first
}

@Override
public void onPause() { 
    super.onPause();  // Always call the superclass method first
}

/**
 * Runs when any screen started with request code 1 returns. The result code and the data are not
 * read.
 */
protected void onActivityResult  (int requestCode, int resultCode, Intent data) {
   super.onActivityResult(requestCode, resultCode, data);

   // Re-inflating creates new views, so every reference below has to be looked up again and the
   // background set again.
   setContentView(R.layout.activity_minigolf_main);
   
   iv_background = (ImageView) findViewById(R.id.backgroundview);
   iv_background.setImageBitmap(bmp);
   
   new_game = (Button)findViewById(R.id.new_game);
   scoreboard = (Button)findViewById(R.id.scoreboard);
   btnsaved = (Button)findViewById(R.id.saved_game);
   btnstats = (Button)findViewById(R.id.btnstats); 
   
   help_game = (Button)findViewById(R.id.help);
   button_exit = (Button)findViewById(R.id.button_exit);
   titleText = (TextView)findViewById(R.id.title);
   
   if(program_version == 2) {
	  // The banner goes into the adLayout of the freshly inflated layout.
	  callAdMob();
   }
   setbuttonsizes(true);
   
   Log.i(TAG,":  Result last_score: "+last_score);
   
   if ((program_version == 0) | (program_version == 2))
   {
   
    if((last_score > 0))
    {
   
     
    ResultsDataSource datasource = new ResultsDataSource(this);
    datasource.open();
   	
    datasource.createResult(user_name, last_score);
    last_score = 0;
   
    // After the new result is added, the result returned by getlowResult is deleted, if there is
    // one.
    Result seekreslow = datasource.getlowResult();
   
    if(seekreslow != null) {
      datasource.deleteResult(seekreslow);
    }
    
    datasource.close();
    }
   }
   
   }

/**
 * Returns true when the gamesaved table has at least one row whose location is 'S'.
 */
public boolean isgamesaved() {
	

	dbHelper = new MySQLiteHelper(MiniGolfApp.getAppContext());
	database  = dbHelper.getWritableDatabase();
	
	String[] myColumns =
	        { "_id",
		      "location",
		      "line",
			  "value"
			  };

	String valueselection = "location='S'";
	     	
	cursor = database.query("gamesaved",
	        myColumns, 
	        valueselection,
	        null,
	        null,
	        null, 
	        "_ID ASC");

      boolean isgamesaved = false;
	
	  // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
	  // the result stays false.
	  cursor.moveToFirst();
   
   	  while (!cursor.isAfterLast()) {
	    isgamesaved = true;
	    cursor.moveToNext();     
   	  }
   	
	
   	cursor.close();
   	database.close();
	
	
    return isgamesaved;
}
int button_width=0;
int title_height=0;

/**
 * Sizes the menu from the screen in pixels. For example, 1080x1920 gives buttons 360 wide, a title
 * 240 px high and button text of (int)(1920*0.056) = 107 px.
 */
public void setbuttonsizes(boolean useButtons) {
	
	outMetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
	int realwidth = outMetrics.widthPixels;
	int realheight = outMetrics.heightPixels;
	button_width = realwidth/3;
	title_height = realheight/8;
	
	DisplayMetrics metrics = getResources().getDisplayMetrics();
	
	
	// The density only selects a log line. It does not change any size.
	switch(metrics.densityDpi){
	case DisplayMetrics.DENSITY_LOW:
		Log.i(TAG,": DENSITY_LOW : ");
		break;
	case DisplayMetrics.DENSITY_MEDIUM:
	    Log.i(TAG,": DENSITY_MEDIUM : ");
	    break;
	case DisplayMetrics.DENSITY_HIGH:
	    Log.i(TAG,":  DENSITY_HIGH : ");
	    break;
	case DisplayMetrics.DENSITY_XHIGH:
	    Log.i(TAG,":  DENSITY_XHIGH : ");
	    break;
	}
	  	
	new_game.setWidth(button_width);
	btnsaved.setWidth(button_width);
	if(isgamesaved()) {
		btnsaved.setEnabled(true);
	} else {
		btnsaved.setEnabled(false);
	}
	btnstats.setWidth(button_width);
	scoreboard.setWidth(button_width);
	help_game.setWidth(button_width);
	button_exit.setWidth(button_width);
	
	// The font is loaded from assets on every call.
	Typeface type = Typeface.createFromAsset(getAssets(),"fonts/acce.ttf"); 
    
	titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,title_height);
	titleText.setTypeface(type);
	titleText.setTextColor(0xFF1B3F8B);
	
	Log.i(TAG,"new_game.getHeight():"+new_game.getHeight()+new_game.getTextSize());
 	new_game.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(realheight*0.056f));
 	btnsaved.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(realheight*0.056f));
 	btnstats.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(realheight*0.056f));
 	scoreboard.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(realheight*0.056f));
 	help_game.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(realheight*0.056f));
 	button_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(realheight*0.056f));
    
 	Log.i(TAG,"new_game.getHeight() after :"+new_game.getHeight()+new_game.getTextSize());
 	
    if(useButtons){
    	new_game.setVisibility(View.VISIBLE);
  	    scoreboard.setVisibility(View.VISIBLE);
  	    btnsaved.setVisibility(View.VISIBLE);
  	    btnstats.setVisibility(View.VISIBLE);
  	    help_game.setVisibility(View.VISIBLE);
  	    button_exit.setVisibility(View.VISIBLE);
    } else {
  		new_game.setVisibility(View.GONE);
  	    scoreboard.setVisibility(View.GONE);
  	    btnsaved.setVisibility(View.GONE);
  	    btnstats.setVisibility(View.GONE);
  	    help_game.setVisibility(View.GONE);
  	    button_exit.setVisibility(View.GONE);
    	
    }
    new_game.setEnabled(useButtons);
    scoreboard.setEnabled(useButtons);
    btnstats.setEnabled(useButtons);
    help_game.setEnabled(useButtons);
    button_exit.setEnabled(useButtons);
    // The saved-game button is enabled only when the buttons are in use and a saved game exists.
    if(isgamesaved() && useButtons) {
		btnsaved.setEnabled(true);
	} else {
		btnsaved.setEnabled(false);
	}
	
}

/**
 * Buttons are a third of the width and the text is 5.6% of the height.
 */
public void setgamebuttonsizes() {
	
	// Uses the views of the newgame layout, so it may only run after newGame has set that layout.
	outMetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
	int realheight = outMetrics.heightPixels;
	int realwidth = outMetrics.widthPixels;
	button_width = realwidth/3;
	
	DisplayMetrics metrics = getResources().getDisplayMetrics();
	switch(metrics.densityDpi){
	case DisplayMetrics.DENSITY_LOW:
		Log.i(TAG,": DENSITY_LOW : ");
		break;
	case DisplayMetrics.DENSITY_MEDIUM:
	    Log.i(TAG,": DENSITY_MEDIUM : ");
	    break;
	case DisplayMetrics.DENSITY_HIGH:
	    Log.i(TAG,":  DENSITY_HIGH : ");
	    break;
	case DisplayMetrics.DENSITY_XHIGH:
	    Log.i(TAG,":  DENSITY_XHIGH : ");
	    break;
	}
	Button btnClassic = (Button) findViewById(R.id.btnClassic);
	Button game_exit = (Button) findViewById(R.id.game_exit);
	
	btnClassic.setWidth(button_width);
	game_exit.setWidth(button_width);
    // For example, a height of 1920 gives (int)107.52 = 107, which is then used as a float pixel
    // size.
    float sizetext = (int)(realheight*0.056f);
	btnClassic.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizetext);
	game_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizetext);
	
	SharedPreferences prefs = getBaseContext().getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE);
    String default_value = getResources().getString(R.string.profile_soundon_default);
    profile_soundon = prefs.getString(getString(R.string.profile_soundon), default_value);
    // Only version 1 writes the value it has just read back to the preferences.
    if(program_version == 1) {
        writeprofiles(getString(R.string.profile_soundon), profile_soundon);
    }
    
	
	CheckBox checkBoxsound = (CheckBox)findViewById(R.id.checkbox_sound);
	if(profile_soundon.equals("on")) {
		
		checkBoxsound.setChecked(true); 
	} else {
		checkBoxsound.setChecked(false); 
	}
	
	TextView textView1 = (TextView)findViewById(R.id.textViewResult);
	final EditText editmessage = (EditText)findViewById(R.id.edit_message);
	
	if((program_version == 0) | (program_version == 2)) {
        textView1.setVisibility(View.VISIBLE);
	    editmessage.setVisibility(View.VISIBLE);
	} else {
        textView1.setVisibility(View.GONE);
	    editmessage.setVisibility(View.GONE);

	}
	
	// Every edit writes the whole field to the username preference and to user_name, including an
	// empty text.
	TextWatcher twc = new TextWatcher()
	  {
	    @Override public void onTextChanged(CharSequence s, int start, int before, int count)
	    {
	    }

	    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
	    {
	    }

	    @Override public void afterTextChanged(final Editable editText)
	    {
    	  	String inText = " ";
    	  	inText = editmessage.getText().toString();
    	  	writeprofiles(getString(R.string.profile_username), inText);
	    	user_name = inText;
	    }
	  };
	  
	  editmessage.addTextChangedListener(twc);
	  // setText fires afterTextChanged once, which writes the current name back unchanged.
	  editmessage.setText(user_name);
	btnwhite = (RadioButton)findViewById(R.id.setwhite); 
	btnblue = (RadioButton)findViewById(R.id.setblue);
	btnpurple = (RadioButton)findViewById(R.id.setpurple);
 	btnyellow = (RadioButton)findViewById(R.id.setyellow);
 	Log.i(TAG,"width : " + realwidth);
 	
	 	// Screens wider than 800 px get 128 px radio buttons with their default drawables.
	 	// Narrower screens get 64 px buttons and the small ball images, with the selected colour
	 	// marked.
	 	if(realwidth > 800) {
	 		btnwhite.setWidth(128);
			btnblue.setWidth(128);
			btnpurple.setWidth(128);
			btnyellow.setWidth(128);
			
		} else {
			btnwhite.setWidth(64);
			btnblue.setWidth(64);
			btnpurple.setWidth(64);
			btnyellow.setWidth(64);
			
			if(profile_ball_color == 0) {
			    btnwhite.setButtonDrawable(R.drawable.ballwhiteselected2);
			} else {
			    btnwhite.setButtonDrawable(R.drawable.ballwhite2);
			}
				if(profile_ball_color == 1) {
				    btnblue.setButtonDrawable(R.drawable.ballblueselected2);
				} else {
				    btnblue.setButtonDrawable(R.drawable.ballblue2);
				}
					if(profile_ball_color == 2) {
					    btnpurple.setButtonDrawable(R.drawable.ballpurpleselected2);
					} else {
					    btnpurple.setButtonDrawable(R.drawable.ballpurple2);
					}
						if(profile_ball_color == 3) {
						    btnyellow.setButtonDrawable(R.drawable.ballyellowselected2);
						} else {
						    btnyellow.setButtonDrawable(R.drawable.ballyellow2);
						}
		}
		// Colours 0 to 3 check exactly one button, while any other value leaves the checked states
		// unchanged.
		switch (profile_ball_color) {

		case 0:
			btnwhite.setChecked(true);
			btnblue.setChecked(false);
			btnpurple.setChecked(false);
			btnyellow.setChecked(false);
			break;
		case 1:
			btnwhite.setChecked(false);
			btnblue.setChecked(true);
			btnpurple.setChecked(false);
			btnyellow.setChecked(false);
			break;
		case 2:
			btnwhite.setChecked(false);
			btnblue.setChecked(false);
			btnpurple.setChecked(true);
			btnyellow.setChecked(false);
			break;
		case 3:
			btnwhite.setChecked(false);
			btnblue.setChecked(false);
			btnpurple.setChecked(false);
			btnyellow.setChecked(true);
			break;
		default:
			break;
		}
}

/**
 * Radio button handler. It maps the checked button to colour 0 to 3, repaints the small ball
 * images on screens 800 px wide or less, and stores the colour.
 */
public void changecolor(View view) {

	outMetrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
	int realheight = outMetrics.heightPixels;
	int realwidth = outMetrics.widthPixels;
	RadioGroup radiogrp = (RadioGroup)findViewById(R.id.setcolor);
	// With no button checked this returns -1, none of the tests below match, and the current
	// colour is kept.
	int check = radiogrp.getCheckedRadioButtonId();
	int new_profile_color = profile_ball_color;
	
	if(check == R.id.setwhite){
	  new_profile_color = 0; 
	 }
	if(check == R.id.setblue){
	  new_profile_color = 1; 
	}
	if(check == R.id.setpurple){
	  new_profile_color = 2; 
	}
	if(check == R.id.setyellow){
	  new_profile_color = 3; 
	}
		
	btnwhite = (RadioButton)findViewById(R.id.setwhite); 
	btnblue = (RadioButton)findViewById(R.id.setblue);
	btnpurple = (RadioButton)findViewById(R.id.setpurple);
 	btnyellow = (RadioButton)findViewById(R.id.setyellow);
 	
	 	if(realwidth <= 800) {
	 			if(new_profile_color == 0) {
				    btnwhite.setButtonDrawable(R.drawable.ballwhiteselected2);
	 			} else {
				    btnwhite.setButtonDrawable(R.drawable.ballwhite2);
	 			}
				if(new_profile_color == 1) {
				    btnblue.setButtonDrawable(R.drawable.ballblueselected2);
				} else {
				    btnblue.setButtonDrawable(R.drawable.ballblue2);
				}
				if(new_profile_color == 2) {
				    btnpurple.setButtonDrawable(R.drawable.ballpurpleselected2);
				} else {
				    btnpurple.setButtonDrawable(R.drawable.ballpurple2);
				}
				if(new_profile_color == 3) {
				    btnyellow.setButtonDrawable(R.drawable.ballyellowselected2);
				} else {
				    btnyellow.setButtonDrawable(R.drawable.ballyellow2);
				}
		}
		writeintprofiles(getString(R.string.profile_color), new_profile_color);

	profile_ball_color = new_profile_color;

	Log.i(TAG,"On write GolfRangeMemoMainActivity.profile_ball_color" + profile_ball_color);
	
	}

/**
 * System.exit ends the process after finish, so all static fields start again from their initial
 * values on the next launch.
 */
public void exitProgram(View view) {
	finish();
	System.exit(0);	
}

public void exitgame(View view) {

	   	finish();
    	System.exit(0);	

}


/**
 * Applies the checkbox state to the system stream, using the same API 23 split and
 * savedStreamMuted rule as onCreate.
 */
public void oncheckboxsound(View view) {

    CheckBox checkBoxsound = (CheckBox)findViewById(R.id.checkbox_sound);
    mgr = (AudioManager)getSystemService(AUDIO_SERVICE);

    if (checkBoxsound.isChecked()) {
  	     profile_soundon = "on";
  	   } else {
  		 profile_soundon = "off";
  	     }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    	if (profile_soundon.equals("on")) {
		         if(savedStreamMuted) {
			        	   mgr.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_UNMUTE, 0);
			        	   savedStreamMuted = false;
		         }
		 } else if (!mgr.isStreamMute(AudioManager.STREAM_SYSTEM)) {
			        mgr.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_MUTE, 0);
		            savedStreamMuted = true;
    	}   
     } else {
         if (profile_soundon.equals("on")){   //check if sound option is on
	         mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
         }else{                               //if it is not
  	         mgr.setStreamMute(AudioManager.STREAM_SYSTEM, true);
         }
    }
}

/**
 * A null value writes nothing, so the stored value stays as it is.
 */
public void writeprofiles(String profile, String valueprofile) {
    SharedPreferences prefs = getBaseContext().getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    if(valueprofile != null) { 
        editor.putString(profile, valueprofile);
        editor.commit();
    }
}

/**
 * Stores an int profile value and commits it synchronously.
 */
public void writeintprofiles(String profile, int valueprofile) {
    SharedPreferences prefs = getBaseContext().getSharedPreferences(getString(R.string.preference_file), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    Log.i(TAG,": putString(profile, value) : " + profile + valueprofile );
    editor.putInt(profile, valueprofile);
    editor.commit();
    }

/**
 * Shows the game setup layout in this same activity instead of starting another one, and marks the
 * next run as a new game.
 */
public void newGame(View view) {
        
	 setContentView(R.layout.newgame);
	 setgamebuttonsizes();
	 saved_game = false;
}

/**
 * Starts GameActivity with SAVED_MESSAGE set to 1 after savedGame and 0 after newGame, along with
 * the background decode factor as SIZE.
 */
public void runGame(View view) {
    
     int param_game = 0;
    
     if (saved_game) {
      param_game = 1;
     }
     
     Intent intent = new Intent(this, GameActivity.class);
     intent.putExtra(SAVED_MESSAGE, param_game);
     intent.putExtra("SIZE", inSampleSize);
     startActivityForResult(intent, 1);

  }	

/**
 * Passes each gamesaved row whose location is 'L' to SavedDataSource.cursorToSaved, then sets
 * saved_game so that runGame sends 1.
 */
public void savedGame(View view) {
	
	// read the saved game
	dbHelper = new MySQLiteHelper(MiniGolfApp.getAppContext());
	database  = dbHelper.getWritableDatabase();
	
	String[] myColumns =
	        { "_id",
		      "location",
		      "line",
			  "value"
			  };

	String valueselection = "location='L'";
	     	
	cursor = database.query("gamesaved",
	        myColumns, 
	        valueselection,
	        null,
	        null,
	        null, 
	        "_ID ASC");

	  cursor.moveToFirst();
   
   	  while (!cursor.isAfterLast()) {
	    SavedDataSource.cursorToSaved(cursor);
	    cursor.moveToNext();     
    }
   
	
	cursor.close();
	database.close();
	saved_game = true;
	runGame(view);

	
}

/**
 * For program_version 0, 1 or 2 it starts GameActivity with PLAY_MESSAGE set to "P". Any other
 * value starts nothing.
 */
public void runClassic(View view) {

	 if (program_version == 1) {
		    Intent intent = new Intent(this, GameActivity.class);
		    intent.putExtra(PLAY_MESSAGE,"P");
			startActivityForResult(intent, 1); 
	 }

	 if ((program_version == 0) | (program_version == 2))
	 {
	 
	  Intent intent = new Intent(this, GameActivity.class);
	  intent.putExtra(PLAY_MESSAGE,"P"); 
	  startActivityForResult(intent, 1); 
	 }
	 
}



/**
 * Only versions 0 and 2 open the scoreboard, and they pass last_score as text.
 */
public void executeScore(View view){
	
	if ((program_version == 0) | (program_version == 2))
	{
	 Intent intent = new Intent(this, ScoreBoardActivity.class);
	 intent.putExtra(MOVES_MESSAGE,Integer.toString(last_score));
	 startActivityForResult(intent, 1);
	}	
}

public void executeStats(View view){

	 Intent intent = new Intent(this, StatsActivity.class);
	 startActivityForResult(intent, 1);
}

public void executeHelp(View view) {
	
	 Intent intent = new Intent(this, HelpActivity.class);
	 startActivityForResult(intent, 1);
}

/**
 * Whole megabytes; partial megabytes are dropped. For example, 201326592 bytes gives 192.
 */
public int readHeap() {
    long maxHeapSizeInBytes = Runtime.getRuntime().maxMemory();
    
    return (int) (maxHeapSizeInBytes / (1024 * 1024));
}


@Override
public boolean onOptionsItemSelected(MenuItem item) {
	
	return super.onOptionsItemSelected(item);
}

public void LoadAd() {
 
}
/**
 * Creates and requests the interstitial. Loading sets adLoaded, and closing the ad shows and
 * enables the menu buttons.
 */
public void loadintAd() {
    interstitialAd = new InterstitialAd(this);
    interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id_primary));
    AdRequest adRequestI = new AdRequest.Builder().build();
    interstitialAd.setAdListener(new AdListener() {
    	   public void onAdLoaded() {
    	      Log.i(TAG,": interstitialAd.onAdLoaded() : ");
    	      adLoaded = true;
    	   }
    	   public void onAdClosed() {
    	     // show the menu buttons once the ad is closed
               setbuttonsizes(true);
            }

    });
    interstitialAd.loadAd(adRequestI);

}
/**
 * Waits 2000 ms, logging each 1000 ms tick, and then shows the interstitial if it has loaded.
 * Otherwise it shows the menu buttons, so the menu appears whether or not an ad is ready.
 */
public void showintAd() {


 CountDownTimer ct = new CountDownTimer(2000, 1000) {
  @Override
  public void onFinish() {
	
    // It reads interstitialAd, so loadintAd must have run first, which onCreate does for
    // program_version 2.
    if (interstitialAd.isLoaded()) {
      
      interstitialAd.show();
	  adLoaded = false;
    } else {
      setbuttonsizes(true);
    }
  }

  @Override
  public void onTick(long arg0) {
    Log.i(TAG,": CountDownTimer : " + arg0);
  }

 };
  ct.start();

  Log.i(TAG,": interstitialAd.show() : " + adLoaded);  

 }

/**
 * Shows the loaded interstitial. The buttons are shown again by the listener's onAdClosed.
 */
public void showpreparedAd() {
	interstitialAd.show();
    adLoaded = false;
 Log.i(TAG,": showpreparedAd : " + adLoaded);
    
}


/**
 * Shows the interstitial when one is loaded. Otherwise it adds a new banner to adLayout and
 * requests it.
 */
public void callAdMob() {

	
	if(adLoaded) {
	
		showpreparedAd();
		
	} else {
		
    // Each call adds another AdView to the current adLayout.
    mAdView = new AdView(this);
    mAdView.setAdUnitId(getResources().getString(R.string.ad_unit_id_gpbanner));
    mAdView.setAdSize(AdSize.BANNER);
    LinearLayout llads = (LinearLayout)findViewById(R.id.adLayout);
    LinearLayout.LayoutParams paramsl = new LinearLayout.LayoutParams(
    LinearLayout.LayoutParams.MATCH_PARENT,
    LinearLayout.LayoutParams.WRAP_CONTENT);
    llads.addView(mAdView, paramsl);

    AdRequest adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);
	}
}

}
