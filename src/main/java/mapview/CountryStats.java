package mapview;

/**
 * One country record: the name and the 21 values in the order of table co's value columns, from
 * co_area (stat1) to db_by_gdp (stat21). area is value 1, population value 2 and sort value N is
 * value N + 2; count is how many of the 21 values are above 0.
 */
public class CountryStats {
	public String name;
	public int stat1, stat2, stat3, stat4, stat5, stat6, stat7, stat8, stat9, stat10, stat11,
			stat12, stat13, stat14, stat15, stat16, stat17, stat18, stat19, stat20, stat21;
	public int area, population;
	public int sortValue1, sortValue2, sortValue3, sortValue4, sortValue5, sortValue6, sortValue7,
			sortValue8, sortValue9, sortValue10, sortValue11, sortValue12, sortValue13, sortValue14,
			sortValue15, sortValue16, sortValue17, sortValue18;
	public int count;

	public CountryStats(String name, int v1, int v2, int v3, int v4, int v5, int v6, int v7,
			int v8, int v9, int v10, int v11, int v12, int v13, int v14, int v15, int v16, int v17,
			int v18, int v19, int v20, int v21) {
		this.name = name;
		stat1 = area = v1;
		stat2 = population = v2;
		stat3 = sortValue1 = v3;
		stat4 = sortValue2 = v4;
		stat5 = sortValue3 = v5;
		stat6 = sortValue4 = v6;
		stat7 = sortValue5 = v7;
		stat8 = sortValue6 = v8;
		stat9 = sortValue7 = v9;
		stat10 = sortValue8 = v10;
		stat11 = sortValue9 = v11;
		stat12 = sortValue10 = v12;
		stat13 = sortValue11 = v13;
		stat14 = sortValue12 = v14;
		stat15 = sortValue13 = v15;
		stat16 = sortValue14 = v16;
		stat17 = sortValue15 = v17;
		stat18 = sortValue16 = v18;
		stat19 = sortValue17 = v19;
		stat20 = sortValue18 = v20;
		stat21 = v21;
		int[] values = { v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20, v21 };
		for (int i = 0; i < values.length; i++) {
			if (values[i] > 0) {
				count++;
			}
		}
	}
}
