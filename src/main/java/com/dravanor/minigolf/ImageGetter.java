/*
 * Resolves an HTML img source name to a drawable resource of this package and sizes it from the
 * screen height: four names get a square of one twelfth of the height, all others a 6:4 box of
 * those units.
 */
package com.dravanor.minigolf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

public class ImageGetter implements Html.ImageGetter {
 
     @Override
     public Drawable getDrawable(String source) {
        Context context = MiniGolfApp.getAppContext();           		     			
     			     			     			
 		Log.i("ImageGetter", "imagegetter source :" + source);
        int ddim = MiniGolfMainActivity.outMetrics.heightPixels/12;
        
        // A name with no matching drawable gives 0, and getDrawable then throws
        // Resources.NotFoundException.
        int id = context.getResources().getIdentifier(source, "drawable", "com.dravanor.minigolf");
 		
        Drawable d = context.getResources().getDrawable(id);

        // E.g. height 1200 gives ddim 100: a 100x100 icon, otherwise 600x400.
        if (source.equals("btnfish") | source.equals("cancel") | source.equals("save") | source.equals("next")) { 
       	 d.setBounds(0, 0, ddim, ddim); }
        else {
        	d.setBounds(0, 0, ddim*6, ddim*4);    	
        }
    
        return d;
    }
 
}
