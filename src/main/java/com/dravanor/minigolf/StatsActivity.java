/*
 * Builds the statistics screen: it sizes the exit button from the screen, opens a StatsDataSource
 * and fills a grid with the per-hole list from getAllStatistics, three strings per row after a
 * three-label header. The play type from the PLAY_MESSAGE extra is passed to each query. Leaving
 * through buttonAction or exitProgram closes the data source and finishes with RESULT_CANCELED;
 * showLeaderBoard queries again and swaps in a new adapter.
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
 * Shows per-hole statistics in a grid. The data source stays open until exitProgram, or until
 * the screen is destroyed.
 */
public class StatsActivity extends Activity {
	
	EditText et;
	String timemessage;
	String movesmessage;
	String play_type;
	String linestring;
	GridView gridView;
	/**
	 * Static, shared by all instances and replaced on each load.
	 */
	static ArrayAdapter<String> adapter;

    String[] leaderboard = { " "," "," "," "," "," "," "," "," "," " ,
							 " "," "," "," "," "," "," "," "," "," ",
							 " "," "," "," "," "," "," "               };
		     
    String nline = "\n";
    ArrayList<String> statistics = new ArrayList<String>(); 
    String datax = "";

    int resultwrite = 1;

	private StatsDataSource datasource;

	private static final String TAG = "StatsActivity";


	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {	    
        super.onCreate(savedInstanceState);            
		Intent intent = getIntent();    
		 
		movesmessage = intent.getStringExtra("MOVES_MESSAGE");
		play_type = intent.getStringExtra("PLAY_MESSAGE");
		
        setContentView(R.layout.statsactivity);


		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
		int width = metrics.widthPixels;
        int buttonwidth = width/4;    

        Log.i(TAG,": width,height : " + width + height);
        
        // set exit button size
        Button btn = (Button) findViewById(R.id.button_exit);
        btn.setWidth(buttonwidth);
   		// The size is 5.6% of screen height, e.g. 1920 gives 107 px.
   		btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.056f));
   		
        datasource = new StatsDataSource(this);
        // Must be open before getAllStatistics and for later showLeaderBoard calls.
        datasource.open();

		List<String> values = datasource.getAllStatistics(play_type);

		// Float division gives about a twentieth of the height once scaled, e.g. 1280/20/2 = 32.0
		// sp.
		float fontsize = (float) MiniGolfMainActivity.outMetrics.heightPixels/20/MiniGolfMainActivity.outMetrics.scaledDensity;
		TextView tv = (TextView) findViewById(R.id.titleResult);
 		// No text is set here, so the title keeps what the layout gives it.
 		tv.setTextSize(fontsize);
 		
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
        
        
  public void showLeaderBoard() {
		List<String> values = datasource.getAllStatistics(play_type);
		// A new adapter replaces the old one so the grid shows the fresh query in full.
		adapter = new ArrayAdapter<String>(this,R.layout.mk_list_item,values);
        gridView.setAdapter(adapter);
	
	  }    
    
}
