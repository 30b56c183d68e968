/*
 * Models one minigolf hole: it loads the objects for a hole number from the `hole_objects` table,
 * scales them to the screen, and simulates the putter swing and the ball's rolling, bouncing,
 * water reset and holing. `setholedimensions` sets the scale and rebuilds every scaled rectangle
 * and position. The constructor runs `initdimensions` while `sizefactor` is still 0, so sizes stay
 * zero until `setholedimensions` is called. A stroke runs `setclubon`, then `setclubmove`, then
 * `moveclub` once per frame until `strokemade` passes the club velocity to the ball, then
 * `moveball` once per frame until the ball stops. Ball position is kept both as doubles and as
 * ints; collision, drawing and the getters use the ints. `TestRect`, `toBallRect` and `dimensions`
 * are reused on every call.
 */
package com.dravanor.minigolf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.Log;

public class Hole
{

	Saved saved_row;
	// Database fields
	SQLiteDatabase database;
	MySQLiteHelper dbHelper;
	
	Cursor cursor;

	SavedDataSource saveddatasource;
	/**
	 * Object ids from the database index the per-object arrays directly, so every id must be below
	 * this value.
	 */
	int MAXOBJECTS=20;
	
	private static final String TAG = "Hole";
	
	/**
	 * Scaled and sorted bounding rectangle of each object, indexed by object id and rebuilt by
	 * `initdimensions`.
	 */
	Rect [] ObjectRect=new Rect[MAXOBJECTS];
	int objectxcoords=-1, objectycoords=-1;
	int ballxcoords=-1, ballycoords=-1 ;
	/**
	 * Fractional ball position; `ballxcoords` and `ballycoords` are its truncated copies.
	 */
	double ballxcoordsd=-1,ballycoordsd=-1;
	double ballmovefromx=-1, ballmovefromy=-1;
	int ballstrokex=-1, ballstrokey=-1;
	int holexcoords=-1, holeycoords=-1 ;
	int clubxcoords=-1, clubycoords=-1 ;
	int clubmovefromx=-1, clubmovefromy=-1 ;
	int ballsize=0;
	int holesize=0;
	int puttersize=0;
	int holewidth=0;
	int holeheight=0;
	int hole=0;
	int ballcolor=0;
	/**
	 * Screen pixels per layout unit for a 1000 by 500 layout; 0 until `setholedimensions` runs.
	 */
	float sizefactor=0;
	int bordersize=0;
	boolean clubinhand=false;
	boolean clubinmove=false;
	boolean ballinmove=false;
	double clubspeed=0;
	double clubspeedx=0;
	double clubspeedy=0;
	double speedratio=1;
	/**
	 * Ball travel eases as t*(1 - 0.005*t), so its speed reaches zero at cycle 100, where
	 * `moveball` stops it.
	 */
	double slowingfactor=.005f;
	int clubcycle=0, ballcycle=0;
	double ballspeedx=0, ballspeedy=0;
	
	Bitmap bmpball;

	Rect toBallRect; Rect ClubRect;
	Rect TestRect;
	
	/**
	 * Shared result buffer for `getobjectdimensions`; each call overwrites what earlier callers
	 * got.
	 */
	int [] dimensions={-1,-1,-1,-1};
	String location="F";
	int numberofobjects=0;
	int [] Objecttypes;
	int [] Shapeofobjects;
	int [][] 	objectdimensions;
	int [][] 	originaldimensions;

