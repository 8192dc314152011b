/*
 * Holds one row of table co as plain fields with a getter and setter each, with _id inherited from
 * BaseEntity. MapDatabase.onCreate builds one per CountryInfo of the countryList resource, copying
 * every field through the setters, and hands it to CountryDao.insert, whose returned id links the
 * country to its group in dc. MapDatabase.findDetail returns one again through
 * CountryDao.findByCode. The fields keep the column order of the co CREATE statement, from co_code
 * to db_by_gdp.
 */
package app.draranix;

/**
 * Row of co: the country's code, name, resource name and its 21 values in column order.
 */
public class CountryEntity extends BaseEntity {

	/**
	 * Filled from CountryInfo.code and stored as co_code, the key MapDatabase.findDetail searches
	 * by.
	 */
	private String coCode;
	/**
	 * Filled from CountryInfo.defaultName; its column co_name is NOT NULL, as are co_code and
	 * co_res_name.
	 */
	private String coName;
	/**
	 * Filled from CountryInfo.nameKey, the resource key of the name rather than a resource id.
	 */
	private String coResName;
	/**
	 * Value 1 in column order; with coPopulation as value 2, this keeps the numbering
	 * MapItem.getValue uses, where index 1 is the area and 2 the population.
	 */
	private int coArea;
	private int coPopulation;
	/**
	 * Value 3, the first value that sort codes read: DataHelper maps sort code N to value N+2, so
	 * in this numbering sort code 1 lands here and sort code 18 lands on gdp, value 20.
	 */
	private int availableManpower;
	private int activeMilitaryManpower;
	private int activeReserveMilitaryManpower;
	private int armoredFightingVehicle;
	private int tankStrength;
	private int towedArtillery;
	private int attackAircraft;
	private int attackHelicopters;
	private int totalAircraft;
	private int transportAircraft;
	private int defenseBudget;
	private int aircraftCarrier;
	private int navalDestroyerWarship;
	private int navalFrigateWarship;
	private int submarine;
	private int totalNavyShip;
	private int nuclearWarheads;
	private int gdp;
	/**
	 * Value 21, the last column of co.
	 */
	private int dbByGdp;

	/**
	 * The accessors copy nothing and check nothing; every value is an int, like the CountryInfo
	 * field MapDatabase.onCreate copies it from.
	 */
	public String getCoCode() { return this.coCode; }
	public void setCoCode(String coCode) { this.coCode = coCode; }
	public String getCoName() { return this.coName; }
	public void setCoName(String coName) { this.coName = coName; }
	public String getCoResName() { return this.coResName; }
	public void setCoResName(String coResName) { this.coResName = coResName; }
	public int getCoArea() { return this.coArea; }
	public void setCoArea(int coArea) { this.coArea = coArea; }
	public int getCoPopulation() { return this.coPopulation; }
	public void setCoPopulation(int coPopulation) { this.coPopulation = coPopulation; }
	public int getAvailableManpower() { return this.availableManpower; }
	public void setAvailableManpower(int availableManpower) { this.availableManpower = availableManpower; }
	public int getActiveMilitaryManpower() { return this.activeMilitaryManpower; }
	public void setActiveMilitaryManpower(int activeMilitaryManpower) { this.activeMilitaryManpower = activeMilitaryManpower; }
	public int getActiveReserveMilitaryManpower() { return this.activeReserveMilitaryManpower; }
	public void setActiveReserveMilitaryManpower(int activeReserveMilitaryManpower) { this.activeReserveMilitaryManpower = activeReserveMilitaryManpower; }
	public int getArmoredFightingVehicle() { return this.armoredFightingVehicle; }
	public void setArmoredFightingVehicle(int armoredFightingVehicle) { this.armoredFightingVehicle = armoredFightingVehicle; }
	public int getTankStrength() { return this.tankStrength; }
	public void setTankStrength(int tankStrength) { this.tankStrength = tankStrength; }
	public int getTowedArtillery() { return this.towedArtillery; }
	public void setTowedArtillery(int towedArtillery) { this.towedArtillery = towedArtillery; }
	public int getAttackAircraft() { return this.attackAircraft; }
	public void setAttackAircraft(int attackAircraft) { this.attackAircraft = attackAircraft; }
	public int getAttackHelicopters() { return this.attackHelicopters; }
	public void setAttackHelicopters(int attackHelicopters) { this.attackHelicopters = attackHelicopters; }
	public int getTotalAircraft() { return this.totalAircraft; }
	public void setTotalAircraft(int totalAircraft) { this.totalAircraft = totalAircraft; }
	public int getTransportAircraft() { return this.transportAircraft; }
	public void setTransportAircraft(int transportAircraft) { this.transportAircraft = transportAircraft; }
	public int getDefenseBudget() { return this.defenseBudget; }
	public void setDefenseBudget(int defenseBudget) { this.defenseBudget = defenseBudget; }
	public int getAircraftCarrier() { return this.aircraftCarrier; }
	public void setAircraftCarrier(int aircraftCarrier) { this.aircraftCarrier = aircraftCarrier; }
	public int getNavalDestroyerWarship() { return this.navalDestroyerWarship; }
	public void setNavalDestroyerWarship(int navalDestroyerWarship) { this.navalDestroyerWarship = navalDestroyerWarship; }
	public int getNavalFrigateWarship() { return this.navalFrigateWarship; }
	public void setNavalFrigateWarship(int navalFrigateWarship) { this.navalFrigateWarship = navalFrigateWarship; }
	public int getSubmarine() { return this.submarine; }
	public void setSubmarine(int submarine) { this.submarine = submarine; }
	public int getTotalNavyShip() { return this.totalNavyShip; }
	public void setTotalNavyShip(int totalNavyShip) { this.totalNavyShip = totalNavyShip; }
	public int getNuclearWarheads() { return this.nuclearWarheads; }
	public void setNuclearWarheads(int nuclearWarheads) { this.nuclearWarheads = nuclearWarheads; }
	public int getGdp() { return this.gdp; }
	public void setGdp(int gdp) { this.gdp = gdp; }
	public int getDbByGdp() { return this.dbByGdp; }
	public void setDbByGdp(int dbByGdp) { this.dbByGdp = dbByGdp; }
}
