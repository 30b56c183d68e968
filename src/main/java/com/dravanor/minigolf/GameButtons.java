/*
 * Draws and hit-tests three buttons (cancel, save, next) stacked down the right edge of the field,
 * each with an enabled and a disabled bitmap. resizeRect must run before drawButtons or
 * checkbutton, because it creates the destination rectangles. The enabled flags decide which
 * bitmap is drawn and whether a touch counts; save and cancel start enabled and next starts
 * disabled.
 */
package com.dravanor.minigolf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

public class GameButtons  {

	 Rect toScoreRect;
	 Rect toSaveRect;
	 Rect toRestartRect;
	 Rect toCancelRect;

	 /**
	  * Source rectangle for a full 400×400 button image; resizeRect shrinks it to fit the
	  * subsampled bitmaps.
	  */
	 Rect fromButtonRect  = new Rect(0, 0, 399, 399);
		
	 Bitmap cardcancel;
	 Bitmap cardcanceldisabled;
	 Bitmap cardsave;
	 Bitmap cardsavedisabled;
	 Bitmap cardrestart;
	 Bitmap cardrestartdisabled;
	
	 boolean cancelenabled;
	 boolean saveenabled;
	 boolean restartenabled;
	 
	 public GameButtons(Context context, int inSampleSize) {

		 BitmapFactory.Options options = new BitmapFactory.Options();
		 // With a sample size of 2, each bitmap is decoded at half its width and half its height.
		 options.inSampleSize = inSampleSize; // downscale factor for the button bitmaps
		 options.inJustDecodeBounds = false;
		 cardcancel = BitmapFactory.decodeResource(context.getResources(), R.drawable.cancel, options);
		 cardcanceldisabled = BitmapFactory.decodeResource(context.getResources(), R.drawable.canceldisabled, options);
		 cardsave = BitmapFactory.decodeResource(context.getResources(), R.drawable.save, options);
		 cardsavedisabled = BitmapFactory.decodeResource(context.getResources(), R.drawable.savedisabled, options);
		 cardrestart = BitmapFactory.decodeResource(context.getResources(), R.drawable.next,      options);
		 cardrestartdisabled = BitmapFactory.decodeResource(context.getResources(), R.drawable.nextdisabled, options);
		 restartenabled = false;
		 saveenabled = true;
		 cancelenabled = true;
	 }
	 
	 /**
	  * The buttons sit in rows at quarter heights and end at the right edge. For example, fieldw
	  * 1080 and fieldh 1800 give 108 against 450, so rectsize is 108. Save then starts at y=449,
	  * restart at 899 and cancel at 1349. toScoreRect is laid out but is never drawn or
	  * hit-tested.
	  */
	 public void resizeRect(int sizecoeff, int fieldw, int fieldh) {
		 int rectsize = 0;
		 
		 // Button size is the smaller of a tenth of the width and a quarter of the height
		 if ((fieldw / 10) > (fieldh / 4)) {
			 rectsize = (fieldh / 4);
		 } else {
			 rectsize = (fieldw / 10);	
		 }
		 
		 // The source rectangle follows the decode scale: a sizecoeff of 2 gives 0..199.
		 fromButtonRect.set(0,0, ((400 / sizecoeff) - 1),((400 / sizecoeff) - 1));
		 toScoreRect =   new Rect((fieldw - rectsize - 1), 0, (fieldw - 1), (rectsize) );
		 toSaveRect =    new Rect((fieldw - rectsize - 1), ((fieldh * 1 / 4) - 1), (fieldw - 1), ((fieldh * 1 / 4) - 1)+rectsize);
		 toRestartRect = new Rect((fieldw - rectsize - 1), ((fieldh * 2 / 4) - 1), (fieldw - 1), ((fieldh * 2 / 4) - 1)+rectsize);
		 toCancelRect =  new Rect((fieldw - rectsize - 1), ((fieldh * 3 / 4) - 1), (fieldw - 1), ((fieldh * 3 / 4) - 1)+rectsize);
		}

	 public void drawButtons(Canvas canvas){

		 if (cancelenabled) {
			 canvas.drawBitmap(cardcancel,    fromButtonRect, toCancelRect, null); 
		 } else {
			 canvas.drawBitmap(cardcanceldisabled, fromButtonRect, toCancelRect, null); 
		 }
		 
		 if (restartenabled) {
			 canvas.drawBitmap(cardrestart,   fromButtonRect, toRestartRect, null); 
		 } else {
			 canvas.drawBitmap(cardrestartdisabled,   fromButtonRect, toRestartRect, null); 
		 }
		 
		 if (saveenabled) { 
			 canvas.drawBitmap(cardsave,      fromButtonRect, toSaveRect, null); 
		 } else {
			 canvas.drawBitmap(cardsavedisabled,      fromButtonRect, toSaveRect, null); 
		 }

	 }

	 /**
	  * A disabled button returns -1 even when it is touched. The value 2 is never returned.
	  */
	 public int checkbutton(int x, int y) {
		int result = -1;

		 if (toCancelRect.contains(x, y) && cancelenabled) {//exit
				result = 0 ;
		 } 
		 if (toSaveRect.contains(x, y) && saveenabled) {	//save 
				result = 1;
		 }
		 if (toRestartRect.contains(x, y) && restartenabled) {//next
				result = 3;
		 }
		return result; 
	 }
	 
	 public void setrestartenabled() {
		 restartenabled = true;
	 }
	 public void resetrestartenabled() {
		 restartenabled = false;
	 }

	 public void setsaveenabled() {
		 saveenabled = true;
	 }
	 public void resetsaveenabled() {
		 saveenabled = false;
	 }

	 public void setcancelenabled() {
		 cancelenabled = true;
	 }
	 public void resetcancelenabled() {
		 cancelenabled = false;
	 }
	 
}