	public Hole(int sampledensity, int whichhole, int whichcolor)
	{
		numberofobjects=0;
		Objecttypes=new int [MAXOBJECTS];
		Shapeofobjects=new int [MAXOBJECTS];
		objectdimensions=new int [MAXOBJECTS][4];
		originaldimensions=new int [MAXOBJECTS][4];
		hole=whichhole;
		ballcolor=whichcolor;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize=sampledensity;
		options.inJustDecodeBounds = false;
		// On screens wider than 1280 pixels with a heap of 64 or less, the ball bitmap is decoded
		// at half size whatever `sampledensity` asks for.
		if (MiniGolfMainActivity.outMetrics.widthPixels > 1280 && MiniGolfMainActivity.heapsize <= 64) options.inSampleSize=2;

		// A colour outside 0 to 3 leaves `bmpball` null.
		switch (whichcolor)
		{
		case 0:
			bmpball = BitmapFactory.decodeResource(MiniGolfApp.getAppContext().getResources(), R.drawable.ballwhite, options);
			break;
		case 1:
			bmpball = BitmapFactory.decodeResource(MiniGolfApp.getAppContext().getResources(), R.drawable.ballblue, options);
			break;
		case 2:
			bmpball = BitmapFactory.decodeResource(MiniGolfApp.getAppContext().getResources(), R.drawable.ballpurple, options);
			break;
		case 3:
			bmpball = BitmapFactory.decodeResource(MiniGolfApp.getAppContext().getResources(), R.drawable.ballyellow, options);
			break;
		}
		objectxcoords=-1;
		objectycoords=-1;
		toBallRect = new Rect(0,0 ,1, 1);
		ClubRect = new Rect(0,0 ,1, 1);
		TestRect = new Rect(0,0 ,1, 1);
		numberofobjects = 0;
		
		// At this point `sizefactor` is 0, so every scaled dimension, `bordersize`, `ballsize` and
		// `holesize` come out as 0.
		initobjects (whichhole);
		initdimensions();

		clubinhand=false;
		clubinmove=false;
		ballinmove=false;
	}
	
	/**
	 * Copies each row for the hole into the arrays at its `object_id` and sets `numberofobjects`
	 * to the highest id plus one. Ids that are skipped keep type 0 and shape 0, which no check in
	 * this class acts on. Each call opens its own database and closes it at the end.
	 */
	public void initobjects (int hole)
	{
		Log.i(TAG, " initobjects(int hole) :"+hole);
		dbHelper = new MySQLiteHelper(MiniGolfApp.getAppContext());
		database = dbHelper.getWritableDatabase();			    	
		String [] objectcolumns = {
				"hole",
				"object_id",
				"type",
				"shape",
				"dim0",
				"dim1",
				"dim2",
				"dim3"
			};

		String searchselection = "hole=" + hole;
		cursor = database.query("hole_objects", 
				objectcolumns, searchselection, null,
				null, null, "object_id ASC");
		// With no rows, `moveToFirst` returns false and the cursor is already past the end, so the
		// loop is skipped and `numberofobjects` keeps its previous value.
		boolean hasobjects=cursor.moveToFirst();
		while (!cursor.isAfterLast()) 
		{
			
			Object holeobject=ObjectDataSource.cursorToObject(cursor);
			int oid=holeobject.object_id;
			Shapeofobjects[oid]=holeobject.shape;
			Objecttypes[oid]=holeobject.type;
			originaldimensions[oid][0]=holeobject.dim0;
			originaldimensions[oid][1]=holeobject.dim1;
			originaldimensions[oid][2]=holeobject.dim2;
			originaldimensions[oid][3]=holeobject.dim3;
			if (holeobject.object_id>=numberofobjects)
				numberofobjects=holeobject.object_id+1;
		    cursor.moveToNext();
		}
	    // make sure to close the cursor
	    cursor.close();
		database.close();
		Log.i(TAG, "initobjects () "+hasobjects);
	}
	/**
	 * Scales every object by `sizefactor` and places the ball start and the hole. The ball starts
	 * at the centre of the type 3 object, pushed `bordersize` pixels down; the hole is the first
	 * corner of the type 4 object. With factor 2 and type 3 dims (100,200,140,240), the scaled box
	 * is (200,400,280,480), `bordersize` is 40 and the ball starts at (240,480).
	 */
	public void initdimensions()
	{
		// Each call replaces the rectangles with fresh ones.
		for (int i=0;i<numberofobjects; i++)
			ObjectRect [i]=new Rect(0,0 ,1, 1);

		Log.i(TAG, "initdimensions () "+sizefactor);
		bordersize=(int)(sizefactor*20);
		for (int i=0; i<numberofobjects;i++)
		{
			objectdimensions [i][0]=(int)(originaldimensions[i][0]*sizefactor);
			objectdimensions [i][1]=(int)(originaldimensions[i][1]*sizefactor);
			objectdimensions [i][2]=(int)(originaldimensions[i][2]*sizefactor);
			objectdimensions [i][3]=(int)(originaldimensions[i][3]*sizefactor);
			if (i==1) Log.i(TAG,"dimensions : "+originaldimensions[i][0]+":"+objectdimensions [i][0]+":"+sizefactor);
			// If several objects have type 3 (or type 4 below), the one with the highest id wins.
			if (Objecttypes[i]==3)
			{
				ballxcoordsd=objectdimensions [i][0]+objectdimensions [i][2];
				ballxcoordsd=ballxcoordsd/2;
				ballycoordsd=objectdimensions [i][1]+objectdimensions [i][3];
				ballycoordsd=ballycoordsd/2+bordersize;
				ballxcoords=(int)ballxcoordsd;
				ballycoords=(int)ballycoordsd;
			}
			if (Objecttypes[i]==4)
			{
				holexcoords=objectdimensions [i][0];
				holeycoords=objectdimensions [i][1];
			}
		}
		
		for (int i=0; i<numberofobjects;i++)
		{
			ObjectRect [i].set (
					objectdimensions [i][0],
					objectdimensions [i][1],
					objectdimensions [i][2],
					objectdimensions [i][3]);
			// `sort` swaps flipped edges so left <= right and top <= bottom, which
			// `Rect.intersects` needs to give the right answer.
			ObjectRect [i].sort();
		}
	
		// All sizes derive from `bordersize`: at 40, the hole radius is 40, the ball is 53, the
		// putter is 106, and the club starts 106 pixels right of the ball.
		holesize=bordersize;
		ballsize=bordersize*4/3;
		puttersize=ballsize*2;
		clubxcoords=ballxcoords+puttersize;
		clubycoords=ballycoords;
	}

