/*
 * Binds a list of MaEntity objects to list rows that show the entity's flag as text, its name and
 * its date and time. getView either inflates the row layout given to the constructor or takes the
 * three text views from a DatedHolder kept on the row's tag, then fills them and tags each with
 * the row position. Any exception while binding is printed, and the view is returned as it stands.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.draranix.MaEntity;

import eu.valriza.education.worldmilitarymap.ViewIds;

import app.util.ActivityUtils;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DatedItemAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private int layoutId;
	
	private ThreadPoolExecutor executor;
		
	public boolean locked=false;

	private Drawable placeholder=null;
	
	// -------------------------------------------------------------------------------
	/* --- SIMPLE ITEM VIEW HOLDER --- */
	// -------------------------------------------------------------------------------
	public class DatedHolder
	{
		public MaEntity item;
		
		public TextView markView;
		public TextView titleView;
		public TextView detailView;

		/**
		 * Built once per inflated row and stored as that row's tag. Its item is the entity the row
		 * was first inflated for, and getView does not replace it when it reuses the views.
		 */
		private DatedHolder(	TextView markView, 
							TextView titleView, 
							TextView detailView,
							MaEntity item) 
		{
			
			this.markView=markView;
			this.titleView = titleView;
			this.detailView = detailView;
			this.item = item;
		}
	}

	// -------------------------------------------------------------------------------
	/* --- DATED ITEM ADAPTER --- */
	// -------------------------------------------------------------------------------		
	public DatedItemAdapter(Context context, int layoutId, ArrayList objects)
	{
		super();

		this.context = context;
		this.items = objects;
		this.layoutId = layoutId;
		
		// The inflater is fetched once here and used by every call to getView.
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		executor=(ThreadPoolExecutor)Executors.newFixedThreadPool(1);
	}

	@Override
	public int getCount() 
	{
		// The count is read from the list passed to the constructor on each call, so later changes
		// to that list are seen on the next call.
		return items.size();
	}

	@Override
	public Object getItem(int i) 
	{
		// Every position gives null here and 0 as its id. getView reads rows straight from the
		// list.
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
			DatedHolder itemHolder = null;			
			TextView markView;	
			TextView titleView;				
			TextView detailView;
			MaEntity item;

			if (view != null)
			{
				itemHolder = (DatedHolder) view.getTag();
			}

			// An index past the end of the list throws here. The catch below then returns the view
			// that was passed in.
			item = (MaEntity) items.get(position);

			if ((itemHolder != null) && (item.getIdentyf() != itemHolder.item.getIdentyf()))
			{
				markView = itemHolder.markView;				
				titleView = itemHolder.titleView;				
				detailView = itemHolder.detailView;
			}	
			else 
			{
				view = inflater.inflate(layoutId, null);

				markView = (TextView) view.findViewById(ViewIds.item_mark);
				titleView = (TextView) view.findViewById(ViewIds.item_name);				
				detailView = (TextView) view.findViewById(ViewIds.item_details);
									
				view.setTag(new DatedHolder(markView, titleView, detailView, item));	
			}

			if (item != null)
			{
				
				// The flag is turned into text by ActivityUtils.intToString. Each text view's tag
				// is set to the position so a handler reading the tag can find the row.
				String sz=ActivityUtils.intToString(item.getFlag());	
				markView.setText(sz);
				markView.setTag(position);
				
				titleView.setText(item.getName());
				titleView.setTag(position);
					
				// The pattern gives the year, month and day, then 24-hour hours and minutes.
				sz=DateUtils.formatDate(item.getDti(), "yyyy-MM-dd HH:mm");

				detailView.setText(sz);
				detailView.setTag(position);				
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return view;
	}
}
