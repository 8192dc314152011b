package app.util;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

/**
 * Fixed-size spinner adapter of (value, label) rows, filled by position with add. It sets itself
 * as the spinner's adapter; the spinner shows each row's label.
 */
public class TypeSpinnerAdapter extends ArrayAdapter<TypeSpinnerAdapter.TypeItem> {
	
	public static class TypeItem {
		private String value;
		private String label;
		
		public TypeItem(String value, String label) {
			this.value = value;
			this.label = label;
		}
		
		public String getValue() {
			return this.value;
		}
		
		@Override
		public String toString() {
			return this.label;
		}
	}
	
	private Spinner spinner;
	private TypeItem[] items;
	
	public TypeSpinnerAdapter(Context context, Spinner spinner, int length) {
		this(context, spinner, new TypeItem[length]);
	}
	
	// The adapter's list is a view of items, so add fills the rows in place.
	private TypeSpinnerAdapter(Context context, Spinner spinner, TypeItem[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinner = spinner;
		this.items = items;
		spinner.setAdapter(this);
	}
	
	public void add(int position, String value, String label) {
		items[position] = new TypeItem(value, label);
		notifyDataSetChanged();
	}
	
	/**
	 * Selects the row holding this value; with no such row the selection stays.
	 */
	public void select(long value) {
		for (int i = 0; i < items.length; i++) {
			if (items[i].getValue().equals(String.valueOf(value))) {
				spinner.setSelection(i);
			}
		}
	}
	
	public TypeItem[] getItems() {
		return this.items;
	}
	
	public String getSelectedValue() {
		return items[spinner.getSelectedItemPosition()].getValue();
	}
	
	public String getSelectedLabel() {
		return items[spinner.getSelectedItemPosition()].toString();
	}
}
