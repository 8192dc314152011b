package app.util;

import android.content.Context;
import android.content.res.TypedArray;

public abstract class ArrayResources {
	
	/**
	 * Reads an array of string references as (value, string id) pairs, values counting up from
	 * firstValue. For example, firstValue 1 and two strings give {1, id0} and {2, id1}.
	 */
	public static int[][] loadPairs(Context context, int arrayId, int firstValue) {
		TypedArray array = context.getResources().obtainTypedArray(arrayId);
		int[][] pairs = new int[array.length()][2];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i][0] = firstValue + i;
			pairs[i][1] = array.getResourceId(i, 0);
		}
		array.recycle();
		return pairs;
	}
}