	public void initcoords()
	{
		objectxcoords=-1;
		objectycoords=-1;
	}

	public void newcoords(int x, int y)
	{
		clubxcoords=x;
		clubycoords=y;
	}

	/**
	 * Returns the shared `toBallRect`, so a caller that keeps it sees the next call's values.
	 */
	public Rect toBallRect()
	{
		toBallRect.set(
				ballxcoords-ballsize/2,
				ballycoords-ballsize/2,
				ballxcoords+ballsize/2,
				ballycoords+ballsize/2);
		return toBallRect;
	}

	/**
	 * Uses the smaller of width/1000 and height/500 so the whole layout fits. For 1920x1080 that
	 * is min(1.92, 2.16) = 1.92.
	 */
	public void setholedimensions (int width, int height)
	{
		holewidth=width;
		holeheight=height;
		float xfactor=holewidth/1000.0f;
		float yfactor=holeheight/500.0f;
		sizefactor=xfactor;
		if (yfactor<xfactor) sizefactor=yfactor;
		Log.i(TAG, "hole.setholedimensions :"+xfactor+yfactor+sizefactor);
		initdimensions();
	}
	
	public Bitmap getballbmp()
	{
		return bmpball;
	}
	
	public int getnumberofobjects()
	{
		return numberofobjects;
	}
	
	/**
	 * Changes only the loop bound; the arrays stay `MAXOBJECTS` long.
	 */
	public void setnumberofobjects(int number)
	{
		numberofobjects=number;
	}
	public int getobjectshape(int num)
	{
		return Shapeofobjects[num];
	}
	public int getobjecttype(int num)
	{
		return Objecttypes[num];
	}
	
	public void setclubon (int x, int y)
	{
		clubinhand=true;
		newcoords(x, y);
	}

