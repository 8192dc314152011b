/*
 * Lists MapItem rows, each with a name, a thumbnail, a short area, a compact population and a
 * count in the extra column. getView binds through a ThumbnailHolder and queues loadThumbnail on a
 * one-thread executor while either the large or the small thumbnail is missing. The task decodes
 * both sizes, stores them as drawables on the item and posts the item to a ThumbnailHandler. The
 * handler shows the large thumbnail, or else the small one, only if the image view still carries
 * the same position tag. Decoded drawables live on the items of the shared list, and a task may
 * clear other items' large thumbnails when memory is low.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.BitmapHolder;
import app.data.DataHelper;
import app.data.MapItem;

import eu.valriza.education.worldmilitarymap.DimenIds;
import eu.valriza.education.worldmilitarymap.ViewIds;

import app.util.ActivityUtils;
import app.util.ResourceHelper;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for MapItem rows whose thumbnails are decoded in the background. sortCode comes from the
 * constructor argument and selects what DataHelper computes for the extra column.
 */
public class ThumbnailAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private int layoutId;
	private int sortCode;
	
	private ThreadPoolExecutor executor;

	/**
	 * When true, getView queues no loads, and rows show only the drawables their items already
	 * hold.
	 */
	public boolean loadingDisabled = false;

	public class ThumbnailHolder
	{
		/**
		 * The MapItem the row was first inflated for. getView reuses the views only for an item
		 * with the same id, and does not replace this field.
		 */
		public MapItem item;
		
		protected TextView nameView;
		public ImageView thumbnail;
		protected TextView areaView;	
		protected TextView populationView;
		protected TextView extraView;
		
		public ThumbnailHolder(	TextView nameView,
								ImageView thumbnail, 
								TextView areaView,								
								TextView populationView,
								TextView extraView,
								MapItem item) 
		{
			this.nameView = nameView;
			this.thumbnail = thumbnail;			
			this.areaView = areaView;
			this.populationView = populationView;
			this.extraView = extraView;			
			this.item = item;
		}
	}
	
	public ThumbnailAdapter(Context context, int layoutId, ArrayList objects, Handler messageHandler, int sortCode)
	{
		super();

		this.context = context;
		this.items = objects;
		this.layoutId = layoutId;
		this.sortCode=sortCode;
		
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// There is a single worker, so thumbnails are decoded one after another in queue order.
		executor=(ThreadPoolExecutor)Executors.newFixedThreadPool(1);
		// The idle worker ends after a second, so an adapter that is dropped leaves no thread.
		executor.setKeepAliveTime(1, TimeUnit.SECONDS);
		executor.allowCoreThreadTimeOut(true);
	}
		
	// -------------------------------------------------------------------------------
	/* --- THUMBNAIL HANDLER --- */
	// -------------------------------------------------------------------------------
	public static class ThumbnailHandler extends Handler 
	{
	    private int position = 0;
	    private ImageView target = null;

	    /**
	     * It is made in loadThumbnail on the thread calling getView, normally the UI thread, whose
	     * Looper then runs handleMessage.
	     */
	    public ThumbnailHandler(int pos, ImageView imageView) 
	    {
	        position = pos;
	        target = imageView;
	    }

	    @Override
	    public void handleMessage(Message message) 
	    {
	        ImageView imageView = null;
	        Object stored = null;
	        MapItem item = null;

	        try
	        {

	        	imageView = target;

	        	// The position tag guards recycled rows. If the image view now shows another
	        	// position, the result is dropped, and that row's own load supplies its picture.
	        	if ((imageView != null) && (imageView.getTag() != null) && (((Integer) imageView.getTag()).intValue() == position))
	        	{
	        		stored = message.obj;

	        		if (stored != null)
	        		{
	        			item = (MapItem) stored;

	        			if (item.getThumbnail() != null) {
	        				imageView.setImageDrawable(item.getThumbnail());
	        			} else if (item.getSmallThumbnail() != null) {
	        				imageView.setImageDrawable(item.getSmallThumbnail());
	        			}
	        		}
	        	}
	        }
	        catch (Exception e)
	        {
	        }
	    }
	}//ThumbnailHandler

	// -------------------------------------------------------------------------------
	/* --- LOAD TASK --- */
	// -------------------------------------------------------------------------------
	public void loadThumbnail(final int threadPosition, ImageView imageView, final MapItem item)
	{			
		// A new handler per load ties the result to this position and image view.
		ThumbnailHandler handler = new ThumbnailHandler(threadPosition, imageView);						
		Runnable task = new Runnable()
		{
			@Override			
			public void run()
			{
				
				Bitmap bitmap=null;
				Bitmap sbitmap=null;
				BitmapHolder holderHq;
				BitmapHolder holder;
				
				boolean needGc = false;

				try
				{					
					int w=context.getResources().getDimensionPixelSize(DimenIds.CN09_MAP_ITEM_WIDTH);
        			int h=context.getResources().getDimensionPixelSize(DimenIds.CN09_MAP_ITEM_HEIGHT);

					int sw=context.getResources().getDimensionPixelSize(DimenIds.CN09_MAP_SMALL_ITEM_WIDTH);
					int sh=context.getResources().getDimensionPixelSize(DimenIds.CN09_MAP_SMALL_ITEM_HEIGHT);
					
	        	    float de = context.getResources().getDisplayMetrics().density;
					// Both sizes are divided by density, giving dp values as decode bounds. For
					// example, 120 px at density 1.5 gives 80.
					int mw=(int)(w/de);
					int mh=(int)(h/de);
					
					int dw=(int)(sw/de);
					int dh=(int)(sh/de);
					
	    			// Memory is checked before decoding, so the freeing loop below runs only if
	    			// memory was already low when the task began.
	    			needGc = ActivityUtils.isMemoryLow();	    			
	    				    			
	    			holderHq= ActivityUtils.loadScaledBitmap(context, context.getResources(), item.getImageResId(), 1, mw, mh,"",false);
					bitmap=holderHq.bitmap;
					sbitmap=null;

					// The small size is decoded from the resource on its own rather than scaled
					// down from the large bitmap.
					holder= ActivityUtils.loadScaledBitmap(context, context.getResources(), item.getImageResId(), 1, dw, dh,"",false);
					sbitmap=holder.bitmap;
							
					if (needGc)
					{
						// free thumbnails of other items while memory stays low
	    				for (int p = 0; (p < items.size()) && (ActivityUtils.isMemoryLow()); p++)
	    				{
	    					MapItem stored = (MapItem) items.get(p);

	    					// The item being loaded is skipped, and only large thumbnails are
	    					// cleared. Small ones stay, so getView and ThumbnailHandler can fall
	    					// back to them.
	    					if (stored != item)
	    					{
	    						if (stored.getThumbnail() != null)
	        					{	
	    							stored.setThumbnail(null);
	    						}	
	    					}	
	    				}							
					} 

					// Each slot falls back to the other bitmap when its own is null, so one
					// successful decode fills both thumbnails.
					BitmapDrawable drawable=new BitmapDrawable(context.getResources(), bitmap != null ? bitmap : sbitmap);
					item.setThumbnail(drawable); 
					
					BitmapDrawable sdrawable=new BitmapDrawable(context.getResources(), sbitmap != null ? sbitmap : bitmap);
					item.setSmallThumbnail(sdrawable); 
							
				}
				catch (OutOfMemoryError ex) {
				} 
				catch (Exception e) {
				}

				try 
				{
					// The item is posted only when at least one bitmap was decoded.
					if (((bitmap != null) || (sbitmap!=null)) && (item != null))
					{
						Message message = new Message();
						message.obj = item;
						handler.sendMessage(message);						
					}	
				}
				catch (Exception e) 
				{
				}
			}
		};		
	
		executor.execute(task);
	}//loadThumbnail
	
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
			ThumbnailHolder itemHolder = null;
			MapItem item;
			
			TextView nameView;			
			ImageView thumbnail;
			TextView areaView;	
			TextView populationView;
			TextView extraView;
			
			if (view != null)
			{
				itemHolder = (ThumbnailHolder) view.getTag();
			}	

			item = (MapItem) items.get(position);
			
			// A row view is only rebound to an item with the same id as the one it was inflated
			// for. Any other item gets a freshly inflated row.
			if ((itemHolder != null) && (item.getId() == itemHolder.item.getId()))				
			{
				nameView = itemHolder.nameView;
				thumbnail = itemHolder.thumbnail;
				areaView = itemHolder.areaView;
				populationView = itemHolder.populationView;
				extraView = itemHolder.extraView;
			}
			else
			{
				view = inflater.inflate(layoutId, null);

				nameView = (TextView) view.findViewById(ViewIds.mitem_name);				
				thumbnail = (ImageView) view.findViewById(ViewIds.mitem_thumb);				
				areaView = (TextView) view.findViewById(ViewIds.mitem_details);				
				populationView = (TextView) view.findViewById(ViewIds.mitem_population);
				extraView = (TextView) view.findViewById(ViewIds.mitem_extra);			
				
				view.setTag(new ThumbnailHolder(nameView, thumbnail, areaView, populationView, extraView, item));					
			}

			if (item != null)
			{
				nameView.setText(item.getName());
				nameView .setTag(position);
				
				// The tag is set before any load is queued, so ThumbnailHandler checks its result
				// against this position.
				thumbnail.setTag(position);
				if (item.getThumbnail() != null)
				{						
					thumbnail.setImageDrawable(item.getThumbnail());	
				}	
				else
				{
					if (item.getSmallThumbnail() != null)
					{						
						thumbnail.setImageDrawable(item.getSmallThumbnail());	
					}
				}
				
				String area=ResourceHelper.formatAreaKmShort(item.getArea());
				
				areaView.setText(area);
				areaView.setTag(position);

				String population=ResourceHelper.formatCompact(item.getPopulation());
				
				populationView.setText(population);
				populationView.setTag(position);
				
				// A DataHelper is built on every bind. getValue with sortCode gives the number
				// shown as a count in the extra column.
				DataHelper helper=new DataHelper(context);

				long val=helper.getValue(sortCode, item);
				
				extraView.setText(ActivityUtils.formatCount(val));
				extraView.setTag(position);				
			}
			
			// A load is queued while either drawable is still null, and queued again on later
			// binds until both are set.
			if ((item.getThumbnail() == null) || (item.getSmallThumbnail() == null))				
			{
				try 
				{
					if (!loadingDisabled)
					{
						loadThumbnail(position, thumbnail, item);
					}
				}
				catch (Exception e)
				{
				}
			}			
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
}
