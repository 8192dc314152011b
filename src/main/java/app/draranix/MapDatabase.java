package app.draranix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.util.DateUtils;
import app.util.ResourceHelper;

import eu.valriza.education.worldmilitarymap.LayoutIds;

import geo.CountryInfo;

/**
 * The stored maps database: ma (maps), mc (a map's link to each country, with its mark), co (the
 * shipped countries), dm (country groups) and dc (a group's countries). co, dm and dc are filled
 * once, when the database is created.
 */
public class MapDatabase extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "maps.db";
	private static final int DATABASE_VERSION = 1;
	
	private Context context;
	private MaDao maDao;
	private McDao mcDao;
	private CountryDao countryDao;
	
	public MapDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		SQLiteDatabase db = getWritableDatabase();
		maDao = new MaDao(db);
		mcDao = new McDao(db);
		countryDao = new CountryDao(db);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		MaSchema.createTable(db);
		McSchema.createTable(db);
		DmSchema.createTable(db);
		db.execSQL("CREATE TABLE IF NOT EXISTS co (_id INTEGER PRIMARY KEY, co_code TEXT NOT NULL, co_name TEXT NOT NULL, co_res_name TEXT NOT NULL, "
				+ "co_area INTEGER, co_population INTEGER, available_manpower INTEGER, active_military_manpower INTEGER, active_reserve_military_manpower INTEGER, "
				+ "armored_fighting_vehicle INTEGER, tank_strength INTEGER, towed_artillery INTEGER, attack_aircraft INTEGER, attack_helicopters INTEGER, "
				+ "total_aircraft INTEGER, transport_aircraft INTEGER, defense_budget INTEGER, aircraft_carrier INTEGER, naval_destroyer_warship INTEGER, "
				+ "naval_frigate_warship INTEGER, submarine INTEGER, total_navy_ship INTEGER, nuclear_warheads INTEGER, gdp INTEGER, db_by_gdp INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS dc (_id INTEGER PRIMARY KEY, dm_id INTEGER NOT NULL, co_id INTEGER NOT NULL)");
		
		// co gets one row per shipped country; dm one row per group (identyf = the group number
		// 1 to 7 the select dialog offers) and dc a row for each country of the group.
		CountryDao dao = new CountryDao(db);
		List countries = ResourceHelper.loadCountryList(context, LayoutIds.countryList);
		SQLiteStatement insertGroup = db.compileStatement("insert into dm(dm_name,dm_type,dm_dti,dm_identyf) values (?,?,?,?)");
		long[] groupIds = new long[8];
		for (int g = 1; g < groupIds.length; g++) {
			bind(insertGroup, 1, ResourceHelper.getGroupLabels(context, g));
			bind(insertGroup, 2, 1);
			bind(insertGroup, 3, DateUtils.nowMillis());
			bind(insertGroup, 4, g);
			groupIds[g] = insertGroup.executeInsert();
		}
		for (int i = 0; i < countries.size(); i++) {
			CountryInfo c = (CountryInfo) countries.get(i);
			CountryEntity co = new CountryEntity();
			co.setCoCode(c.code);
			co.setCoName(c.defaultName);
			co.setCoResName(c.nameKey);
			co.setCoArea(c.area);
			co.setCoPopulation(c.population);
			co.setAvailableManpower(c.availableManpower);
			co.setActiveMilitaryManpower(c.activeMilitaryManpower);
			co.setActiveReserveMilitaryManpower(c.activeReserveMilitaryManpower);
			co.setArmoredFightingVehicle(c.armoredFightingVehicle);
			co.setTankStrength(c.tankStrength);
			co.setTowedArtillery(c.towedArtillery);
			co.setAttackAircraft(c.attackAircraft);
			co.setAttackHelicopters(c.attackHelicopters);
			co.setTotalAircraft(c.totalAircraft);
			co.setTransportAircraft(c.transportAircraft);
			co.setDefenseBudget(c.defenseBudget);
			co.setAircraftCarrier(c.aircraftCarrier);
			co.setNavalDestroyerWarship(c.navalDestroyerWarship);
			co.setNavalFrigateWarship(c.navalFrigateWarship);
			co.setSubmarine(c.submarine);
			co.setTotalNavyShip(c.totalNavyShip);
			co.setNuclearWarheads(c.nuclearWarheads);
			co.setGdp(c.gdp);
			co.setDbByGdp(c.dbByGdp);
			long coId = dao.insert(co);
			if (c.groupId > 0 && c.groupId < groupIds.length) {
				db.execSQL("insert into dc(dm_id,co_id) values (?,?)", new Object[] { groupIds[c.groupId], coId });
			}
		}
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		MaSchema.upgradeTable(db, oldVersion, newVersion);
		McSchema.upgradeTable(db, oldVersion, newVersion);
		DmSchema.upgradeTable(db, oldVersion, newVersion);
	}
	
	/**
	 * Binds a text value; null binds SQL NULL.
	 */
	public static void bind(SQLiteStatement statement, int index, String value) {
		if (value == null) {
			statement.bindNull(index);
		} else {
			statement.bindString(index, value);
		}
	}
	
	public static void bind(SQLiteStatement statement, int index, long value) {
		statement.bindLong(index, value);
	}
	
	// filters as MaDao.find
	public List queryItems(String[] filters) {
		return maDao.find(filters);
	}
	
	// filters as McDao.find
	public List queryLinks(String[] filters) {
		return mcDao.find(filters);
	}
	
	// filters: [0] order option ("00" by _id), [1] filter code ("03" by dm_identyf), [2] value
	public List queryRecords(String[] filters) {
		boolean byIdentyf = filters[1].equals("03");
		Cursor cursor = getReadableDatabase().rawQuery(
				"select _id, dm_name, dm_type, dm_dti, dm_identyf from dm"
						+ (byIdentyf ? " where dm_identyf = ?" : "") + " order by _id ASC",
				byIdentyf ? new String[] { filters[2] } : null);
		List list = new ArrayList();
		while (cursor.moveToNext()) {
			list.add(new DmEntity(cursor.getLong(0), cursor.getString(1), cursor.getInt(2), cursor.getLong(3), cursor.getLong(4), 0));
		}
		cursor.close();
		return list;
	}
	
	// filters as McDao.updateModes
	public void executeCommand(String[] filters) {
		mcDao.updateModes(filters);
	}
	
	// filters as McDao.deleteByMaId
	public void executeItemCommand(String[] filters) {
		mcDao.deleteByMaId(filters);
	}
	
	/**
	 * Removes the ma row; its links go first through executeItemCommand.
	 */
	public void deleteItem(MaEntity ma) {
		maDao.delete(ma);
	}
	
	/**
	 * Inserts a new ma row (id 0) and returns its id, or updates the stored row and returns its id.
	 */
	public long insert(MaEntity ma) {
		if (ma.getId() > 0) {
			maDao.update(ma);
			return ma.getId();
		}
		return maDao.insert(ma);
	}
	
	/**
	 * Inserts a new mc row (id 0) or updates the stored one.
	 */
	public void insertLink(McEntity mc) {
		if (mc.getId() > 0) {
			mcDao.update(mc);
		} else {
			mcDao.insert(mc);
		}
	}
	
	public MaEntity findItem(long id) {
		return maDao.findById(id);
	}
	
	public MaEntity findItem(String name) {
		return maDao.findByName(name);
	}
	
	public CountryEntity findDetail(String code) {
		return countryDao.findByCode(code);
	}
}