	/**
	 * Starts the swing back toward the ball. The offset comes from the club position last set by
	 * `newcoords`, and the club moves a tenth of that offset per cycle, so it reaches the ball in
	 * 10 cycles. If the speed times `speedratio` exceeds 3*`bordersize`, both the speed and the
	 * start point are divided by `resetspeed`. This caps the speed at 3*`bordersize`/`speedratio`
	 * and still lands on the ball at cycle 10.
	 */
	public void setclubmove (int x, int y)
	{
		clubinhand=false;
		clubinmove=true;
		int deltax=clubxcoords-ballxcoords;
		int deltay=clubycoords-ballycoords;
		double maxdelta=(deltay>deltax?deltay:deltax);
		double maxspeed=(10*bordersize);
		maxspeed=maxspeed/speedratio;
		Log.i(TAG, "Ratio to Maximum speed : "+(float)(maxdelta/maxspeed));

		clubspeedx=(deltax/10.0);
		clubspeedy=(deltay/10.0);
		clubspeed=(float)((Math.sqrt((Math.pow(ballxcoords-clubxcoords,2.0)+Math.pow(ballycoords-clubycoords,2.0)))/10.0));
		Log.i(TAG,"setclubmove : "+clubspeed+":"+clubspeedx+":"+clubspeedy+":"+speedratio+":"+bordersize);
		double resetspeed=clubspeed*speedratio/bordersize;
		resetspeed=resetspeed/3.0;
		// Example with `bordersize` 40, `speedratio` 1 and the club 2000 px right of the ball.
		// `clubspeed` is 200, which is more than 120, so `resetspeed` is 200/40/3 ≈ 1.667. The
		// speed becomes 120 and the start point becomes ball + 1200.
		if ((clubspeed*speedratio)>(3*bordersize))
		{
			Log.i(TAG, "reset clubmovefromx and clubmovefromy");
			clubmovefromx=(int)(ballxcoords+deltax/(resetspeed));
			Log.i(TAG, "ballxcoords + deltax / resetspeed : "+ballxcoords+":"+deltax+":"+resetspeed+":"+clubmovefromx);
			clubspeedx=clubspeedx/(resetspeed);
			clubspeedy=clubspeedy/(resetspeed);
			Log.i(TAG, "reset x :"+ballxcoords+":"+x+":"+deltax+":"+resetspeed+":"+clubmovefromx);
			clubmovefromy=(int)(ballycoords+deltay/(resetspeed));
			Log.i(TAG, "reset y :"+ballycoords+":"+y+":"+deltay+":"+resetspeed+":"+clubmovefromy);
		}
		else
		{
			// Without the cap, the swing starts from the point passed in rather than from
			// `clubxcoords` and `clubycoords`.
			clubmovefromx=x;
			clubmovefromy=y;
		}
		clubcycle=0;
	}
	/**
	 * Advances the club one cycle along its line. After 30 cycles the swing ends, but contact is
	 * still tested in the same call. On contact, the club velocity times `speedratio` becomes the
	 * ball velocity, and the stroke point is saved so a water hit can put the ball back there.
	 */
	public void moveclub ()
	{
		double newx, newy;
		clubcycle++;
		newx= clubmovefromx-clubcycle*clubspeedx;
		newy= clubmovefromy-clubcycle*clubspeedy;
		clubxcoords=(int)newx;
		clubycoords=(int)newy;
		if (clubcycle>30)
			clubinmove=false;
		if (strokemade())
		{
			clubinhand=false;
			clubinmove=false;
			ballinmove=true;
			ballcycle=0;
			ballspeedx=clubspeedx*speedratio;
			ballspeedy=clubspeedy*speedratio;
			ballmovefromx=ballxcoords;
			ballmovefromy=ballycoords;
			ballstrokex=ballxcoords;
			ballstrokey=ballycoords;
		}
	}
	
	/**
	 * Returns the id of the highest-numbered water object (type 6) hit, or -1. Shape 1 tests the
	 * ball box at the new position against the rectangle. Shape 2 is a circle with centre at dims
	 * 0 and 1 and radius dims 2, tested against the current ball position. The old coordinates are
	 * used only in the log.
	 */
	public int checkforwater(int oldxcoord, int oldycoord, int xcoord, int ycoord)
	{
		int val=-1;
		for (int i=0; i<numberofobjects; i++)
		{
			TestRect.set(
					xcoord-ballsize/2,
					ycoord-ballsize/2,
					xcoord+ballsize/2,
					ycoord+ballsize/2);
			if (Objecttypes[i]==6 && Shapeofobjects[i]==1 && Rect.intersects(ObjectRect[i], TestRect))
			{
				Log.i(TAG, "checkforwater :"+i+":"+ObjectRect[i]+"; "+oldxcoord+","+oldycoord+":"+xcoord+","+ycoord+":"+i);
				val=i;
			}
			if (Objecttypes[i]==6 && Shapeofobjects[i]==2)
			{
				if (ballinwatercircle(objectdimensions [i][0], objectdimensions [i][1], objectdimensions [i][2]))
				{
					val=i;
				}
			}
		}
		return val;
	}

