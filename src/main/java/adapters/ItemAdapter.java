/*
 * Shows Record rows as a name header with two values side by side, formatted by the record's code
 * and, for most codes, coloured by which value is larger. getView reuses the views in an
 * ItemHolder when the recycled row was made for a record with the same code, and otherwise
 * inflates a new row. It then sets the header, both values and their colours. Exceptions and
 * out-of-memory errors while binding are printed, and the view is returned as it stands.
 */
package adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.Record;

import eu.valriza.education.worldmilitarymap.ColorIds;
import eu.valriza.education.worldmilitarymap.ViewIds;

import app.util.ActivityUtils;
import app.util.ResourceHelper;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private int layoutId;
	
	public boolean locked=false;

	// -------------------------------------------------------------------------------
	/* --- SIMPLE ITEM VIEW HOLDER --- */
	// -------------------------------------------------------------------------------
	public class ItemHolder
	{
		/**
		 * The Record the row was first inflated for. It is not replaced on reuse, so a row view
		 * stays tied to that record's code.
		 */
		protected Record item;
		protected TextView header;
		protected TextView firstLine;
		protected TextView secondLine;

		public ItemHolder(	TextView header, 
							TextView firstLine, 
							TextView secondLine,
							Record item) 
		{
			this.header = header;
			this.firstLine = firstLine;
			this.secondLine = secondLine;
			this.item = item;
		}
	}

	// -------------------------------------------------------------------------------
	/* --- ITEM ADAPTER --- */
	// -------------------------------------------------------------------------------		
	public ItemAdapter(Context context, int layoutId, ArrayList objects, Handler messageHandler, int displayMode)
	{
		super();

		this.context = context;
		this.items = objects;
		this.layoutId = layoutId;

		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public Object getItem(int i) 
	{
		// Every position gives null and id 0. getView reads the Record straight from the list.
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
			ItemHolder itemHolder = null;
			TextView header;
			TextView firstLine;
			TextView secondLine;
			Record item;

			if (view != null)
			{
				itemHolder = (ItemHolder) view.getTag();
			}

			item = (Record) items.get(position);

			// Since reuse needs equal codes, a row made for code 101 is only rebound to code 101
			// records. Its values, which get no colour, therefore never carry green or red from
			// other codes.
			if ((itemHolder != null) && (item.getCode() == itemHolder.item.getCode()))
			{
				header = itemHolder.header;
				firstLine = itemHolder.firstLine;
				secondLine = itemHolder.secondLine;
			}	
			else 
			{
				view = inflater.inflate(layoutId, null);

				header = (TextView) view.findViewById(ViewIds.rec_header);
				firstLine = (TextView) view.findViewById(ViewIds.rec_left);
				secondLine = (TextView) view.findViewById(ViewIds.rec_right);

				view.setTag(new ItemHolder(header, firstLine, secondLine, item));
			}

			if (item != null)
			{
				header.setText(item.getName());
				header.setTag(position);

				// Code 101 shows both stored strings as they are, with no parsing, formatting or
				// colour.
				if (item.getCode() == 101)
				{
					firstLine.setText(item.getTypeOneValue());
					secondLine.setText(item.getTypeTwoValue());	
				}
				else
				{

					String strFirst;
					String strSecond;

					if (item.getCode() == 101)
					{
						strFirst=ActivityUtils.formatAreaKm(ActivityUtils.parseLongValue(item.getTypeOneValue()));
						strSecond=ActivityUtils.formatAreaKm(ActivityUtils.parseLongValue(item.getTypeTwoValue()));
					}
					else if ((item.getCode() == 18) || (item.getCode() == 11))
					{
						// Codes 18 and 11 use metric unit formatting, and every other code is
						// shown as a count. Each string is first parsed to a long by
						// ActivityUtils.parseLongValue.
						strFirst = ResourceHelper.formatMetricUnits(ActivityUtils.parseLongValue(item.getTypeOneValue()));
	                	strSecond = ResourceHelper.formatMetricUnits(ActivityUtils.parseLongValue(item.getTypeTwoValue()));		
					}
					else
					{
						strFirst=ActivityUtils.formatCount(ActivityUtils.parseLongValue(item.getTypeOneValue()));
						strSecond=ActivityUtils.formatCount(ActivityUtils.parseLongValue(item.getTypeTwoValue()));
					}

					firstLine.setText(strFirst);
					secondLine.setText(strSecond);

					// Colours are set only when the parsed values differ, with light green for the
					// larger and light red for the smaller. Equal values get the header's colour.
					if (ActivityUtils.parseLongValue(item.getTypeOneValue()) != 
							ActivityUtils.parseLongValue(item.getTypeTwoValue()))
					{
						// Example: values 1200 and 800 make the first light green and the second
						// light red, and 800 and 1200 swap the colours.
						if (ActivityUtils.parseLongValue(item.getTypeOneValue()) > 
							ActivityUtils.parseLongValue(item.getTypeTwoValue()))
						{
							firstLine.setTextColor(ActivityUtils.getColorValue(context, ColorIds.LIGHT_GREEN));
							secondLine.setTextColor(ActivityUtils.getColorValue(context, ColorIds.LIGHT_RED));
						}
						else
						{
							firstLine.setTextColor(ActivityUtils.getColorValue(context, ColorIds.LIGHT_RED));
							secondLine.setTextColor(ActivityUtils.getColorValue(context, ColorIds.LIGHT_GREEN));
						}
					}
					else
					{
						// Resetting matters on reused rows, which may still carry green or red
						// from an earlier record with the same code.
						firstLine.setTextColor(header.getTextColors());
						secondLine.setTextColor(header.getTextColors());
					}
				}

				// Tags both value views with the position, as the header is tagged above.
				firstLine.setTag(position);
				secondLine.setTag(position);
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
