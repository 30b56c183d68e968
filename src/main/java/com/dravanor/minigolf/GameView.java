/*
 * Draws one minigolf hole on a SurfaceView and ties the game thread to the surface's lifecycle.
 * The constructor picks a bitmap downsampling factor from the display size, builds the Hole model
 * and the buttons, and turns tiled textures into paints for each kind of course object.
 * onSizeChanged passes the real view size to resizeRect, which lays out the source and destination
 * rectangles and hands the playing-area size to Hole and GameButtons. onDraw paints, in order, the
 * background, the hole objects, the aiming arrow, the ball, the score panel, the saving notice and
 * the buttons. surfaceCreated may restore a saved game from the "gamesaved" table before it builds
 * the Hole and starts the GameThread, and surfaceDestroyed stops that thread; scores, hole number
 * and ball colour are shared through static GameActivity fields.
 */
package com.dravanor.minigolf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Registers itself as the SurfaceHolder callback in the constructor, so creating and destroying
 * the surface starts and stops the game thread.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback{
    private static final String TAG = "GameView";

    /**
     * Static, so they are shared by every instance; setup() fills them from the display metrics
     * and onSizeChanged overwrites them with the view size.
     */
    static int screenW;
    static int screenH;
    /**
     * View size in pixels, set only in onSizeChanged; until then both are 0, so the layout made
     * during construction is redone once the real size arrives.
     */
    int bgrW;
    int bgrH;

    Hole hole;

    /**
     * Bitmap downsampling factor, one of 1, 2 or 4; the rectangles that read from downsampled
     * bitmaps divide their full-size extents by it.
     */
    int inSampleSize = 1;

    /**
     * fromRect1 is 48x48, the size of the tee-number bitmap, and is also the source rectangle used
     * for the background; toRect1 covers the whole view.
     */
    Rect fromRect1;
    Rect toRect1;

    Bitmap bgr;
    Bitmap bmpwater;
    Bitmap bmpgrass;
    Bitmap bmpborder;
    Bitmap bmpobstruction;
    Bitmap bmpbridge;

    Bitmap bmpScore;
    Bitmap HoleNumber;
    static Paint textPaint = new Paint();
    Typeface hole_font;
    Typeface score_font;
    Bitmap bitmap;
    Bitmap t1;
    Rect bounds;
    Canvas canvasscore;
    Canvas canvastee;

    Context gContext;

    GameThread thread;

    int fieldw;
    int fieldh;

    int Yoffset;

    Rect toteeRect;
    Rect fromScoreRect;
    /**
     * Scratch array shared by the fairway, border and teebox drawers; the other drawers use a
     * local array instead.
     */
    int[] dimensions = {0,0,0,0};
    Path path;
    int maxi = 0;
    /**
     * Reused for every rectangle and oval so drawing allocates no RectF per frame.
     */
    RectF coval = new RectF();

    int orientation = 0;

    int density = 0;
    float xdpi = 0;
    float ydpi = 0;

    int framesCount = 0;
    int framesCountAvg = 0;
    long framesTimer = 0;

    long now;
    long timeNow;
    long timePrev = 0;
    long timeDelta;
    long localgameTime = 0;
    long timePrevFrame = 0;

    Rect fromRectPaper = new Rect(0,0,(500-1),(300-1));
    static Rect toPaperRect;
    Rect fromSavePaper = new Rect(0,0,(500-1),(300-1));
    Rect fromBallRect;

    Paint fpsPaint = new Paint();

    Paint waterPaint = new Paint();
    Paint bridgePaint = new Paint();
    Paint fairwayPaint = new Paint();
    Paint borderPaint = new Paint();
    Paint teePaint = new Paint();
    Paint holePaint = new Paint();
    Paint clubPaint = new Paint();
    Paint arrowPaint = new Paint();
    Paint obstructionPaint = new Paint();

    GameButtons gamebuttons;

    /**
     * False until the tee-number bitmap for the current hole has been built and placed;
     * surfaceCreated clears it so the next hole rebuilds it.
     */
    boolean teeprepared = false;

    /**
     * Last hole_score rendered into bmpScore; -1 means nothing has been rendered yet.
     */
    int old_hole_score = 0;
    int current_hole = GameActivity.current_hole;
    int savedxball = 0;
    int savedyball = 0;

    int ball_color = GameActivity.ball_color;
    /**
     * Nonzero means surfaceCreated should restore the saved game once; it is then set to 0.
     */
    int saved_game;

    Bitmap savinggame;

    Saved savedresult;

    /**
     * Example: reqWidth 1280, reqHeight 720 passes the outer test; the loop runs once (800>=720
     * and 1280>=1280) giving 2, then stops because 400<720. For 480x320 it doubles twice to 4 and
     * stops at the cap.
     */
    public static int calculateInSampleSize(int reqWidth, int reqHeight) {
        Log.i(TAG, ": inSampleSize reqWidth :" + reqWidth + "," + reqHeight);

        int inSampleSize = 1;

        // Downsample only when the screen is not larger than the reference size
        if (160*10 >= reqHeight || 160*16 >= reqWidth) {
            // Double inSampleSize (up to 4) while the reduced reference size still covers the screen
            while ((800 / inSampleSize) >= reqHeight && (1280 / inSampleSize) >= reqWidth && inSampleSize < 4) {
                inSampleSize *= 2;
            }
        }

        Log.i(TAG, ": inSampleSize :" + inSampleSize);

        return inSampleSize;
    }

    public GameView(Context context, int new_game) {
        super(context);

        saved_game = new_game;
        fromBallRect = new Rect();

        setup();
        // setup() has to run first, because it fills the static screenW and screenH that are read
        // here.
        inSampleSize = calculateInSampleSize(screenW, screenH);

        // The Hole and the buttons must exist before resizeRect, which calls into both of them.
        hole = new Hole(inSampleSize,current_hole, ball_color);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = inSampleSize;
        opts.inJustDecodeBounds = false;

        // Decoded with null options, so the background stays at full size, while the saving notice
        // is downsampled with opts.
        bgr = BitmapFactory.decodeResource(getResources(), R.drawable.holeback, null);
        savinggame = BitmapFactory.decodeResource(getResources(), R.drawable.savinggame, opts);

        gamebuttons = new GameButtons(context, inSampleSize);

        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Style.FILL_AND_STROKE);
        arrowPaint.setColor(Color.RED);

        bmpgrass = BitmapFactory.decodeResource(getResources(), R.drawable.grass);
        // REPEAT on both axes tiles the texture over any shape drawn with the paint, so a course
        // object of any size gets a seamless fill.
        BitmapShader shd = new BitmapShader(bmpgrass, TileMode.REPEAT, TileMode.REPEAT);
        fairwayPaint.setAntiAlias(true);
        fairwayPaint.setStyle(Style.FILL);
        fairwayPaint.setStrokeWidth(10);
        fairwayPaint.setShader(shd);

        bmpborder = BitmapFactory.decodeResource(getResources(), R.drawable.marble);
        shd = new BitmapShader(bmpborder, TileMode.REPEAT,TileMode.REPEAT);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Style.FILL);
        borderPaint.setStrokeWidth(10);
        borderPaint.setShader(shd);

        bmpobstruction = BitmapFactory.decodeResource(getResources(), R.drawable.marble);
        shd = new BitmapShader(bmpobstruction, TileMode.REPEAT,TileMode.REPEAT);
        obstructionPaint.setAntiAlias(true);
        obstructionPaint.setStyle(Style.FILL);
        obstructionPaint.setStrokeWidth(10);
        obstructionPaint.setShader(shd);

        bmpwater = BitmapFactory.decodeResource(getResources(), R.drawable.water);
        shd = new BitmapShader(bmpwater, TileMode.REPEAT,TileMode.REPEAT);
        waterPaint.setAntiAlias(true);
        waterPaint.setStyle(Style.FILL);
        waterPaint.setStrokeWidth(10);
        waterPaint.setShader(shd);

        bmpbridge = BitmapFactory.decodeResource(getResources(), R.drawable.bridge);
        shd = new BitmapShader(bmpbridge, TileMode.REPEAT,TileMode.REPEAT);
        bridgePaint.setAntiAlias(true);
        bridgePaint.setStyle(Style.FILL);
        bridgePaint.setStrokeWidth(10);
        bridgePaint.setShader(shd);

        teePaint.setAntiAlias(true);
        teePaint.setStyle(Style.FILL);
        teePaint.setStrokeWidth(10);
        teePaint.setColor(Color.GREEN);

        holePaint.setAntiAlias(true);
        holePaint.setStyle(Style.FILL);
        holePaint.setStrokeWidth(10);
        holePaint.setColor(Color.DKGRAY);

        clubPaint.setAntiAlias(true);
        clubPaint.setStyle(Style.FILL_AND_STROKE);
        clubPaint.setStrokeWidth(10);
        clubPaint.setColor(Color.LTGRAY);

        toteeRect = new Rect();
        fromScoreRect = new Rect();
        // fromScoreRect and bounds are created here because resizeRect, called a few lines below,
        // writes into fromScoreRect.
        bounds = new Rect();

        teeprepared = false;
        // Differs from the hole_score of 0 that surfaceCreated sets, so the first drawscore call
        // builds the score bitmap.
        old_hole_score = -1;
        resizeRect(inSampleSize);

        gContext = MiniGolfApp.getAppContext();

        hole_font = Typeface.createFromAsset(gContext.getAssets(),"fonts/Clockopia.ttf");

        getHolder().addCallback(this);
        setFocusable(true);
    }

    public void setup()	{
        // Display metrics come from MiniGolfMainActivity, so that activity must have filled
        // outMetrics before this view is built.
        screenW = MiniGolfMainActivity.outMetrics.widthPixels;
        screenH = MiniGolfMainActivity.outMetrics.heightPixels;
    }

    public void resizeRect(int inSampleSize) {

        // UI bar width is the smaller of a tenth of the width and a quarter of the height: at
        // 1280x720 that is min(128, 180) = 128.
        int minUIbarW = bgrW/10;
        int maxUIbarW = bgrH/4;
        int UIbarW = minUIbarW > maxUIbarW ? maxUIbarW : minUIbarW;

        fromRect1 = new Rect(0,0,48,48);

        // (576-1)/3 = 191, so the source spans 0..191, the full 192x192 bitmap that drawScore
        // makes.
        fromScoreRect.set(0,0,(576-1)/3,(576-1)/3);

        toRect1 = new Rect(0,0,bgrW,bgrH);

        int Ybalance = bgrH/9;

        // With 1280x720 and a bar of 128, Ybalance is 80, so the notice goes at
        // (751,0)-(1151,180), just left of the bar along the top edge.
        toPaperRect = new Rect(bgrW-UIbarW-1-Ybalance*5,0,bgrW-UIbarW-1,bgrH/4);
        // Divides by the downsampling factor because the savinggame bitmap was decoded with it: at
        // 2 this is 0..249 by 0..149.
        fromSavePaper.set(0,0,((500/inSampleSize))-1,((300/inSampleSize))-1);

        fpsPaint.setTextSize(screenH/16);
        fpsPaint.setTypeface(Typeface.DEFAULT_BOLD);

        Yoffset = bgrH/20;

        Log.i(TAG, "hole.setholedimensions :" + bgrW + "," + bgrH);
        // The hole gets 90% of the width, leaving the rest for the UI bar; at 1280x720 that is
        // 1152x720.
        hole.setholedimensions(bgrW*9/10,bgrH);
        // Uses the field inSampleSize rather than the parameter; both callers pass the field, so
        // they agree. At 2 the ball source is 0..63.
        fromBallRect.set(0,0,((128/this.inSampleSize))-1,((128/this.inSampleSize))-1);
        // On screens wider than 1280 pixels when heapsize is at most 64, the ball source is fixed
        // at 64x64 whatever the downsampling factor.
        if(MiniGolfMainActivity.outMetrics.widthPixels > 1280 && MiniGolfMainActivity.heapsize <= 64) {
            fromBallRect.set(0,0,63,63);
        }

        gamebuttons.resizeRect(this.inSampleSize, bgrW, bgrH);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        screenW = w;
        screenH = h;

        fieldw = screenW/8;
        fieldh = screenH/3;

        Log.i(TAG, " set fieldw,fieldh : " + fieldw + "," + fieldh + "." + w + "." + h);

        // Height-to-width ratio in percent. At 1280x720 fieldw is 160 and fieldh 240, ratio 150,
        // so fieldh is cut to 224; below 140 the width is cut instead, and at exactly 140 nothing
        // changes.
        int ratio = fieldh*100/fieldw;

        if(ratio > 140) {
            fieldh = fieldw*140/100;
        }

        if(ratio < 140) {
            fieldw = fieldh*100/140;
        }

        Log.i(TAG, " reset fieldw,fieldh,ratio : " + fieldw + "," + fieldh + "," + ratio);

        density = GameActivity.density;
        xdpi = GameActivity.xdpi;
        ydpi = GameActivity.ydpi;

        // inSampleSize is not recomputed here; only the layout is redone for the new size.
        bgrW = w;
        bgrH = h;

        resizeRect(inSampleSize);

        fpsPaint.setTextSize(screenH/16);
        fpsPaint.setStrokeWidth(screenH/200);
    }

    public void drawball(Canvas c, Paint mPaint)
    {
        c.drawBitmap(hole.getballbmp(), fromBallRect, hole.toBallRect(), null);
    }

    public void drawclub(Canvas canvas)
    {
        drawarrow(canvas);
    }

    public void drawarrow(Canvas canvas)
    {
        int ideltax = 0;
        int ideltay = 0;

        // Read as base centre (0,1), tip (2,3) and base half-width (4).
        int arrowdimensions[] = hole.getarrowposition();

        path = new Path();

        ideltax = arrowdimensions[0]-arrowdimensions[2];
        ideltax = (ideltax<0)? -ideltax: ideltax;
        ideltay = arrowdimensions[1]-arrowdimensions[3];
        ideltay = (ideltay<0)? -ideltay: ideltay;
        // The base runs across the longer axis of the shot. Example: base (100,200), tip
        // (300,220), half-width 10 gives dx 200 > dy 20, so the triangle is (100,210), (300,220),
        // (100,190).
        if(ideltax > ideltay) {
            path.moveTo(arrowdimensions[0], 	arrowdimensions[1]+arrowdimensions[4]);
            path.lineTo(arrowdimensions[2], 	arrowdimensions[3]);
            path.lineTo(arrowdimensions[0], 	arrowdimensions[1]-arrowdimensions[4]);
            path.lineTo(arrowdimensions[0], 	arrowdimensions[1]+arrowdimensions[4]);
        } else {
            path.moveTo(arrowdimensions[0]+arrowdimensions[4], 	arrowdimensions[1]);
            path.lineTo(arrowdimensions[2], 	arrowdimensions[3]);
            path.lineTo(arrowdimensions[0]-arrowdimensions[4], 	arrowdimensions[1]);
            path.lineTo(arrowdimensions[0]+arrowdimensions[4], 	arrowdimensions[1]);
        }
        path.close();

        canvas.drawPath(path, arrowPaint);
    }

    public void drawfairway(Canvas canvas, int inumobj)
    {
        // Shape code 1 reads dimensions as left, top, right, bottom; any other shape leaves this
        // object undrawn.
        dimensions = hole.getobjectdimensions(inumobj);
        if(hole.getobjectshape(inumobj) == 1) {
            drawrect(canvas,fairwayPaint, dimensions);
        }
    }

    public void drawborder(Canvas canvas, int inumobj)
    {
        dimensions = hole.getobjectdimensions(inumobj);
        if(hole.getobjectshape(inumobj) == 1) {
            drawrect(canvas,borderPaint, dimensions);
        }
    }

    public void drawteebox(Canvas canvas, int inumobj)
    {
        dimensions = hole.getobjectdimensions(inumobj);
        if(hole.getobjectshape(inumobj) == 1) {
            drawrect(canvas,teePaint, dimensions);
        }

        // The number is rendered once per hole and pinned to the first teebox rectangle seen;
        // later frames and any further teeboxes reuse both.
        if(!teeprepared) {
            HoleNumber = drawHoleNumber(gContext, String.valueOf(current_hole));
            teeprepared = true;

            toteeRect.set(dimensions[0], dimensions[1], dimensions[2], dimensions[3]);
        }
        // Drawn on every call, even when the teebox shape is not 1 and no rectangle was painted.
        canvas.drawBitmap(HoleNumber, fromRect1, toteeRect, null);
    }

    public void drawscore(Canvas canvas)
    {
        // Only a change in hole_score rebuilds the bitmap; game_score is read at that moment, so
        // the costly text rendering is skipped on unchanged frames.
        if(GameActivity.hole_score != old_hole_score) {
            Log.i(TAG, "drawscore :" + GameActivity.game_score);
            bmpScore = drawScore(gContext, "Score", String.valueOf(GameActivity.hole_score), String.valueOf(GameActivity.game_score));
            old_hole_score = GameActivity.hole_score;
        }

        // The panel's destination belongs to GameButtons, so the buttons' layout decides where the
        // score appears.
        canvas.drawBitmap(bmpScore, fromScoreRect, gamebuttons.toScoreRect, null);

    }

    public void drawobstruction(Canvas canvas, int inumobj)
    {
        int dimensions[] = hole.getobjectdimensions(inumobj);
        if(hole.getobjectshape(inumobj) == 1) {
            drawrect(canvas, obstructionPaint, dimensions);
        }
    }

    public void drawwater(Canvas canvas, int inumobj)
    {
        int dimensions[] = hole.getobjectdimensions(inumobj);
        if(hole.getobjectshape(inumobj) == 1) {
            drawrect(canvas, waterPaint, dimensions);
        }
        // Shape 2 reads the same array as centre x, centre y and radius, so water can be a
        // rectangle or a circle.
        if(hole.getobjectshape(inumobj) == 2) {
            drawcircle(canvas, waterPaint, dimensions);
        }
    }

    public void drawbridge(Canvas canvas, int inumobj)
    {
        int dimensions[] = hole.getobjectdimensions(inumobj);
        if(hole.getobjectshape(inumobj) == 1) {
            drawrect(canvas, bridgePaint, dimensions);
        }
    }

    public void drawhole(Canvas canvas, int inumobj)
    {
        int dimensions[] = hole.getobjectdimensions(inumobj);
        if(hole.getobjectshape(inumobj) == 2) {
            drawcircle(canvas, holePaint, dimensions);
        }
    }

    public void drawrect(Canvas canvas, Paint tPaint, int recdimensions[])
    {
        coval.set(recdimensions[0], recdimensions[1],
                recdimensions[2], recdimensions[3]);

        canvas.drawRect(coval, tPaint);
    }

    public void drawoval(Canvas canvas, Paint tPaint, int ovaldimensions[])
    {
        coval.set(ovaldimensions[0], ovaldimensions[1],
                ovaldimensions[2], ovaldimensions[3]);

        canvas.drawOval(coval, tPaint);
    }

    public void drawcircle(Canvas canvas, Paint tPaint, int dimensions[])
    {
        canvas.drawCircle(dimensions[0], dimensions[1], dimensions[2], tPaint);
    }

    public void drawholeobjects(Canvas canvas)
    {
        // Objects are drawn in list order, so a later object paints over an earlier one, for
        // example a bridge over water; unknown type codes are skipped.
        maxi = hole.getnumberofobjects();
        for(int i =  0; i < maxi; i++) {
            switch(hole.getobjecttype(i)) {
                case 1:// Fairway
                    drawfairway(canvas, i);
                    break;
                case 2:// border
                    drawborder(canvas, i);
                    break;
                case 3:// teebox
                    drawteebox(canvas, i);
                    break;
                case 4:// hole
                    drawhole(canvas, i);
                    break;
                case 5:// obstruction
                    drawobstruction(canvas, i);
                    break;
                case 6:// water
                    drawwater(canvas, i);
                    break;
                case 7:// bridge
                    drawbridge(canvas, i);
                    break;
                default:
                    break;
            }
        }
    }

    public Bitmap drawScore(Context context, String mtitle, String mStroke, String mScore) {
        // set image as background
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.empty);
        // Fixed 192x192 canvas, independent of inSampleSize; resizeRect sizes fromScoreRect to
        // match.
        bitmap = Bitmap.createScaledBitmap(bitmap, 64*3, 64*3, true);

        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);
        canvasscore = new Canvas(bitmap);

        // textPaint is static and shared with drawHoleNumber, so each of them sets typeface,
        // colour and size before drawing.
        score_font = Typeface.createFromAsset(context.getAssets(),"fonts/DroidSans-Bold.ttf");
        textPaint.setTypeface(score_font);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(16*3);

        bounds = new Rect();
        textPaint.getTextBounds(mtitle, 0, mtitle.length(), bounds);
        // The three lines sit on baselines 56, 120 and 184 in 48-pixel text, filling the 192-pixel
        // height.
        canvasscore.drawText(mtitle, 2, 56, textPaint);

        textPaint.getTextBounds(mStroke, 0, mStroke.length(), bounds);
        canvasscore.drawText(mStroke, 2, 120, textPaint);

        textPaint.getTextBounds(mScore, 0, mScore.length(), bounds);
        canvasscore.drawText(mScore, 2, 120+64, textPaint);

        return bitmap;
    }

    public Bitmap drawHoleNumber(Context context, String mtitle) {
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tee);
        // 48x48, matching fromRect1, which is the source rectangle used when this bitmap is drawn
        // on the tee.
        bitmap = Bitmap.createScaledBitmap(bitmap, 48, 48, true);

        Bitmap.Config bitmapConfig = bitmap.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bitmap = bitmap.copy(bitmapConfig, true);
        canvastee = new Canvas(bitmap);

        textPaint.setTypeface(hole_font);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(24);

        textPaint.getTextBounds(mtitle, 0, mtitle.length(), bounds);
        // Baseline at y 24 with 24-pixel text, so the number occupies the top half of the tee
        // image.
        canvastee.drawText(mtitle, 10, 24, textPaint);

        return bitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(bgr, fromRect1, toRect1, null);

        drawholeobjects(canvas);
        // The non-short-circuit | calls both methods every frame; the arrow shows while the club
        // is held or moving.
        if(hole.isclubinhand() | hole.isclubmoving()) {
            drawclub(canvas);
        }
        drawball(canvas, fpsPaint);
        drawscore(canvas);
        // GameActivity.savinggame is a shared static flag, so whatever sets it there makes the
        // notice appear on the next frame.
        if(GameActivity.savinggame) {
            canvas.drawBitmap(savinggame, fromSavePaper, toPaperRect, null);
        }
        gamebuttons.drawButtons(canvas);
    }

    /**
     * Runs one query per location code and copies each row's value into its target; on an empty
     * cursor the loop is skipped and the target keeps its value, and if several rows match, the
     * last one in _ID order wins.
     */
    public void getsavedgame() {
        MySQLiteHelper dbHelper = new MySQLiteHelper(MiniGolfApp.getAppContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        String[] allColumns = { "_id", "location", "line", "value" };

        String location = "S";

        Cursor cursor = database.query("gamesaved", allColumns, ("location='"+location+"'"), null, null, null, "_ID ASC");

        Log.i(TAG, " getsavedgame() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedresult = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG, " in cursor() :" + savedresult.location+savedresult.value);
            if(savedresult.location.equals("S")) {
                // S holds the strokes on the current hole and G the total game score.
                GameActivity.hole_score = savedresult.value;
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        location = "G";
        cursor = database.query("gamesaved", allColumns, ("location='"+location+"'"), null, null, null, "_ID ASC");

        Log.i(TAG, " getsavedmoves() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedresult = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG, " in cursor() :" + savedresult.location+savedresult.value);
            if(savedresult.location.equals("G")) {
                GameActivity.game_score = savedresult.value;
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        location = "B";
        cursor = database.query("gamesaved", allColumns, ("location='"+location+"'"), null, null, null, "_ID ASC");

        Log.i(TAG, " getsavedmoves() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedresult = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG, " in cursor() :" + savedresult.location+savedresult.value);
            if(savedresult.location.equals("B")) {
                // Ball colour and hole number are copied into both the static and the instance
                // field, because surfaceCreated builds the Hole from the instance fields.
                GameActivity.ball_color = savedresult.value;
                ball_color = savedresult.value;
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        location = "H";
        cursor = database.query("gamesaved", allColumns, ("location='"+location+"'"), null, null, null, "_ID ASC");

        Log.i(TAG, " getsavedmoves() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedresult = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG, " in cursor() :" + savedresult.location+savedresult.value);
            if(savedresult.location.equals("H")) {
                GameActivity.current_hole = savedresult.value;
                current_hole = savedresult.value;
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        location = "X";
        cursor = database.query("gamesaved", allColumns, ("location='"+location+"'"), null, null, null, "_ID ASC");

        Log.i(TAG, " getball position x() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedresult = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG, " in cursor() :" + savedresult.location+savedresult.value);
            if(savedresult.location.equals("X")) {
                // X and Y only fill instance fields; surfaceCreated applies them to the ball after
                // the Hole is built.
                savedxball = savedresult.value;
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        location = "Y";
        cursor = database.query("gamesaved", allColumns, ("location='"+location+"'"), null, null, null, "_ID ASC");

        Log.i(TAG, " getgamepoints() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedresult = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG, " in cursor() :" + savedresult.location+savedresult.value);
            if(savedresult.location.equals("Y")) {
                savedyball = savedresult.value;
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();

        location = "C";
        cursor = database.query("gamesaved", allColumns, ("location='"+location+"'"), null, null, null, "_ID ASC");

        Log.i(TAG, " getgamepoints() :");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            savedresult = SavedDataSource.cursorToSaved(cursor);
            Log.i(TAG, " in cursor() :" + savedresult.location+savedresult.value);
            if(savedresult.location.equals("C")) {
                // For C the line column is 1-based and picks the hole slot, so it must be between
                // 1 and the length of score_by_holes or the array index throws.
                GameActivity.score_by_holes[savedresult.line - 1] = savedresult.value;
            }
            cursor.moveToNext();
        }
        // Make sure to close the cursor
        cursor.close();
        database.close();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The thread is created and marked running here but started only at the end, after the
        // Hole is ready.
        thread = new GameThread(getHolder(), this);
        thread.setRunning(true);

        GameActivity.startTime = 0;
        MiniGolfMainActivity.last_score = 0;

        current_hole = GameActivity.current_hole;
        // Reset before any restore, so a saved S value loaded by getsavedgame replaces this 0.
        GameActivity.hole_score = 0;

        old_hole_score = -1;

        teeprepared = false;
        if(saved_game == 0) {
            hole = new Hole(inSampleSize,current_hole, ball_color);
            resizeRect(inSampleSize);
        } else {
            // Cleared first so a later surface re-creation starts a fresh hole instead of
            // restoring again.
            saved_game = 0;
            // Must run before the Hole is built, since it sets current_hole and ball_color, which
            // the Hole constructor takes.
            getsavedgame();
            hole = new Hole(inSampleSize,current_hole, ball_color);
            resizeRect(inSampleSize);

            current_hole = GameActivity.current_hole;
            ball_color = GameActivity.ball_color;

            // Applied after resizeRect has passed the playing-area size to the new Hole.
            hole.setballxposition(savedxball);
            hole.setballyposition(savedyball);

            SavedDataSource source = new SavedDataSource(MiniGolfApp.getAppContext());
            source.open();
            // The saved rows are deleted once restored, so the same save is applied only once.
            source.clearSaved();
            source.close();
        }

        GameActivity.gamerun = true;
        gamebuttons.resetrestartenabled();

        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        // setRunning(false) asks the loop to end; join then waits for it, retrying whenever it is
        // interrupted, so the thread has finished before the surface goes away.
        thread.setRunning(false);
        while (retry) {
            try {
                thread.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }


    }

}