	/**
	 * Returns {object id, x flag, y flag} for rectangular obstacles of type 2 or 5, where a
	 * nonzero flag means the ball bounces on that axis. A flag is set only when the ball's offset
	 * edge at the old position lay wholly beyond the rectangle on that axis. For a rectangle from
	 * top 100 to bottom 200 and ballsize 20, moving up from y 215 gives 225 > 200, so the y flag
	 * is -1. From y 150 neither test holds, so y does not bounce.
	 */
	public int[] checkforobstacles(int oldxcoord, int oldycoord, int xcoord, int ycoord)
	{
		int [] retval={-1,0,0};
		int [] obstacle=new int [MAXOBJECTS];
		int numberofobstacles=0;
		int side=0;
		TestRect.set(
				xcoord-ballsize/2,
				ycoord-ballsize/2,
				xcoord+ballsize/2,
				ycoord+ballsize/2);
		for (int i=0; i<numberofobjects; i++)
		{
			
			if ((Objecttypes[i]==2 | Objecttypes[i]==5) && Shapeofobjects[i]==1 && Rect.intersects(ObjectRect[i], TestRect))
			{
				// With several hits, the id is the last one found and the flags pile up across all
				// of them, so the block below recomputes them.
				retval[0]=i;
				obstacle[numberofobstacles++]=i;
				Log.i(TAG,"x,newx,y,newy : "+oldxcoord+":"+xcoord+":"+oldycoord+":"+ycoord);
				Log.i(TAG,"ObjectRect[i] : "+i+":"+ObjectRect[i]);
				Log.i(TAG,"TestRect : "+TestRect);
				
				if (oldycoord > ycoord && ballsize/2+oldycoord > ObjectRect[i].bottom && ballsize/2+oldycoord > ObjectRect[i].top)
					retval[2] = -1;
				if (oldycoord > ycoord && ballsize/2+oldycoord < ObjectRect[i].bottom && ballsize/2+oldycoord < ObjectRect[i].top)
					retval[2] = 1;
				if (oldycoord < ycoord && oldycoord-ballsize/2 > ObjectRect[i].bottom && oldycoord-ballsize/2 > ObjectRect[i].top)
					retval[2] = -1;
				if (oldycoord < ycoord && oldycoord-ballsize/2 < ObjectRect[i].bottom && oldycoord-ballsize/2 < ObjectRect[i].top)
					retval[2] = 1;

				if (oldxcoord > xcoord && ballsize/2+oldxcoord > ObjectRect[i].left && ballsize/2+oldxcoord > ObjectRect[i].right)
					retval[1] = -1;
				if (oldxcoord > xcoord && ballsize/2+oldxcoord < ObjectRect[i].left && ballsize/2+oldxcoord < ObjectRect[i].right)
					retval[1] = 1;
				if (oldxcoord < xcoord && oldxcoord-ballsize/2 > ObjectRect[i].left && oldxcoord-ballsize/2 > ObjectRect[i].right)
					retval[1] = -1;
				if (oldxcoord < xcoord && oldxcoord-ballsize/2 < ObjectRect[i].left && oldxcoord-ballsize/2 < ObjectRect[i].right)
					retval[1] = 1;
			}
		}	
		if (numberofobstacles>1)
			Log.i(TAG, "obstaclecount :"+numberofobstacles+":"+obstacle[0]+":"+obstacle[1]);
		// When more than one obstacle is hit, one is chosen by direction of travel and the flags
		// are cleared and worked out again against that one alone.
		if (numberofobstacles>1)
		{
			side=selectobstacle(oldxcoord, oldycoord, xcoord, ycoord, obstacle, numberofobstacles);
			Log.i(TAG,"selected :" +side+(side>-1 ? ObjectRect[obstacle[side]] : null)+":"+oldxcoord+":"+oldycoord);
			if (side>-1)
			{
				retval[0]=obstacle[side];
				retval[1]=0;
				retval[2]=0;
				if (oldycoord > ycoord && ballsize/2+oldycoord > ObjectRect[obstacle[side]].bottom && ballsize/2+oldycoord > ObjectRect[obstacle[side]].top)
					retval[2] = -1;
				if (oldycoord > ycoord && ballsize/2+oldycoord < ObjectRect[obstacle[side]].bottom && ballsize/2+oldycoord < ObjectRect[obstacle[side]].top)
					retval[2] = 1;
				if (oldycoord < ycoord && oldycoord-ballsize/2 > ObjectRect[obstacle[side]].bottom && oldycoord-ballsize/2 > ObjectRect[obstacle[side]].top)
					retval[2] = -1;
				if (oldycoord < ycoord && oldycoord-ballsize/2 < ObjectRect[obstacle[side]].bottom && oldycoord-ballsize/2 < ObjectRect[obstacle[side]].top)
					retval[2] = 1;

				if (oldxcoord > xcoord && ballsize/2+oldxcoord > ObjectRect[obstacle[side]].left && ballsize/2+oldxcoord > ObjectRect[obstacle[side]].right)
					retval[1] = -1;
				if (oldxcoord > xcoord && ballsize/2+oldxcoord < ObjectRect[obstacle[side]].left && ballsize/2+oldxcoord < ObjectRect[obstacle[side]].right)
					retval[1] = 1;
				if (oldxcoord < xcoord && oldxcoord-ballsize/2 > ObjectRect[obstacle[side]].left && oldxcoord-ballsize/2 > ObjectRect[obstacle[side]].right)
					retval[1] = -1;
				if (oldxcoord < xcoord && oldxcoord-ballsize/2 < ObjectRect[obstacle[side]].left && oldxcoord-ballsize/2 < ObjectRect[obstacle[side]].right)
					retval[1] = 1;
			}
		}
		return retval;
	}

