/*
 * Shows the help text from a string resource as HTML, with inline images supplied by ImageGetter,
 * and sizes the text and the single button from the screen height; nextAction closes the screen
 * with RESULT_CANCELED.
 */
package com.dravanor.minigolf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
		// Height/20 in pixels is divided by scaledDensity because setTextSize(int) reads sp, so
		// the text ends near a twentieth of the height; e.g. 1920 px at density 3 gives 96/3 = 32
		// sp, with integer division truncating both steps.
		int fontsize = (int)((MiniGolfMainActivity.outMetrics.heightPixels/20)/MiniGolfMainActivity.outMetrics.scaledDensity);
        TextView tv = (TextView) findViewById(R.id.HelpView);
        tv.setTextSize(fontsize);

        // create Html.ImageGetter instance to show drawable resources as images
        ImageGetter imgGetter = new ImageGetter();
  
        // Each img tag in the HTML is resolved through imgGetter; no tag handler is given.
        tv.setText(Html.fromHtml(getString(R.string.navodila), imgGetter, null));

        setbuttonsizes();
    }

    public void setbuttonsizes() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
        int height = metrics.heightPixels; // real pixels
		int buttonwidth = width/4;    
		
        Button btn = (Button) findViewById(R.id.button_next);
        btn.setWidth(buttonwidth);
    	// The size is 5.6% of the height, e.g. 1920 gives 107 px.
    	btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.056f));
    	
    }
	
    /**
     * The View parameter matches the signature Android needs for a layout click handler.
     */
    public void nextAction(View view) {
        Intent returnIntent = new Intent();
        setResult(RESULT_CANCELED,returnIntent);        
        finish();
    }


}
