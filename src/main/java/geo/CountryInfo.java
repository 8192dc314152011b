package geo;

/**
 * One country as the countryList resource describes it (ResourceHelper.loadCountryList): name
 * resource key, default name, code (co_code), kind of map region, outline files for full and low
 * detail, flag and second image resources, the group (continent 1 to 7) and the 21 values
 * x01 .. x0b in the order of table co's value columns.
 */
public class CountryInfo {
	public String nameKey;
	public String defaultName;
	public String mapName;
	public int locationType;
	public String mapArchive;
	public String mapArchive2FX;
	public String locationImage;
	public int battleMapId;
	public int imageRes;
	public String locationLang;
	public int regionId;
	public int x01, y01, x02, y02, x03, y03, x04, y04, x05, y05, x06, y06, x07, y07, x08, y08, x09, y09,
			x0a, y0a, x0b;

	public CountryInfo(String nameKey, String defaultName, String mapName, int locationType, String mapArchive,
			String mapArchive2FX, String locationImage, int battleMapId, int imageRes, String locationLang,
			int regionId, int x01, int y01, int x02, int y02, int x03, int y03, int x04, int y04, int x05,
			int y05, int x06, int y06, int x07, int y07, int x08, int y08, int x09, int y09, int x0a, int y0a,
			int x0b) {
		this.nameKey = nameKey;
		this.defaultName = defaultName;
		this.mapName = mapName;
		this.locationType = locationType;
		this.mapArchive = mapArchive;
		this.mapArchive2FX = mapArchive2FX;
		this.locationImage = locationImage;
		this.battleMapId = battleMapId;
		this.imageRes = imageRes;
		this.locationLang = locationLang;
		this.regionId = regionId;
		this.x01 = x01; this.y01 = y01; this.x02 = x02; this.y02 = y02; this.x03 = x03; this.y03 = y03;
		this.x04 = x04; this.y04 = y04; this.x05 = x05; this.y05 = y05; this.x06 = x06; this.y06 = y06;
		this.x07 = x07; this.y07 = y07; this.x08 = x08; this.y08 = y08; this.x09 = x09; this.y09 = y09;
		this.x0a = x0a; this.y0a = y0a; this.x0b = x0b;
	}
}