    /**
     * Returns an index into `obstacle`, not an object id, or -1. The y rules run after the x
     * rules, so for diagonal motion the y choice replaces the x one. With no movement on either
     * axis, the result is -1.
     */
    public int selectobstacle(int oldxcoord, int oldycoord, int xcoord, int ycoord, int [] obstacle, int numberofobstacles)
    {
      int retval=-1;
      if (xcoord>oldxcoord)
              retval=findminx(obstacle, numberofobstacles);
      if (xcoord<oldxcoord)
              retval=findmaxx(obstacle, numberofobstacles);

      if (ycoord>oldycoord)
              retval=findmaxy(obstacle, numberofobstacles);
      if (ycoord<oldycoord)
              retval=findminy(obstacle, numberofobstacles);
      
      Log.i(TAG,"findminmax : "+findminx(obstacle, numberofobstacles)+":"+findmaxx(obstacle, numberofobstacles)+":"+findminy(obstacle, numberofobstacles)+":"+findmaxy(obstacle, numberofobstacles));
      return retval;
    }
    
    /**
     * Needs at least two entries because it reads `obstacle[1]`. It starts at -1 when the first
     * two share a left edge, and a later strictly smaller edge replaces it. Left edges 50, 50, 30
     * give -1 and then index 2.
     */
    public int findminx(int [] obstacle, int numberofobstacles)
    {
    int minx=0;
    int retval=ObjectRect[obstacle[0]].left==ObjectRect[obstacle[1]].left ? -1:0;
    for (int i=1; i<numberofobstacles;i++)
    {
        if (ObjectRect[obstacle[i]].left<ObjectRect[obstacle[minx]].left)
        {
                retval=i;
                minx=i;
        }
    }
    return retval;
    }
    
    /**
     * Same rule as `findminx`, for the largest right edge.
     */
    public int findmaxx(int [] obstacle, int numberofobstacles)
    {
    int maxx=0;
    int retval=ObjectRect[obstacle[0]].right==ObjectRect[obstacle[1]].right ? -1:0;
    for (int i=1; i<numberofobstacles;i++)
    {
        if (ObjectRect[obstacle[i]].right>ObjectRect[obstacle[maxx]].right)
        {
                retval=i;
                maxx=i;
        }
    }
    return retval;
    }

