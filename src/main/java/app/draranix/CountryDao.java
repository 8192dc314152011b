/*
 * Reads, inserts and updates rows of the co table, mapping each row to a CountryEntity holding its
 * code, name fields and about twenty numeric statistics. Reads go through queryRows, which builds
 * a select from a string array of filter codes and copies each cursor row into a new entity;
 * findByCode is the public reader built on it. Inserts reuse one statement compiled in the
 * constructor, while updates build a ContentValues map and match the row on _id. The database
 * handle comes from the caller and is never opened or closed here.
 */
package app.draranix;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class CountryDao {
	
	/**
	 * Handle supplied by the caller; every query, insert and update in this class runs on it.
	 */
	private SQLiteDatabase  db;
    /**
     * Compiled once from INSERT and reused by every insert call, so its bindings carry over
     * between calls until cleared.
     */
    private SQLiteStatement insertStatement;
    /**
     * The 24 placeholders follow the column list in order, and insert binds them by position 1 to
     * 24, so adding a column means changing both this string and those binds.
     */
    private static final String INSERT = "insert into co(co_code,co_name,co_res_name,co_area,co_population,available_manpower,active_military_manpower,active_reserve_military_manpower,armored_fighting_vehicle,tank_strength,towed_artillery,attack_aircraft,attack_helicopters,total_aircraft,transport_aircraft,defense_budget,aircraft_carrier,naval_destroyer_warship,naval_frigate_warship,submarine,total_navy_ship,nuclear_warheads,gdp,db_by_gdp) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";  

    public CountryDao(SQLiteDatabase db){
    	this.db = db;
        // compileStatement prepares the SQL right away, so the co table must already exist when
        // this DAO is built.
        insertStatement = this.db.compileStatement(INSERT);
    }
    
    // filters: [0] order option, [1] filter code, [2] filter value
    private List queryRows(String[] filters) {
    	
    	List cs = new ArrayList();
		
		String findFilter = "01";
		  
		// Filter code "01" matches on _id, with index 2 holding the id as text.
		boolean filterById = 
	    		filters[1].equals(findFilter);
		
		String[] queryParamas = null;
	    
	    // The _id is not null clause gives a where to which each filter below can be appended with
	    // a plain " and ", without tracking whether a condition already exists.
	    String query = 
	    		"select "
	    				+ "ca._id, "
				    	+ "ca.co_code, "
				    	+ "ca.co_name, "
				    	+ "ca.co_res_name, "
				    	+ "ca.co_area, "
				    	+ "ca.co_population, "
				    	+ "ca.available_manpower, "
				    	+ "ca.active_military_manpower, "
				    	+ "ca.active_reserve_military_manpower, "
				    	+ "ca.armored_fighting_vehicle, "
				    	+ "ca.tank_strength, "
				    	+ "ca.towed_artillery, "
				    	+ "ca.attack_aircraft, "
				    	+ "ca.attack_helicopters, "
				    	+ "ca.total_aircraft, "
				    	+ "ca.transport_aircraft, "
				    	+ "ca.defense_budget, "
				    	+ "ca.aircraft_carrier, "
				    	+ "ca.naval_destroyer_warship, "
				    	+ "ca.naval_frigate_warship, "
				    	+ "ca.submarine, "
				    	+ "ca.total_navy_ship, "
				    	+ "ca.nuclear_warheads, "
				    	+ "ca.gdp, "
				    	+ "ca.db_by_gdp "
		    	+ "from "
		    			+ "co as ca "
		    	+ "where "
		    			+ "ca._id is not null";
	    
	    if (filterById) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "ca._id = ?";
	    }
	    
	    // Code "02" matches on co_code. A filter code other than "01" and "02" adds no condition,
	    // leaves queryParamas null and so returns every row.
	    if (filters[1].equals("02")) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "ca.co_code = ?";
	    }
	    
	    // Order codes "00", "03" and "04" sort by _id, by co_code ascending and by co_code
	    // descending; any other code adds no order by, so row order is left to SQLite.
	    if (filters[0].equals("00"))
	    	query = query + 
	    		" order by "
	       			+ "ca._id ASC";
	    
	    if (filters[0].equals("03"))
			query = query + 
				" order by "
	    			+ "ca.co_code ASC";
		
		if (filters[0].equals("04"))
			query = query + 
				" order by "
	    			+ "ca.co_code DESC";

		// Example: findByCode passes {"00", "02", code}, which yields "... where ca._id is not
		// null and ca.co_code = ? order by ca._id ASC" with the code as the only bound argument.
		Cursor cursor = db.rawQuery(query, queryParamas);

		// moveToFirst is false on an empty result, so no matching rows gives an empty list, not
		// null.
		if (cursor.moveToFirst()) {
			do {
				CountryEntity cq = new CountryEntity();
				// Cursor indexes 0 to 24 follow the order of the select list; moving a column in
				// the select means shifting these indexes too.
				cq.setId(cursor.getLong(0));
				cq.setCoCode(cursor.getString(1));
				cq.setCoName(cursor.getString(2));
				cq.setCoResName(cursor.getString(3));
				cq.setCoArea(cursor.getInt(4));
				cq.setCoPopulation(cursor.getInt(5));
				cq.setAvailableManpower(cursor.getInt(6));
				cq.setActiveMilitaryManpower(cursor.getInt(7));
				cq.setActiveReserveMilitaryManpower(cursor.getInt(8));
				cq.setArmoredFightingVehicle(cursor.getInt(9));
				cq.setTankStrength(cursor.getInt(10));
				cq.setTowedArtillery(cursor.getInt(11));
				cq.setAttackAircraft(cursor.getInt(12));
				cq.setAttackHelicopters(cursor.getInt(13));
				cq.setTotalAircraft(cursor.getInt(14));
				cq.setTransportAircraft(cursor.getInt(15));
				cq.setDefenseBudget(cursor.getInt(16));
				cq.setAircraftCarrier(cursor.getInt(17));
				cq.setNavalDestroyerWarship(cursor.getInt(18));
				cq.setNavalFrigateWarship(cursor.getInt(19));
				cq.setSubmarine(cursor.getInt(20));
				cq.setTotalNavyShip(cursor.getInt(21));
				cq.setNuclearWarheads(cursor.getInt(22));
				cq.setGdp(cursor.getInt(23));
				cq.setDbByGdp(cursor.getInt(24));
				cs.add(cq);
			} while (cursor.moveToNext());
		}
		// Every value has already been copied into the entities, so the cursor can be closed
		// before the list is returned.
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return cs;
	}

	/**
	 * Needs exactly one match: it returns null both when no row has this co_code and when several
	 * do.
	 */
	public CountryEntity findByCode(String coCode) {
		
		List cs = queryRows(
				new String[] { 
					"00", 
					"02",
					coCode
				});
		
		if(cs.size() == 1) {
			return (CountryEntity) cs.get(0);
		} else {
			return null;
		}
	}
    
    public long insert(CountryEntity co) {
    	// Clears values left on the shared statement by the previous call before the new ones are
    	// bound.
    	insertStatement.clearBindings();
    	// bindString rejects null, so code, name and res name must be set before insert is called.
    	insertStatement.bindString(1, co.getCoCode());
    	insertStatement.bindString(2, co.getCoName());
    	insertStatement.bindString(3, co.getCoResName());
    	insertStatement.bindLong(4, co.getCoArea());
    	insertStatement.bindLong(5, co.getCoPopulation());
    	insertStatement.bindLong(6, co.getAvailableManpower());
    	insertStatement.bindLong(7, co.getActiveMilitaryManpower());
    	insertStatement.bindLong(8, co.getActiveReserveMilitaryManpower());
    	insertStatement.bindLong(9, co.getArmoredFightingVehicle());
    	insertStatement.bindLong(10, co.getTankStrength());
    	insertStatement.bindLong(11, co.getTowedArtillery());
    	insertStatement.bindLong(12, co.getAttackAircraft());
    	insertStatement.bindLong(13, co.getAttackHelicopters());
    	insertStatement.bindLong(14, co.getTotalAircraft());
    	insertStatement.bindLong(15, co.getTransportAircraft());
    	insertStatement.bindLong(16, co.getDefenseBudget());
    	insertStatement.bindLong(17, co.getAircraftCarrier());
    	insertStatement.bindLong(18, co.getNavalDestroyerWarship());
    	insertStatement.bindLong(19, co.getNavalFrigateWarship());
    	insertStatement.bindLong(20, co.getSubmarine());
    	insertStatement.bindLong(21, co.getTotalNavyShip());
    	insertStatement.bindLong(22, co.getNuclearWarheads());
    	insertStatement.bindLong(23, co.getGdp());
    	insertStatement.bindLong(24, co.getDbByGdp());
        // Returns the row id of the new row, or -1 if the insert did not happen.
        return insertStatement.executeInsert();
    }
    
    /**
     * Overwrites all 24 data columns of the row whose _id equals co.getId(); the affected-row
     * count from update is discarded, so an id with no row changes nothing and gives no sign of
     * it.
     */
    public void update(CountryEntity co) {
    	ContentValues cvs = new ContentValues();
		cvs.put("co_code", co.getCoCode());
		cvs.put("co_name", co.getCoName());
		cvs.put("co_res_name", co.getCoResName());
		cvs.put("co_area", co.getCoArea());
		cvs.put("co_population", co.getCoPopulation());
		cvs.put("available_manpower", co.getAvailableManpower());
		cvs.put("active_military_manpower", co.getActiveMilitaryManpower());
		cvs.put("active_reserve_military_manpower", co.getActiveReserveMilitaryManpower());
		cvs.put("armored_fighting_vehicle", co.getArmoredFightingVehicle());
		cvs.put("tank_strength", co.getTankStrength());
		cvs.put("towed_artillery", co.getTowedArtillery());
		cvs.put("attack_aircraft", co.getAttackAircraft());
		cvs.put("attack_helicopters", co.getAttackHelicopters());
		cvs.put("total_aircraft", co.getTotalAircraft());
		cvs.put("transport_aircraft", co.getTransportAircraft());
		cvs.put("defense_budget", co.getDefenseBudget());
		cvs.put("aircraft_carrier", co.getAircraftCarrier());
		cvs.put("naval_destroyer_warship", co.getNavalDestroyerWarship());
		cvs.put("naval_frigate_warship", co.getNavalFrigateWarship());
		cvs.put("submarine", co.getSubmarine());
		cvs.put("total_navy_ship", co.getTotalNavyShip());
		cvs.put("nuclear_warheads", co.getNuclearWarheads());
		cvs.put("gdp", co.getGdp());
		cvs.put("db_by_gdp", co.getDbByGdp());
		this.db.update("co", cvs, "_id = ?", new String[]{String.valueOf(co.getId())});
    }
}
