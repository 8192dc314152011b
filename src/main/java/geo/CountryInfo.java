/*
 * Carries one country's data in public fields, set once by a constructor that copies its
 * parameters in order. MapDatabase.onCreate reads one per country from
 * ResourceHelper.loadCountryList, copies the names, code and 21 values into a CountryEntity, and
 * uses groupId to link the stored row to a group.
 */
package geo;

/**
 * One country as the countryList resource describes it (ResourceHelper.loadCountryList): name
 * resource key, default name, code (co_code), kind of map region, outline files for full and low
 * detail, flag and second image resources, the group (continent 1 to 7) and the 21 values
 * area .. dbByGdp in the order of table co's value columns.
 */
public class CountryInfo {
	/**
	 * Stored as co_res_name, while defaultName becomes co_name.
	 */
	public String nameKey;
	public String defaultName;
	/**
	 * Stored as co_code, the code MapDatabase.findDetail looks rows up by.
	 */
	public String code;
	public int kind;
	public String outlineFile;
	public String lowDetailOutlineFile;
	public String flagName;
	public int flagRes;
	public int imageRes;
	public String charsetName;
	/**
	 * MapDatabase.onCreate adds a dc row only for 1 to 7, the indices its groupIds array fills;
	 * with 0 or 8 the country is stored in co but belongs to no group.
	 */
	public int groupId;
	/**
	 * Copied one-to-one into CountryEntity's fields of the same order; area precedes population,
	 * the order MapItem's value numbering also keeps.
	 */
	public int area, population, availableManpower, activeMilitaryManpower, activeReserveMilitaryManpower,
			armoredFightingVehicle, tankStrength, towedArtillery, attackAircraft, attackHelicopters, totalAircraft,
			transportAircraft, defenseBudget, aircraftCarrier, navalDestroyerWarship, navalFrigateWarship, submarine,
			totalNavyShip, nuclearWarheads, gdp, dbByGdp;

	public CountryInfo(String nameKey, String defaultName, String code, int kind, String outlineFile,
			String lowDetailOutlineFile, String flagName, int flagRes, int imageRes, String charsetName,
			int groupId, int area, int population, int availableManpower, int activeMilitaryManpower,
			int activeReserveMilitaryManpower, int armoredFightingVehicle, int tankStrength, int towedArtillery,
			int attackAircraft, int attackHelicopters, int totalAircraft, int transportAircraft, int defenseBudget,
			int aircraftCarrier, int navalDestroyerWarship, int navalFrigateWarship, int submarine, int totalNavyShip,
			int nuclearWarheads, int gdp, int dbByGdp) {
		this.nameKey = nameKey;
		this.defaultName = defaultName;
		this.code = code;
		this.kind = kind;
		this.outlineFile = outlineFile;
		this.lowDetailOutlineFile = lowDetailOutlineFile;
		this.flagName = flagName;
		this.flagRes = flagRes;
		this.imageRes = imageRes;
		this.charsetName = charsetName;
		this.groupId = groupId;
		this.area = area; this.population = population; this.availableManpower = availableManpower;
		this.activeMilitaryManpower = activeMilitaryManpower;
		this.activeReserveMilitaryManpower = activeReserveMilitaryManpower;
		this.armoredFightingVehicle = armoredFightingVehicle; this.tankStrength = tankStrength;
		this.towedArtillery = towedArtillery; this.attackAircraft = attackAircraft;
		this.attackHelicopters = attackHelicopters; this.totalAircraft = totalAircraft;
		this.transportAircraft = transportAircraft; this.defenseBudget = defenseBudget;
		this.aircraftCarrier = aircraftCarrier; this.navalDestroyerWarship = navalDestroyerWarship;
		this.navalFrigateWarship = navalFrigateWarship; this.submarine = submarine;
		this.totalNavyShip = totalNavyShip; this.nuclearWarheads = nuclearWarheads; this.gdp = gdp;
		this.dbByGdp = dbByGdp;
	}
}
