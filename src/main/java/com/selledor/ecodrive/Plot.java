package com.selledor.ecodrive;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomButtonsController;

import com.torlelor.common.ecodriveModel.Journey;
import com.selledor.ecodrive.constants.Constants;
import com.selledor.ecodrive.util.Log;
import com.selledor.ecodrive.util.Utils;
import com.selledor.ecodrive.utils.MessageUtility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is for plot UI elements. It also deals with all events handling 
 * related to graphics.
 */
public class Plot extends View
{
	/**
	 * This inner class is for storing graph key parameters,
	 * allowing access only by Plot instance.
	 */
	protected class Parameters
	{
		/** Scale factor upper bound */
		protected static final float SCALE_FACTOR_UPPER_BOUND = 3f;		
		/** Scale factor lower bound */
		protected static final float SCALE_FACTOR_LOWER_BOUND = 1f;
		/** Horizontal translation parameter */
		protected static final float TRANSLATION_PARAM = 1f;
		/** Fixed top size of a rectangle used to implement the concept of area to touch graph points */
		protected static final int TOUCHABLE_AREA = 18;
		/** Fixed top size of small bottons on the graph */
		protected static final int BOTTON_SIZE = 10;
		/** Height of notches on the graph */
		protected static final int NOTCH_HEIGHT = 5;
		/** Size of rectangle arrow */
		protected static final float ARROW_SIZE = 20.0f;
		/** Space between the bottom edge and the date labels on the X axis */
		protected static final float  POSITION_DATE_LABEL = 10.0f;
		/** Offset of the first date label from the left margin */
		protected static final float  OFFSET_POSITION_DATE_FIRST_LABEL = 3.0f;
		/** Zoom in factor */
		protected static final float ZOOM_IN_FACTOR = 1.5f;
		/** Zoom out factor */
		protected static final float ZOOM_OUT_FACTOR = 0.75f;
	}

	/** Rectangles around the graph points, on which a user can tap */
	private ArrayList<Rect> mRectList;

	/**
	 * Inner class. Represents a point with X and Y coordinates 
	 */
	private class Point
	{		
		float x = 0f;
		float y = 0f;
		
		/**
		 * Points are equal only when both coordinates match exactly.
		 */
		@Override
		public boolean equals(Object o) {
			Point pointCompared = (Point) o;
			return (this.x == pointCompared.x && this.y == pointCompared.y);
		}
		
		@Override
		public int hashCode() {
			 // The hash is the truncated sum, so equal points share a hash, but so do points such
			 // as (3,4) and (4,3).
			 return (int) (this.x + this.y);
		}
	}
	
	/** Default number of points showed at the same moment on the graph */
	private static int DEFAULT_VISIBLE_POINTS_NUMBER = 5;
	
	//#Touch mode [none | drag | zoom]
	static private final int NONE = 0;
	static private final int DRAG = 1;
	static private final int ZOOM = 2;
	
	
	//#Test array of integers (percentage)
	private static final int[] ARRAY = new int[]  {50,77,16,58,0,77,16,58,99,78};
	
	//#Test array of strings
	private static final String[] ARRAY_DATE = new String[]  {"10 Giugno","11 Giugno","12 Giugno",
			"13 Giugno","14 Giugno","15 Giugno","16 Giugno",
			"17 Giugno","18 Giugno","19 Giugno"};
	
	//#Touch mode
	private int mode = NONE;			
	//#Scale factor
	private final float SCALE_FACTOR;		
	//#Beginning touch mode point (used for drag)
	private PointF mPointFStart = new PointF();
	//#Middle points
	private Point mMidPoint;
	//#Beginning point
	private Point mStartPoint;
	//#Double touch distances
	private float mOldDist = 1f,mNewDist = 1f;
	//#Graph width and height
	private int mHeight,mWidth;
	//#Boolean representing the first time according with calling onDraw 
	private boolean mFirstTime;
	//#Path
	private Path mPath;
	//#Horizontal translation and scale of the graph
	private float mTranslateX,mScaleX;
	//#Matrix for transforming path
	private Matrix mMatrix,mMatrixError,mMatrixToLastPoint;
	//#Points of the graph
	private ArrayList<Point> mPointList;
	
	//#Graph bouds
	private RectF mRectFGraphBounds;
	//#Set when a drag move has to reset its start point
	private boolean mOneFingerUp;
	//#True while the graph is being scrolled or zoomed
	private boolean mWasDragging = false;
	
	//Used to display zoom in and out buttons when multitouch not supported
	private ZoomButtonsController zoom;
	//Context used for resources and fonts
	private Context mContext;
	//#Translation step during touch event ACTION_MOVE
	private float mTranslationStep;
	//#Image of a graph point
	private Bitmap bitmap;
	
	//Reference to a private listener for plot event
	private PlotListener mPlotListener;
	//Journey list
	private Journey[] mJourneys;
	//ArrowBitmap
	private Bitmap mBitmapLeftArrow;
	//ArrowBitmapRight
	private Bitmap mBitmapRightArrow;
	//It's False when the first time the draw is complete
	private boolean mIsFirstTime;

	private static DateFormat mDateFormat = new SimpleDateFormat("d MMM yy, H:mm"); 
	
