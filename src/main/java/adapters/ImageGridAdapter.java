/*
 * Feeds a grid of GridItem tiles, each an image decoded from a resource plus a title string
 * resource, and reports taps to a Handler supplied by the caller. When an item has no drawable
 * yet, getView queues loadImage on a one-thread executor. That task shrinks the image through
 * decodeScaled and decodeResourceScaled, stores it on the item and sends the bitmap to a
 * BitmapHandler, which sets it only if the image view still shows the same position. Each image
 * gets a TouchListener that posts the position and item on a short, still tap. All listeners share
 * the adapter's touchDown and lastTouchTime.
 */
package adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.BitmapHolder;
import app.data.GridItem;

import eu.valriza.education.worldmilitarymap.AttrIds;
import eu.valriza.education.worldmilitarymap.DimenIds;
import eu.valriza.education.worldmilitarymap.ViewIds;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageGridAdapter extends BaseAdapter
{
	private Context context;
	private Resources resources;
	private LayoutInflater inflater;
	private ArrayList items;
	private int layoutId;
	/**
	 * Receives the tap messages built by postMessage. If it is null, reporting a tap throws inside
	 * onTouch and that catch drops the report.
	 */
	private Handler handler=null; 
	private ThreadPoolExecutor executor;	

	/**
	 * When true, getView queues no decoding, so items without a drawable show no image until a
	 * later bind runs with this cleared.
	 */
	public boolean loadingDisabled=false;
	
	
	// -------------------------------------------------------------------------------
	/* --- BITMAP HANDLER --- */
	// -------------------------------------------------------------------------------
	public static class BitmapHandler extends Handler 
	{
		private int position = 0;
		private ImageView target = null;

		/**
		 * It is created in loadImage on the thread that calls getView, normally the UI thread.
		 * With the default Handler constructor it is bound to that thread's Looper, so
		 * handleMessage runs there.
		 */
		public BitmapHandler(int pos, ImageView imageView) 
		{
			position = pos;
			target = imageView;
		}

		@Override
		public void handleMessage(Message message) 
		{
			ImageView imageView = null;
			Object stored = null;
			Bitmap bitmap = null;

			try
			{
				imageView = target;

				// The image view's tag holds the position it is bound to now. If the view was
				// rebound after the load began, for example from position 3 to position 12, the
				// tags differ and the bitmap is dropped.
				if ((imageView != null) && (imageView.getTag() != null) && (((Integer) imageView.getTag()).intValue() == position))
				{
					stored = message.obj;

					if (stored != null)
					{
						bitmap = (Bitmap) stored;
						imageView.setImageBitmap(bitmap);
					}
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	
	// -------------------------------------------------------------------------------
	/* --- IMAGE HOLDER --- */
	// -------------------------------------------------------------------------------
	public class ImageHolder
	{	
		public ImageView imageView;
		public TextView titleView;
		public GridItem entry;

		public ImageHolder(ImageView imageView, TextView titleView, Boolean loaded, GridItem entry) 
		{
			this.imageView = imageView;
			this.titleView = titleView;
			this.entry = entry;
		}
	}

	// -------------------------------------------------------------------------------
	/* --- IMAGE GRID ADAPTER --- */
	// -------------------------------------------------------------------------------		
	public ImageGridAdapter(Context context, int layoutId, ArrayList objects, Handler messageHandler)
	{
		super();

		this.context = context;
		this.layoutId = layoutId;
		this.items = objects;
		this.resources = this.context.getResources();		
		
		this.handler=messageHandler;

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// There is a single worker, so decodes run one at a time in the order getView queued them.
		executor=(ThreadPoolExecutor)Executors.newFixedThreadPool(1);
		// The idle worker ends after a second, so an adapter that is dropped leaves no thread.
		executor.setKeepAliveTime(1, TimeUnit.SECONDS);
		executor.allowCoreThreadTimeOut(true);
	}

	private void postMessage(int msg, int id, int code, GridItem item)
	{
		// Fills what, arg1 and arg2 from the arguments. The item is attached only for code 1,
		// which the touch listener sends with the tapped position in arg1.
		Message message = handler.obtainMessage();
    	message.what=msg;
    	message.arg1=id;
    	message.arg2=code;
    	
    	if (msg == 1)
    	{
    		message.obj=item;
    	}    	
    	
    	handler.sendMessage(message);
	}	
	
	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int i) 
	{
		return null;
	}

	@Override
	public long getItemId(int i) 
	{
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		try
		{	
			ImageHolder holder = null;
			
			if (view != null)
			{
				holder = (ImageHolder) view.getTag();
			}

			// A holder on a recycled view is reused whatever item it was made for. The tags, image
			// and title are reset below for the current position.
			GridItem item = (GridItem) items.get(position);
			
			if (holder == null)
			{
				view = inflater.inflate(layoutId, null);
				
				ImageView imageView = (ImageView) view.findViewById(ViewIds.grid_image);
				imageView.setTag(position);
				
				TextView titleView = (TextView) view.findViewById(ViewIds.grid_title);
				titleView.setTag(position);

				holder = new ImageHolder(imageView, titleView, Boolean.FALSE, item);
				view.setTag(holder);				
			}				
					
			// Once loaded, the drawable is kept on the item so later binds skip decoding. Until
			// then setImageDrawable below receives null, and the handler fills the image when the
			// bitmap arrives.
			if (item.drawable == null)
			{
				try 
				{
					if (!loadingDisabled)
					{
						loadImage(position, holder.imageView, item);
					}
				} 
				catch (OutOfMemoryError ex) 
				{
				}
				catch (Exception e)
				{
				}
			}
			
			holder.imageView.setTag(position);
			holder.imageView.setImageDrawable(item.drawable);
			// A new listener is attached on every bind and replaces the earlier one.
			holder.imageView.setOnTouchListener(new TouchListener());
			
			holder.titleView.setTag(position);
			holder.titleView.setText(context.getResources().getString(item.titleRes));
		}
		catch (OutOfMemoryError ex)
		{
			ex.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return view;
	}

	/**
	 * Doubles the factor while the halved image, divided by it, still exceeds the request on both
	 * sides. Example: for 800 by 600 with 100 by 100 requested, the halves are 400 and 300. Factor
	 * 2 gives 200 and 150, and factor 4 gives 100 and 75, which stops the loop. So 4 is returned
	 * and the decode is 200 by 150. Images no larger than the request on both sides get 1.
	 */
	public int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
	{
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) 
	    {
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}

	public BitmapHolder decodeScaled(Resources res, int resId, int sampleSize, int reqWidth, int reqHeight, String path)
	{
		
		BitmapHolder holder = new BitmapHolder(1, null);
		// Allows up to four attempts, and each OutOfMemoryError counts one down. The next factor
		// is sampleSize times 2 times the number of failures, so with sampleSize 1 the attempts
		// use 1, 2, 4 and 6.
		int i=4;
		int factor=0;
		boolean fail=false;
		int inSampleSize = sampleSize;
		
		// retry with a growing sample size after running out of memory
		while (i > 0)
		{			
			try
			{
				if (holder.bitmap == null)
				{
					// The factor shrinks the requested bounds, for example 150 by 100 becomes 75
					// by 50 at factor 2. That makes decodeResourceScaled pick a larger
					// power-of-two subsample.
					holder.bitmap=decodeResourceScaled(res, resId, reqWidth/inSampleSize, reqHeight/inSampleSize, false);
				}
				
				// A decode that returns null without an error also ends the loop, leaving the
				// bitmap null.
				holder.sampleSize=inSampleSize;			
				i=0;					
			}
			catch (OutOfMemoryError er)
			{
		        i--;
		        factor++;
		        inSampleSize=sampleSize * 2 * factor;	        
				fail=true;
			}
			catch (Exception ee)
			{
			}
			finally
			{
				if(fail)
				{
					fail=false;
					if (holder.bitmap != null)
					{
						holder.bitmap.recycle();
						holder.bitmap = null;
					}				
				}	
			}
		}//while
		
		return holder;		
	}
	
	/**
	 * The first pass reads only the dimensions, with no pixels allocated. The second pass decodes
	 * with the computed sample size. With scaleToExactSize true, the result is then scaled to exactly
	 * reqWidth by reqHeight.
	 */
	public Bitmap decodeResourceScaled(Resources res, int resId, int reqWidth, int reqHeight, boolean scaleToExactSize)
	{
	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
	    // outHeight for calculateSampleSize.
	    BitmapFactory.decodeResource(res, resId, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    
	    Bitmap source = BitmapFactory.decodeResource(res, resId, options);	    
	    
	    if ((source != null) && scaleToExactSize)
	    {	    
	    	source=Bitmap.createScaledBitmap(source, reqWidth, reqHeight, false);
	    }
	    	    
	    return source;
	}	

	public void loadImage(final int threadPosition, ImageView imageView, final GridItem item)
	{		
		BitmapHandler handler = new BitmapHandler(threadPosition, imageView);		
	
		Runnable task = new Runnable()
		{
			@Override			
			public void run()
			{
				Bitmap bitmap=null;
								
				try
				{
	        		// The item dimensions in pixels are divided by the display density, so the
	        		// decode bound is the dp value. For example, 300 px at density 2.0 gives 150.
	        		int w = resources.getDimensionPixelSize(DimenIds.CN09_MAP_ITEM_WIDTH);
	        		int h = resources.getDimensionPixelSize(DimenIds.CN09_MAP_ITEM_HEIGHT);
	        		
	        	    float de = resources.getDisplayMetrics().density;
					int mw=(int)(w/de);
					int mh=(int)(h/de);
	        	    
					BitmapHolder holder= decodeScaled(resources, item.imageRes, 1, mw, mh,"");
					bitmap=holder.bitmap;
					
					BitmapDrawable drawable=new BitmapDrawable(resources, bitmap);
					// The drawable is stored before the bitmap is posted, so a later bind of this
					// item finds it even if the handler drops the message as stale.
					item.drawable=drawable; 
					
				}
				catch (OutOfMemoryError ex) 
				{
				}
				catch (Exception e)
				{
				}
				
				// Nothing is posted when no bitmap was decoded.
				if (bitmap != null)
				{
					try 
					{
						Message message = new Message();
						message.obj = bitmap;
						handler.sendMessage(message);
					}
					catch (Exception e) 
					{
					}
				}
			}
		};		
		
		executor.execute(task);		
	}

	// -------------------------------------------------------------------------------
	/* --- TOUCH LISTENER --- */
	// -------------------------------------------------------------------------------
	private final int clickTimeout=400;
	/**
	 * onTouch compares clickTimeout with the gap between two DateUtils.nowMillis readings, and
	 * compares clickSlop with the movement along each axis in view coordinates.
	 */
	private final int clickSlop=10;
	
	/**
	 * Shared by every TouchListener of this adapter, so an ACTION_UP is measured against the most
	 * recent ACTION_DOWN on any tile.
	 */
	PointF touchDown = new PointF();
	private long lastTouchTime;		

	public class TouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event) 
		{
			try
			{
				PointF curPoint = new PointF(event.getX(), event.getY());
				int rawCalcX;
				int rawCalcY;

				int action = event.getAction();
				
				GridItem item;
				
				switch (action)
				{
					case MotionEvent.ACTION_DOWN:

						lastTouchTime = DateUtils.nowMillis();
						touchDown.set(curPoint);

						Animation animation;						
						// Any running animation is cleared first so each press restarts navi_touch
						// from its beginning.
						animation = AnimationUtils.loadAnimation(context, 
								AttrIds.navi_touch);
						
						try
						{
							if (v != null)
							{
								v.clearAnimation();	
							}	
						}
						catch (Exception e)
						{
						}						
						v.startAnimation(animation);
						
						break;
					
					case MotionEvent.ACTION_UP:

						long clickDuration = DateUtils.nowMillis() - lastTouchTime;
						rawCalcX = (int) Math.abs(curPoint.x - touchDown.x);
						rawCalcY = (int) Math.abs(curPoint.y - touchDown.y);
						
						try
						{
							if (v != null)
							{
								v.clearAnimation();	
							}	
						}
						catch (Exception e)
						{
						}							
						
						boolean performClick = false;
						// Example: lifting 250 after the press and 4 by 7 pixels away counts as a
						// click. Moving 12 pixels on either axis, or 400 or more elapsed, does
						// not.
						if ((clickDuration < clickTimeout) && 
							(rawCalcX < clickSlop) && (rawCalcY < clickSlop))
						{
							performClick = true;								
						}
						
						if (performClick)
						{
							v.performClick();
							// The tag is the position set in getView. It selects the item from the
							// list, which is reported with code 1.
							int p=((Integer) v.getTag()).intValue();							
							item = (GridItem) items.get(p);
							postMessage(1, p, 0, item);
						}
						
						break;
					// Clears the animation, then falls through to default.
					case MotionEvent.ACTION_CANCEL:
						if (v != null)
						{
							v.clearAnimation();	
						}
					default:
						break;
				}
			}
			catch (Exception e)
			{
			}
			
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	}//TouchListener
	
}
