/*
 * Builds the results screen: onCreate sizes the exit button from the screen, opens a
 * ResultsDataSource and fills a grid with the flat list from getAllResults, header pair first,
 * then name and points per result, lowest points first. buttonAction and exitProgram close the
 * data source and finish with RESULT_CANCELED. showLeaderBoard reloads the list into a new
 * adapter, and enterLeaderBoard does so only when the name field is not empty, after setting
 * MiniGolfMainActivity.last_score to 0.
 */
package com.dravanor.minigolf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the leaderboard from gameresults in a grid. The data source stays open from onCreate until
 * exitProgram, or until the screen is destroyed.
 */
public class ScoreBoardActivity extends Activity {
	
	EditText et;
	String timemessage;
	String movesmessage;
	String play_type;
	String linestring;
	GridView gridView;
	/**
	 * Static, so all instances share it; each onCreate or reload replaces it.
	 */
	static ArrayAdapter<String> adapter;

    String[] leaderboard = { " "," "," "," "," "," "," "," "," "," " ,
							 " "," "," "," "," "," "," "," "," "," ",
							 " "," "," "," "," "," "," "               };
		     
    String nline = "\n";
    ArrayList<String> results = new ArrayList<String>(); 
    String datax = "";

    int resultwrite = 1;

	private ResultsDataSource datasource;

	private static final String TAG = "ScoreBoardActivity";


	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {	    
        super.onCreate(savedInstanceState);            
		Intent intent = getIntent();    
		 
		// Both extras are only stored; a missing extra gives null.
		movesmessage = intent.getStringExtra("MOVES_MESSAGE");
		play_type = intent.getStringExtra("PLAY_MESSAGE");
		
        setContentView(R.layout.scoreboardactivity);


		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
		int width = metrics.widthPixels;
        int buttonwidth = width/4;    

        Log.i(TAG,": width,height : " + width + height);
        
        // set exit button size
        Button btn = (Button) findViewById(R.id.button_exit);
        btn.setWidth(buttonwidth);
   		// 5.6% of the screen height in pixels, e.g. 1000 px gives 56 px text.
   		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.056f));
   		
        datasource = new ResultsDataSource(this);
        // Must be open before getAllResults below, and stays open for later showLeaderBoard calls.
        datasource.open();

		List<String> values = datasource.getAllResults();

		// Float division keeps the fraction, e.g. 1920/20/3 = 32.0 sp, where HelpActivity
		// truncates to int.
		float fontsize = (float) MiniGolfMainActivity.outMetrics.heightPixels/20/MiniGolfMainActivity.outMetrics.scaledDensity;

        TextView tv = (TextView) findViewById(R.id.titleResult);
 		tv.setTextSize(fontsize);
 		 		
 		tv.setText(R.string.leaderboard_title);
 		
        findViewById(R.id.backgroundscore).setBackgroundColor(Color.parseColor("#ddbb99")); 
       	
        gridView = (GridView) findViewById(R.id.gridview);

        adapter = new ArrayAdapter<String>(this,R.layout.mk_list_item,values);
        gridView.setAdapter(adapter);
    	
    }

    /** Called when the user touches the button */
    public void buttonAction(View view) {
    	exitProgram();
    }
    
    public void exitProgram() {
        datasource.close();

        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED,returnIntent);        
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that skip exitProgram, such as the back key.
        datasource.close();
        super.onDestroy();
    }
        
  public void enterLeaderBoard() {
	  	et = (EditText) findViewById(R.id.edit_message);
        // matches("") is true only for an empty string, so a name of spaces still counts.
        if(!(et.getText().toString()).matches(""))
        {
        	MiniGolfMainActivity.last_score = 0;
           	showLeaderBoard();         	
        }
    }  
  
  public void showLeaderBoard() {
		List<String> values = datasource.getAllResults();
		// A fresh adapter is built rather than updating the old one, so the grid shows the new
		// query result in full.
		adapter = new ArrayAdapter<String>(this,R.layout.mk_list_item,values);
        gridView.setAdapter(adapter);
	
	  }    
    
}