	//#Constructor for the class Plot (array provided)
	public Plot(Journey[] journeys, Context context )
	{					
		// this(context) runs first, so mContext is set before it is used. journeys must not be
		// null because its length is read.
		this(context);
		this.mJourneys = journeys;
		MessageUtility.inlineDebug(mContext.getPackageName(), "istanced plot journeys: " + journeys.length);
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	//#Constructor for the class Plot (no array provided)
	public Plot(Context context)
	{
		super(context);
		mContext = context;
		//#Extra arguments
		mMidPoint = new Point();
		mStartPoint = new Point();				
		mFirstTime = true;
		mRectFGraphBounds = new RectF();
		//#Initial values
		mTranslateX= 0f;
		mScaleX = 1.0f;
		mTranslationStep = 0f;
		//#Getting scale factor
		SCALE_FACTOR = getScaleFactor();
		//#If not support multitouch display a zoom button
		if(!isMultiTouchSupported(context))
		{
			// Zoom buttons are created only on devices without multitouch; zoom stays null
			// otherwise.
			zoom = addZoomButton();
		}
		//The image of graph point
		bitmap = BitmapFactory.decodeResource(getResources(),Constants.LAUNCH_SUPER_APP ? R.drawable.ecodrive_graphics_superapp_dot : R.drawable.ecodrive_ecoindex_ball_blue);
		mBitmapLeftArrow = BitmapFactory.decodeResource(getResources(),Constants.LAUNCH_SUPER_APP ? R.drawable.ecodrive_small_arrow : R.drawable.ecodrive_left_arrow);
		mBitmapRightArrow = BitmapFactory.decodeResource(getResources(),Constants.LAUNCH_SUPER_APP ? R.drawable.ecodrive_small_arrow_right : R.drawable.ecodrive_right_arrow);
		mIsFirstTime = true;
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Set <code>Journey</code> for the plot graph
	 * @param journeys <code>Journey[]</code> selected by user  
	 **/
	public void setJourney(Journey[] journeys) {
		// This does not redraw. The new data shows on the next onDraw, and the first-draw right
		// alignment is not repeated.
		mJourneys = journeys;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		//#Getting main variables
		mHeight = super.getMeasuredHeight();
		mWidth = super.getMeasuredWidth();
		//#Initializing middle point
		if(mFirstTime)
		{
			// The mid point is fixed from the first measured size; later size changes do not move
			// the zoom centre.
			mMidPoint.x = mWidth/2;
			mMidPoint.y = mHeight/2;
			mFirstTime = false;
		}
		
		//#Calculate point list containing plot points
        if(mJourneys == null)
        {
        	// Without journeys the test arrays are plotted.
        	mPointList = makePointList(ARRAY,DEFAULT_VISIBLE_POINTS_NUMBER);
        }
        else
        {
        	//#Use real data
        	mPointList = makePointList(mJourneys,DEFAULT_VISIBLE_POINTS_NUMBER);
        }
        
        //#Using points in createPath
        mPath = new Path();
        // The matrices are rebuilt on every draw. mMatrixToLastPoint stays identity after the
        // first draw, and mMatrixError stays identity unless a bound correction occurs.
        mMatrix = new Matrix();
        mMatrixError = new Matrix();
        mMatrixToLastPoint = new Matrix();
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(1);
        // The translation is in unscaled units and is then scaled about the mid point, so the
        // order of these two calls sets how a drag relates to the zoom.
        mMatrix.setTranslate(mTranslateX, 0);
        mMatrix.postScale(mScaleX,1,mMidPoint.x,mMidPoint.y);
   
        
        //Paint for drawing graphics
        Paint paintGraph = new Paint();	
        // The gradient is drawn only for more than one journey. Otherwise both colours are 0,
        // which is transparent, so no area is visible.
        if(Constants.LAUNCH_SUPER_APP) {
        	if(mJourneys != null && mJourneys.length > 1) {        		
        		paintGraph.setShader(new LinearGradient(0, mHeight, 0, 0, Color.rgb(66, 107, 150), Color.rgb(67, 107, 150), Shader.TileMode.MIRROR));
        	} else {
        	    paintGraph.setShader(new LinearGradient(0, mHeight, 0, 0, 0, 0, Shader.TileMode.MIRROR));
        	}
        	
        } else {        	
        	if(mJourneys != null  && mJourneys.length > 1)
            //#Linear gradient for printing on the canvas
            paintGraph.setShader(new LinearGradient(0, mHeight, 0, 0, Color.rgb(85, 195, 232), Color.rgb(137, 221, 255), Shader.TileMode.MIRROR));
            else {
            	paintGraph.setShader(new LinearGradient(0, mHeight, 0, 0, 0, 0, Shader.TileMode.MIRROR));
            }
        }
        
        paintGraph.setStrokeWidth(2);
        paintGraph.setAntiAlias(true);
        paintGraph.setStyle(Paint.Style.FILL);
        makeGraph(canvas,mPointList,paintGraph);
                
        setMarker(canvas, mHeight, mWidth, 5, paint);
        // setNewPoints must run after makeGraph, which fills the matrices, and before the dots,
        // arrows and labels, which all read on-screen coordinates from mPointList.
        setNewPoints();
        setPointLabel(canvas, bitmap ,mPointList);
        drawArrow(canvas);
        setEcoIndexLabelMarker(canvas, mHeight, mWidth, 5, paint);
        setGraphLabel(canvas, (int)(Parameters.NOTCH_HEIGHT*SCALE_FACTOR),mBitmapLeftArrow,mBitmapRightArrow);
    }
   
    protected void setPointLabel(Canvas canvas, Bitmap bitmap,ArrayList<Point> points)
    {
    	int ballSize = (int)(Parameters.BOTTON_SIZE * SCALE_FACTOR);
    	// onTouchEvent reads mRectList by the same index as mPointList, so both must keep the same
    	// order and size. This list is created only here, during drawing.
    	mRectList = new ArrayList<Rect>(points.size());
    	Rect rect=null;
    	for(Point point: points)
    	{
    		// Each dot is drawn in a square of 2*BOTTON_SIZE dp centred on its point.
    		rect = new Rect((int) point.x - ballSize, (int) point.y - ballSize,
        			(int) point.x + ballSize, (int) point.y + ballSize);
    		mRectList.add(rect);
        	canvas.drawBitmap(bitmap, null, rect, null);
    	}
    }
    	
    protected void setMarker(Canvas canvas, int height, int width, int decays, Paint paint)
    {
    	// With decays 5 and height 400, lines fall at 80, 160, 240, 320 and 400. A remainder in
    	// the division can leave the last line short of the bottom.
    	int marker = height/decays;
    	for(int i = marker; i <= height; i+=marker)
    	{
    		canvas.drawLine(0, i, width, i, paint);
    	}
    }
    
    protected void setGraphLabel(Canvas canvas, int notchHeight, Bitmap leftArrow, Bitmap rightArrow)
    {
    	Point[] points = drawNotchOnGraph(canvas, notchHeight);
    	drawLabelOnGraph(canvas,points,leftArrow,rightArrow);
    }

    @Override
    public void setFocusable(boolean focusable)
    {
        super.setFocusable(focusable);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode)
    {
        super.setFocusableInTouchMode(focusableInTouchMode);
    }
    
    /**
     * Draws the labels on the plot 
     * @param canvas  - where the label is to be drawn
     * @param points - beginning and end point among which the date label is to be drawn
     * @param leftArrow - left arrow bitmap
     * @param rightArrow - right arrow bitmap
     */
    private void drawLabelOnGraph(Canvas canvas,Point[] points, Bitmap leftArrow, Bitmap rightArrow)
    {
    	// Any exception ends label drawing for this frame only.
    	try{
    	//#Beginning and end point among which the date label is to be drawn
    		Point point = points[0];
    		Point point2 = points[1];
        	Paint paint = new Paint();
        	paint.setAntiAlias(true);
        	paint.setTextSize(15*SCALE_FACTOR);
        	paint.setTypeface(Utils.getTypeface(mContext, "Frutiger_Bold.ttf"));
        	//#Paint color is taken from the resource: color.
        	if(Constants.LAUNCH_SUPER_APP) {        		
        		paint.setColor(mContext.getResources().getColor(R.color.ecodrive_header));
        	} else {        		
        		paint.setColor(mContext.getResources().getColor(R.color.ecodrive_cobalt));
        	}
        	boolean isLabelDrawn = false;
        	
        	//Checking if point1 and point2 are the same point (in a plot with 1 point)
        	if((point!= null && point.equals(point2)))
        	{
        		isLabelDrawn = true;
        		// indexOf relies on Point.equals comparing coordinates. If two points share
        		// coordinates, the first index is used.
        		int index = mPointList.indexOf(point); //Need the index to look up the date in the array of date 
	        	float len = paint.measureText(getDateString(index));
	        	float[] position = {point.x - len/2 , mHeight - Parameters.POSITION_DATE_LABEL*SCALE_FACTOR};
	        	// A label running past the left edge starts 3 dp in. A label running past the
	        	// right edge is right-aligned to mWidth.
	        	if(!isVisible(position[0]))
	        	{
	        		position[0] = Parameters.OFFSET_POSITION_DATE_FIRST_LABEL*SCALE_FACTOR;
	        	}
	        	if(!isVisible(position[0]+len))
	        	{
	        		position[0] = mWidth - len;
	        	}
	        	canvas.drawText(getDateString(index), position[0], position[1], paint);
        	}
        	
        	Rect rectangleFirstLabel = null;
        	if(point!=null && !isLabelDrawn)
        	{
        		int index = mPointList.indexOf(point); //Need the index to look up the date in the array of date 
	        	float len = paint.measureText(getDateString(index));
	        	float[] position = {point.x-len/2 , mHeight - Parameters.POSITION_DATE_LABEL*SCALE_FACTOR};
	        	if(!isVisible(position[0]))
	        	{
	        		position[0] = Parameters.OFFSET_POSITION_DATE_FIRST_LABEL*SCALE_FACTOR;
	        	}
	        	Canvas newCanvas = new Canvas();
	        	newCanvas.drawText(getDateString(index), position[0], position[1], paint);
	        	rectangleFirstLabel = new Rect();
	        	// These rectangles are 1 px high and serve only to test horizontal overlap between
	        	// the two labels.
	        	rectangleFirstLabel.set((int) position[0], 0, (int) (position[0]+len), 1);
	        	canvas.drawText(getDateString(index), position[0], position[1], paint);
        	}
        	if(point2!=null && !isLabelDrawn)
        	{
        		int index = mPointList.indexOf(point2); //Need the index to look up the date in the array of date 
	        	float len = paint.measureText(getDateString(index));
	        	float[] position = {point2.x - len/2 , mHeight - Parameters.POSITION_DATE_LABEL*SCALE_FACTOR};
	        	if(!isVisible(position[0]+len))
	        	{
	        		position[0] = mWidth - len;
	        	}
	        	Rect rectangleLastLabel = new Rect();
	        	rectangleLastLabel.set((int) position[0], 0, (int) (position[0]+len), 1);
	        	// drawNotchOnGraph returns both ends null or both non-null, so rectangleFirstLabel
	        	// is set whenever this branch is reached. If the labels overlap, the last one is
	        	// placed after the first, with a gap of POSITION_DATE_LABEL dp.
	        	if(rectangleFirstLabel!=null && !Rect.intersects(rectangleFirstLabel, rectangleLastLabel))
	        	{
	        		canvas.drawText(getDateString(index), position[0], position[1], paint);
	        	}
	        	else
	        	{
	        		//#Overlapping labels: the last one is moved after the first one
	        		canvas.drawText(getDateString(index), rectangleFirstLabel.right + Parameters.POSITION_DATE_LABEL*SCALE_FACTOR, position[1], paint);
	        	}
        	}
    	}catch (Exception e){
    		Log.e("com.selledor.ecodrive", "BOOMMMMMMMMM");
		}
    }
    
    private void drawArrow(Canvas canvas)
    {
    	boolean isLeftArrowDrawn = false;
    	boolean isRightArrowDrawn = false;
    	Iterator<Point> iterator = mPointList.iterator();
    	while(iterator.hasNext() && !(isLeftArrowDrawn && isRightArrowDrawn ))
    	{
    		Point point = iterator.next();
    		// A point left of 0 draws the left arrow and a point beyond mWidth draws the right
    		// one. The loop stops once both are drawn.
    		if(!isLeftArrowDrawn && point.x < 0)
    		{
    			//#Draw left rectangle arrow
    			Rect arrowRect = new Rect(1, (int) (mHeight/2 - (Parameters.ARROW_SIZE*SCALE_FACTOR)/2), (int) (Parameters.ARROW_SIZE*SCALE_FACTOR), (int) (mHeight/2 + (Parameters.ARROW_SIZE*SCALE_FACTOR)/2));
	        	canvas.drawBitmap(mBitmapLeftArrow, null, arrowRect, null);
	        	isLeftArrowDrawn = true;
    		}
    		if(!isRightArrowDrawn && point.x > mWidth)
    		{
    			//#Draw right rectangle arrow
    			Rect arrowRect = new Rect(mWidth - (int) (Parameters.ARROW_SIZE*SCALE_FACTOR),(int) (mHeight/2 - (Parameters.ARROW_SIZE*SCALE_FACTOR)/2),mWidth, (int) (mHeight/2 + (Parameters.ARROW_SIZE*SCALE_FACTOR)/2));
		        canvas.drawBitmap(mBitmapRightArrow, null, arrowRect, null);
		        isRightArrowDrawn = true;
    		}
    	}
    }
    
    //It works only with Strings and ecoindex! Not optimized for other kind of data
    private String getDateString(int index)
    {
    	if(mJourneys==null)
    	{
    		// The test dates are parallel to ARRAY, so the index must be 0 to 9.
    		return ARRAY_DATE[index];
    	}
    	else
    	{
    		// The formatter is static and shared, so the time zone of each journey is set before
    		// every format call.
    		mDateFormat.setTimeZone(mJourneys[index].getStartTime().getTimeZone());
    		return mDateFormat.format(mJourneys[index].getStartTime().getTime());
    	}
    }
    
    /**
     * Method that draws a notch on every point, highlighting the visible ones
     * @param canvas where the notches are to be drawn
     * @param notchHeight the height in pixel of a notch
     * @return the first and last visible point on the graph
     */
    private Point[] drawNotchOnGraph(Canvas canvas, int notchHeight)
    {
    	Point[] twoPoints = new Point[2];
    	//#point will be replaced by the first point on the graph
    	Point point = null;
    	//#point2 will be replaced by the last point on the graph
    	Point point2 = null;
    	//#Setting paint style (color)
    	Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);      
        //#set default color
        int paintDefColor = paint.getColor();
        //#get max and min point on the graph (point, point2)
        for(Point point3: mPointList)
        {
        	//#Draw notch for every point            
        	canvas.drawLine(point3.x, mHeight - notchHeight, point3.x, mHeight, paint);
        	
        	//#Draw special line on begin and end points if are in visible graph bounds
            if(isVisible(point3))
            {
            	if(point == null)
            	{
            		//#Lines are drawn on the beginning and end point (on the touchable boundary)
                	paint.setColor(Color.parseColor("#31748b"));
                	canvas.drawLine(point3.x, mHeight - notchHeight, point3.x, mHeight, paint);
            		point = point3; //#fist is set
            	}
            	else
            	{
            		//#Lines are drawn on the beginning and end point (on the touchable boundary)
            		if(!point.equals(point2))
            		{
            			canvas.drawLine(point2.x, mHeight - notchHeight, point2.x, mHeight, paint);
            		}
                	paint.setColor(Color.parseColor("#31748b"));
                	canvas.drawLine(point3.x, mHeight - notchHeight, point3.x, mHeight, paint);
            	}            	
            	//#Set default color
                paint.setColor(paintDefColor); 
                point2 = point3; //#last is always set                  
            }        	
        }
        twoPoints[0] = point;
        twoPoints[1] = point2;
        return twoPoints;
    }
    	
    /**
     * Transforms percentage value to pixels and returns an arraylist of points 
     * which is to be used to draw the plot line
     **/
    protected ArrayList<Point> makePointList(int[] percentages, int decays)
    {
    	ArrayList<Point> pointList = new ArrayList<Point>();
    	Point p = null;
    	int xValue = 0;
    	for(int i=0; i<percentages.length; i++)
    	{
    		p = new Point();
    		p.x = xValue;
    		p.y = translateIndex(percentages[i]);
    		xValue += mWidth/decays;
        	pointList.add(p);
        }
        return pointList;
    }
    
    protected void setEcoIndexLabelMarker(Canvas canvas, int height, int width, int decays, Paint paint)
    {
    	//#Label for 100 at the top
    	int marker = height/decays;
    	int arrSize = 30;
    	int arrBound = 0;
    	Bitmap newbitmap;
    	newbitmap = BitmapFactory.decodeResource(getResources(),Constants.LAUNCH_SUPER_APP ? R.drawable.ecodrive_graphics_superapp_100 : R.drawable.ecodrive_ecoindex_100);
		canvas.drawBitmap(newbitmap, null, new Rect(0, arrBound, (int)(30*SCALE_FACTOR),(int)(20*SCALE_FACTOR)+arrBound), null);
    	// For height 400 this gives 80, 160, 240 and 320, labelled 80, 60, 40 and 20. Any further
    	// step falls into the else branch.
    	for(int i = marker; i <= height-marker; i+=marker)
    	{
    		//80
    		if(i==marker)
    		{
    			newbitmap = BitmapFactory.decodeResource(getResources(),Constants.LAUNCH_SUPER_APP ? R.drawable.ecodrive_graphics_superapp_80 : R.drawable.ecodrive_ecoindex_80);
    		}
    		//60
    		else if(i==marker*2)
    		{
    			newbitmap = BitmapFactory.decodeResource(getResources(),Constants.LAUNCH_SUPER_APP ? R.drawable.ecodrive_graphics_superapp_60 : R.drawable.ecodrive_ecoindex_60);
    		}
    		//40
    		else if(i==marker*3)
    		{
    			newbitmap = BitmapFactory.decodeResource(getResources(),Constants.LAUNCH_SUPER_APP ? R.drawable.ecodrive_graphics_superapp_40 : R.drawable.ecodrive_ecoindex_40);
    		}
    		//20
    		else
    		{
    			newbitmap = BitmapFactory.decodeResource(getResources(),Constants.LAUNCH_SUPER_APP ? R.drawable.ecodrive_graphics_superapp_20 : R.drawable.ecodrive_ecoindex_20);
    		}
    		// Each label is 20 dp tall, centred on its grid line.
    		canvas.drawBitmap(newbitmap, null, new Rect(0, i - (int) (10*SCALE_FACTOR),(int)(arrSize*SCALE_FACTOR),(int) (10*SCALE_FACTOR) + i), null);
    	}
    		    	
    }
    
	//#Transforms percentage value to pixels and returns an arraylist of points
	//#which is to be used to draw the plot line
    protected ArrayList<Point> makePointList(Journey[] journeys, int decays)
    {
    	ArrayList<Point> pointList = new ArrayList<Point>();
    	Point p = null;
    	// Journey points start one spacing in from x = 0, which is the path's starting corner.
    	// Test points start at 0.
    	int xValue = getPointSpacing(decays);
    	for(int i=0; i<journeys.length; i++)
    	{
    		p = new Point();
    		p.x = xValue;
    		//using journey ecoindex
    		p.y = translateIndex(journeys[i].getEcoIndex());
    		xValue += getPointSpacing(decays);
            pointList.add(p);
        }
        return pointList;
    }
        
    private int getPointSpacing(int decays)
    {
    	// Integer division, so decays must not be zero. For example, width 500 and decays 5 gives
    	// 102.
    	return (mWidth/decays) + 2;
    }
        
    /**
     *  Draws the plot as a filled area under a line made of quadratic Bezier
     *  segments joining the points, then shifts it horizontally so that it
     *  covers the whole visible width.
     * @param canvas where the plot is drawn
     * @param pointList points of the plot
     * @param paint used to fill the plot
     */
    protected void makeGraph(Canvas canvas,ArrayList<Point> pointList,Paint paint)
    {
    	/** First point of the line segment */
    	Point point=new Point();
    	point.x = 0;
    	point.y = mHeight;
    	/** Last point of the line segment */
    	Point point2;
    	mPath.moveTo(point.x, point.y);
    	for(Point point1: pointList)
    	{
    		addLine(mPath,point,point1);
    		point.x = point1.x;
    		point.y = point1.y;
    	}
    	point2 = new Point();
    	// With fewer than 5 points the area is stretched to the right edge. Otherwise it is
    	// extended by one spacing computed from the point count. For example, width 720 and 10
    	// points gives 720/10+2 = 74.
    	if(pointList.size()<DEFAULT_VISIBLE_POINTS_NUMBER)
    	{
    		point2.x = mWidth;
    	}
    	else
    	{
    		point2.x = point.x + getPointSpacing(pointList.size());
    	}
    	
    	point2.y = point.y;
    	addLine(mPath,point,point2);
    	//close the area down to the bottom edge
    	mPath.lineTo(point2.x, mHeight);
    	mPath.transform(mMatrix);
    	//Bound check
    	mPath.computeBounds(mRectFGraphBounds, false);
        Utils.shortLong(" BEFORE LEFT BOUND "+mRectFGraphBounds.left);
        Utils.shortLong(" BEFORE RIGHT BOUND "+mRectFGraphBounds.right);
        // If the path starts right of the left edge, it is pulled back by that amount. For
        // example, a left bound of 12 gives a shift of -12. The correction is folded into
        // mTranslateX so later frames start from it, and mMatrixError is reused by setNewPoints.
        if(mRectFGraphBounds.left > 0)
        {
        	mMatrixError.setTranslate( - mRectFGraphBounds.left, 0);
        	mPath.transform(mMatrixError);
        	mTranslateX -= mRectFGraphBounds.left/mScaleX; //Translate canvas
        }
        // Same rule on the right: the path must reach mWidth. A right bound of 700 with width 720
        // shifts it by +20.
        if(mRectFGraphBounds.right < mWidth)
        {
        	mMatrixError.setTranslate( mWidth - mRectFGraphBounds.right, 0);
        	mPath.transform(mMatrixError);
        	mTranslateX += (mWidth - mRectFGraphBounds.right)/mScaleX; //Translate canvas
        }
        mPath.computeBounds(mRectFGraphBounds, false);
        Utils.shortLong(" LAST LEFT BOUND "+mRectFGraphBounds.left);
        Utils.shortLong(" LAST RIGHT BOUND "+mRectFGraphBounds.right + " WIDTH " + mWidth);
        //On the first draw the graph is aligned to the right edge
        if(mIsFirstTime){
        	float translate = (mRectFGraphBounds.right - mWidth)*-1;
        	mMatrixToLastPoint.postTranslate((int)translate,0);
        	Utils.shortLong(" INT "+ (mRectFGraphBounds.right - mWidth)*-1);
        	mPath.transform(mMatrixToLastPoint);
        	mIsFirstTime = false;
        	mTranslateX += (int)translate;
        }
        canvas.drawPath(mPath, paint);
    }
    
    
    /**
     * Returns a <code>ZoomButtonsController</code> to display zoom button
     * @return the zoom buttons controller
     */
    private ZoomButtonsController addZoomButton()
    {
    	        zoom = new ZoomButtonsController(this);
                zoom.setOnZoomListener(new ZoomButtonsController.OnZoomListener()
                {
                    @Override
                    public void onVisibilityChanged(boolean visible)
                    {
                    }

                    @Override
                    public void onZoom(boolean zoomIn)
                    {
                        if(zoomIn)
                        {
                        	//#Bound checking
                            if(mScaleX*Parameters.ZOOM_IN_FACTOR <= Parameters.SCALE_FACTOR_UPPER_BOUND)
                        	{
                        		mScaleX = mScaleX*Parameters.ZOOM_IN_FACTOR;
                        	}
                        	//#Setting upper bound
                           	else
                           	{
                           		mScaleX = Parameters.SCALE_FACTOR_UPPER_BOUND;
                           	}
                        }
                        //#Zoom-out
                        else 
                        {
                        	//#Bound checking
                        	if(mScaleX*Parameters.ZOOM_OUT_FACTOR > Parameters.SCALE_FACTOR_LOWER_BOUND)
                           	{
                        		mScaleX = mScaleX*Parameters.ZOOM_OUT_FACTOR;
                           	}
                        	//#Setting lower bound
                           	else
                           	{
                           		mScaleX = Parameters.SCALE_FACTOR_LOWER_BOUND;
                           	}
                        }
                        
                        if(mScaleX >= Parameters.SCALE_FACTOR_LOWER_BOUND && mScaleX <= Parameters.SCALE_FACTOR_UPPER_BOUND)
                        {
                        	invalidate();
                        }               
                    }
       });
        return zoom;
    }    
    
    /**
     * Returns a boolean if point is visible on the screen
     */
    private boolean isVisible(Point point)
    {
    	return (point.x >= 0 && point.x <= mWidth);
    }
    
    /**
     * Returns a boolean if point is visible on the screen
     */
    private boolean isVisible(float x)
    {
    	return (x >= 0 && x <= mWidth);
    }
    
    /**
     * Mapping graph points with current matrix
     */
    private void setNewPoints()
    {
    	int arraySize = mPointList.size()*2;
    	float[] pointsFloat = new float[arraySize];
    	int i = 0;
    	for(Point point: mPointList)
    	{
    		pointsFloat[i++]= point.x;
    		pointsFloat[i++]= point.y;
    	}
    	// These are the same matrices, in the same order, as those applied to the path in
    	// makeGraph, so the dots sit on the curve. The coordinates are then truncated to int.
    	mMatrix.mapPoints(pointsFloat);
    	mMatrixError.mapPoints(pointsFloat);
    	mMatrixToLastPoint.mapPoints(pointsFloat);
    	mPointList.clear();
    	for(int k = 0; k<arraySize;)
    	{
    		Point point = new Point();
    		point.x = (int)pointsFloat[k++];
    		point.y = (int)pointsFloat[k++];
    		mPointList.add(point);
    	}
    }
    
    @Override
    /** Handles touch events (touch only!) on the screen */
    public boolean onTouchEvent(MotionEvent event) 
    {
    	if(zoom!=null)
    	{
    		//#Display zoom button
    		zoom.setVisible(true);
    	}
        int x = (int)event.getX();
        int y = (int)event.getY();
    	int touches = event.getPointerCount();
        // ACTION_MASK strips the pointer index, so multi-finger actions match their cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK ) {
        	
        	 case MotionEvent.ACTION_DOWN:  
         		Utils.shortLong("PLOT TOUCH ACTION_DOWN");
         		//#Touch on screen
                mPointFStart.set(event.getX(), event.getY());
                mode = DRAG;
                break;
        	case MotionEvent.ACTION_POINTER_DOWN:
        		Utils.shortLong("PLOT TOUCH ACTION_POINTER_DOWN");
        		mOldDist = spacing(event);
	            // Two fingers closer than 10 px do not enter zoom mode.
	            if(mOldDist>10f)
	            {
	            	mode = ZOOM;
	            }
	            mOldDist = distance(event);
            	break;
            case MotionEvent.ACTION_POINTER_UP:
            	Utils.shortLong("PLOT TOUCH ACTION_POINTER_UP");
            	// Falls through, so lifting a second finger also runs the tap check.
            	mode = NONE;
            	//#Falls through to the tap check
            case MotionEvent.ACTION_UP:
            	Utils.shortLong("PLOT TOUCH ACTION_UP");
            	//#Check if user pressed on any point on the graph
            	for(int i = 0; i < mPointList.size(); i++)
            	{
            		Point p = mPointList.get(i);           		
            		Rect r = mRectList.get(i);
            		// The tap area grows each dot rectangle by TOUCHABLE_AREA dp on every side. At
            		// density 2, a dot with half-size 20 px gets 36 px more on each side.
            		Rect inner = new Rect((int) (r.left-(Parameters.TOUCHABLE_AREA*SCALE_FACTOR)),
            				 			  (int) (r.top-(Parameters.TOUCHABLE_AREA*SCALE_FACTOR)),
            				 			  (int) (r.right+(Parameters.TOUCHABLE_AREA*SCALE_FACTOR)),
            				 			  (int) (r.bottom+(Parameters.TOUCHABLE_AREA*SCALE_FACTOR)));
            		if(!mWasDragging && inner.contains(x,y))
            		{
            			if(mPlotListener!=null)
            			{
            				//#Broadcast to listener the position of the touched point
            				mPlotListener.tapOnPoint(i);
            				// The first matching point wins. Without a listener the loop keeps
            				// checking but reports nothing.
            				break;
            			}
            		}
            	}
            	if((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
            	{
            		mWasDragging = false;
            	}
            	break;
            case MotionEvent.ACTION_MOVE:
                Utils.shortLong("PLOT TOUCH ACTION_MOVE fingerCount " + touches);
                //#Two fingers on the screen
                if (mode == ZOOM) {
                    mNewDist = distance(event);
                    //#Minimun zoom distance
                    if (mNewDist > 10f)
                    {
                    	float zoomSize = mNewDist/mOldDist;
                    	if(zoomSize!=Float.NaN||zoomSize!=Float.NEGATIVE_INFINITY||zoomSize!=Float.POSITIVE_INFINITY)
                    	{
	                    	// A ratio of 2 or more in a single move is ignored. Only the lower
	                    	// bound is enforced here; the upper bound applies to the zoom buttons.
	                    	if(zoomSize < 2f)
	                    	{
	                    		//#Bound checking
	                    		if(mScaleX*zoomSize >= Parameters.SCALE_FACTOR_LOWER_BOUND)
	                    		{
	                    			mScaleX = mScaleX*zoomSize;
	                    			invalidate();
	                    		}
	                    	}
                    	}
                    	mWasDragging = true;
                    } 
                    // Each ratio is taken against the previous move, so the zoom compounds step by
                    // step.
                    mOldDist = mNewDist;
            	}
                //#Only one finger on to the screen
                else if (mode==DRAG)
                {
                	//#Distance of x coordinate on touch event
                	float dX = (event.getX() - mPointFStart.x)*Parameters.TRANSLATION_PARAM/mScaleX;                	
                	// Finger travel is divided by mScaleX because mMatrix translates before it
                	// scales about the mid point. At scale 2, a 40 px drag adds 20 to mTranslateX,
                	// which moves the graph 40 px on screen.
                	mTranslationStep = dX;
                	// While mOneFingerUp is set, the first move beyond 3 px only re-anchors the
                	// start point and does not move the graph.
                	if(mOneFingerUp && (dX > 3f || dX < -3f))
                	{
                		mOneFingerUp = false;
                		mPointFStart.x = event.getX();
                		mWasDragging = true;
                		return true;
                	}
                	
                	if(!(mTranslationStep == Float.NaN && mTranslationStep == Float.NEGATIVE_INFINITY && mTranslationStep == Float.POSITIVE_INFINITY)
                			&& checkTranslateBounds(mTranslationStep))
                	{
                		mWasDragging = true;
                    	// The step is applied only while the shifted bounds still cover the whole
                    	// width. When it is refused, mPointFStart is left alone, so the next move
                    	// is measured from the same origin.
                    	mTranslateX += mTranslationStep;
                    	//Update start point
    		  	        mPointFStart.x = event.getX();
    		  	        mPointFStart.y = event.getY();
                    	invalidate();
                	}
                }
                break;
        }        
        return true;
    }
    
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
    	// Trackball events are consumed and ignored.
    	return true;
    }
    
    //#Distance between fingers
    private float spacing(MotionEvent event)
    {
        // This needs at least two pointers and is called only on ACTION_POINTER_DOWN.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }
    
    //#Returns false if the translation would leave empty space on the left or right side
    private boolean checkTranslateBounds(float dX)
    {
    	Matrix newMatrix = new Matrix();
    	RectF newRectF = new RectF();
    	newMatrix.setTranslate(dX, 0);
    	newMatrix.mapRect(newRectF, mRectFGraphBounds);
    	// The graph must always span 0 to mWidth.
    	if(newRectF.left > 0 || newRectF.right < mWidth)
    	{
    		Utils.shortLong("  False Translation " + mTranslationStep);
    		return false;
    	}
    	return true;
    }
    
    //# Converts a percentage to a Y coordinate in pixels
    private int translateIndex(int percentage)
    {
    	// 0 maps to the bottom and 100 to the top. For example, height 400 and 77 gives 400-308 =
    	// 92. Multiplying before dividing keeps precision with int arithmetic.
    	return mHeight - (percentage*mHeight/100);
    }
    
    /**
     * Adds to the path two quadratic Bezier segments joining point and point1
     * through their middle point
     * @param path the path to extend
     * @param point start point
     * @param point1 end point
     */
    private void addLine(Path path, Point point, Point point1)
    {
    	Point middlePoint = new Point();
    	middlePoint.x = (point.x + point1.x)/2;
    	middlePoint.y = (point.y + point1.y)/2;
    	
    	// The two quadratic segments meet at the midpoint. Their control points keep the y of each
    	// end, so the curve is flat at every data point.
    	path.quadTo((point.x+middlePoint.x)/2, point.y , middlePoint.x, middlePoint.y);
    	path.quadTo((middlePoint.x+point1.x)/2, point1.y, point1.x, point1.y);
    }
    
    private float distance(MotionEvent event)
    {
        // Only horizontal distance is used, scaled by density and made non-negative.
        float x = (event.getX(0)*SCALE_FACTOR) - (event.getX(1)*SCALE_FACTOR);
        //#Absolute horizontal distance, so that mScaleX never gets a negative factor
        x = (x < 0) ? x*-1 : x;
        return x;
    }
    
    private float getScaleFactor()
    {
    	return getResources().getDisplayMetrics().density;
    }
    
    /**
     * Method which returns if Android device supported multitouch
     * @param ctx reference to Activity context
     * @return true whether multitouch supported false otherwise
     */
    private boolean isMultiTouchSupported(Context ctx)
    {
    	return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
    }
    
    @Override
    public float getScaleX()
    {
        // getScaleX and setScaleX stand for the horizontal zoom, not the View scale. Setting it
        // does not redraw.
        return mScaleX;
    }

    @Override
    public void setScaleX(float value)
    {
    	mScaleX = value;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {
        // The zoom buttons are hidden whenever the window is not visible, and on detach.
        if(visibility != View.VISIBLE)
        {
        	if(zoom!=null)
        	{
        		zoom.setVisible(false);
        	}
        }
        super.onWindowVisibilityChanged(visibility);
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
    	if(zoom!=null)
    	{
    		zoom.setVisible(false);
    	}
        super.onDetachedFromWindow();
    }
    
    /**
     * Set the listener object reference for notifying events relative this plot 
     * @param listener
     */
    public void setPlotListener(PlotListener listener)
    {
    	mPlotListener = listener;
    }

    /**
     * Callbacks do nothing by default. The tapped position is an index in mPointList, which
     * matches the journey index.
     */
    public static class PlotListener
    {
    	/**
    	 * This callback returns the journey point position corresponding to tap event 
    	 * @param position which point is tapped
    	 */
    	public void tapOnPoint(int position) {}
    }
}
