package app.data;

import android.content.Context;

import eu.valriza.education.worldmilitarymap.StringIds;

import mapview.CountryStats;
import mapview.MapEntry;

/**
 * Labels and values for the sort codes: 1 to 18 are the sort values (value N+2 of a country),
 * 101 the names, 102 the area (value 1) and 103 the population (value 2).
 */
public class DataHelper {
	private Context context;

	public DataHelper(Context context) {
		this.context = context;
	}

	public String getLabel(int code) {
		int[] sortNames = { StringIds.sortName1, StringIds.sortName2, StringIds.sortName3, StringIds.sortName4,
				StringIds.sortName5, StringIds.sortName6, StringIds.sortName7, StringIds.sortName8, StringIds.sortName9,
				StringIds.sortName10, StringIds.sortName11, StringIds.sortName12, StringIds.sortName13,
				StringIds.sortName14, StringIds.sortName15, StringIds.sortName16, StringIds.sortName17,
				StringIds.sortName18 };
		if ((code >= 1) && (code <= 18)) {
			return context.getResources().getString(sortNames[code - 1]);
		}
		switch (code) {
			case 101:
				return context.getResources().getString(StringIds.sortByName);
			case 102:
				return context.getResources().getString(StringIds.sortNameArea);
			case 103:
				return context.getResources().getString(StringIds.sortNamePopulation);
		}
		return "";
	}

	/** The value number a sort code reads, or 0 for a code with no value. */
	private static int valueIndex(int code) {
		if ((code >= 1) && (code <= 18)) {
			return code + 2;
		}
		if ((code == 102) || (code == 103)) {
			return code - 101;
		}
		return 0;
	}

	public long getValue(int code, MapItem item) {
		return item.getValue(valueIndex(code));
	}

	/** The same value read from a map country's record (ItemListFragment's comparison). */
	public long getValue(int code, MapEntry entry) {
		CountryStats r = entry.record;
		long[] values = { 0, r.stat1, r.stat2, r.stat3, r.stat4, r.stat5, r.stat6, r.stat7, r.stat8, r.stat9, r.stat10,
				r.stat11, r.stat12, r.stat13, r.stat14, r.stat15, r.stat16, r.stat17, r.stat18, r.stat19, r.stat20, r.stat21 };
		return values[valueIndex(code)];
	}

}