    /**
     * Same rule as `findminx`, for the smallest bottom edge.
     */
    public int findminy(int [] obstacle, int numberofobstacles)
    {
    int miny=0;
    int retval=ObjectRect[obstacle[0]].bottom==ObjectRect[obstacle[1]].bottom ? -1:0;
    for (int i=1; i<numberofobstacles;i++)
    {
        if (ObjectRect[obstacle[i]].bottom<ObjectRect[obstacle[miny]].bottom)
        {
                retval=i;
                miny=i;
        }
    }
    return retval;
    }
    
    /**
     * Same rule as `findminx`, for the largest top edge.
     */
    public int findmaxy(int [] obstacle, int numberofobstacles)
    {
    int maxy=0;
    int retval=ObjectRect[obstacle[0]].top==ObjectRect[obstacle[1]].top ? -1:0;
    for (int i=1; i<numberofobstacles;i++)
    {
            if (ObjectRect[obstacle[i]].top>ObjectRect[obstacle[maxy]].top)
            {
                    retval=i;
                    maxy=i;
            }
    }
    return retval;
    }
	/**
	 * Recomputes the position from the launch point each cycle as from - t*(1 - 0.005*t)*speed. At
	 * t = 100 the ball has covered 50 times its speed and stops. Each frame the water test comes
	 * first; otherwise the path is sub-stepped for obstacles, and the ball either bounces or moves
	 * to the new point.
	 */
	public void moveball()
	{
		double newx=0;
		double newy=0;

		int[] checkforobstacles=new int []
			{-1,0,0};
		
		ballcycle++;
		double slowingdown=slowingfactor*ballcycle;
		newx= ballmovefromx-ballcycle*(1-slowingdown)*ballspeedx;
		newy= ballmovefromy-ballcycle*(1-slowingdown)*ballspeedy;

		// Water sends the ball back to where the stroke was made and ends its motion.
		if (checkforwater(ballxcoords, ballycoords, (int)newx, (int)newy)>-1)
		{
			GameSetup.water();
			ballinmove=false;
			ballxcoordsd=ballstrokex;
			ballycoordsd=ballstrokey;
			ballxcoords=ballstrokex;
			ballycoords=ballstrokey;
		}
		else
		{
		// check the path in 20 sub-steps and stop at the first obstacle hit
		boolean obstaclehit=false;
		for (int substep=0; substep<20; substep++)
		{
			if (!obstaclehit)
			{
			// Walk the path from the previous frame's time in 1/20 steps. After the first contact,
			// obstaclehit freezes newx/newy at that contact point for the bounce below.
			double newertime=(ballcycle-1)+(substep/20.0);
			slowingdown=(slowingfactor*newertime);
			newx=ballmovefromx-newertime*(1-slowingdown)*ballspeedx;
			newy=ballmovefromy-newertime*(1-slowingdown)*ballspeedy;
			// Each sub-step uses the ball's current int position as the old point, so side
			// detection compares against where the ball was drawn last.
			checkforobstacles=checkforobstacles(ballxcoords, ballycoords, (int)newx, (int)newy);
			if (checkforobstacles[0]>-1) obstaclehit=true;
			}
		}
		
		if (checkforobstacles[0]>-1)
		{
			Log.i(TAG,"Obstacle :" + checkforobstacles[0]+":"+checkforobstacles[1]+":"+checkforobstacles[2]+":"+ballspeedx+":"+ballspeedy);
			// Mirrors the launch point across the contact point and negates the speed, so the same
			// formula continues from the contact point in the opposite direction. From y 500 with
			// contact at 400, the launch point becomes 300 and the formula yields 400 again at
			// that time. On a bounce frame the ball position is not updated.
			if (checkforobstacles[2]!=0)
			{
				ballmovefromy=newy-(ballmovefromy-newy);
				ballspeedy=-ballspeedy;
			}
			if (checkforobstacles[1]!=0)
			{
				ballmovefromx=newx-(ballmovefromx-newx);
				ballspeedx=-ballspeedx;
			}
		}
		else
		{
			ballxcoordsd=newx;
			ballycoordsd=newy;
			ballxcoords=(int)ballxcoordsd;
			ballycoords=(int)ballycoordsd;
		}
		}
		// At 0.005 per cycle, this stops the ball at cycle 100.
		if ((slowingfactor*(ballcycle))>=0.5f)
			ballinmove=false;
		// `ballinhole` also snaps the ball onto the hole centre when it returns true.
		if (ballinhole())
			ballinmove=false;
	}
	
	/**
	 * Contact counts when the club point is closer to the ball centre than one ball diameter.
	 */
	public boolean strokemade()
	{
		double dist=Math.sqrt(Math.pow(clubxcoords-ballxcoords,2.0)+Math.pow(clubycoords-ballycoords,2.0));
		if (dist<0) dist=0-dist;
		if (dist<ballsize) 
			return true;
		else
			return false;
	}
	
	/**
	 * Has a side effect: on a hit it moves the ball, in both int and double form, to the hole
	 * point.
	 */
	public boolean ballinhole()
	{
		double dist=Math.sqrt(Math.pow(holexcoords-ballxcoords,2.0)+Math.pow(holeycoords-ballycoords,2.0));
		if (dist<0) dist=0-dist;
		if (dist<holesize) 
		{
			ballxcoordsd=holexcoords;
			ballycoordsd=holeycoords;
			ballxcoords=holexcoords;
			ballycoords=holeycoords;
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Measures from the ball's current int position, not from the candidate point passed to
	 * `checkforwater`.
	 */
	public boolean ballinwatercircle(int xcoord, int ycoord,int radius)
	{
		double dist=Math.sqrt(Math.pow(xcoord-ballxcoords,2.0)+Math.pow(ycoord-ballycoords,2.0));
		if (dist<0) dist=0-dist;
		if (dist<radius) 
			return true;
		else
			return false;
	}
	
	public boolean isclubinhand()
	{
		return clubinhand;
	}

	public boolean isclubmoving()
	{
		return clubinmove;
	}
	
	public boolean isballmoving()
	{
		return ballinmove;
	}
	
	/**
	 * Returns a vertical putter segment two ball sizes tall, centred on the club, with the ball
	 * size as its width.
	 */
	public int[] getclubposition()
	{
		int [] club={0,0,0,0,0};
		club[0]=clubxcoords;
		club[1]=clubycoords-ballsize;
		club[2]=clubxcoords;
		club[3]=clubycoords+ballsize;
		club[4]=ballsize;
		return club;
	}
	
	/**
	 * The arrow points away from the club at twice the club offset, toward where the ball will go.
	 * A club at ball + (30,0) gives an arrow end at ball - (60,0).
	 */
	public int[] getarrowposition()
	{
		int [] arrow={0,0,0,0,0};
		int deltax=clubxcoords-ballxcoords;
		int deltay=clubycoords-ballycoords;
		arrow[0]=ballxcoords;
		arrow[1]=ballycoords;
		arrow[2]=ballxcoords-2*deltax;
		arrow[3]=ballycoords-2*deltay;
		arrow[4]=ballsize/2;
		return arrow;
	}

	/**
	 * Returns the shared `dimensions` array, so its values change on the next call.
	 */
	public int[] getobjectdimensions(int objectid)
	{
		dimensions[0]=objectdimensions[objectid][0];
		dimensions[1]=objectdimensions[objectid][1];
		dimensions[2]=objectdimensions[objectid][2];
		dimensions[3]=objectdimensions[objectid][3];
		return dimensions;
	}
	
	public int[] getballposition()
	{
		int [] ball={0,0};
		ball[0]=ballxcoords;
		ball[1]=ballycoords;
		return ball;
	}
	
	/**
	 * Sets both forms of the ball position so `moveball` and `initdimensions` start from the same
	 * point.
	 */
	public void setballxposition(int n)
	{
		ballxcoords=n;
		ballxcoordsd=n;
		Log.i(TAG, " setballxposition :"+n);
	}

	public void setballyposition(int n)
	{
		ballycoords=n;
		ballycoordsd=n;
		Log.i(TAG, " setballyposition :"+n);
	}
}
