/*
 * Manages the mc table, where each row links one ma row to one co row with an integer mode.
 * queryRows joins mc to ma and co, so each McEntity also carries the ma name and the co code, and
 * it filters and sorts by string codes, including by many co statistics. Besides single-row insert
 * and update, deleteByMaId removes the links of one ma row and updateModes runs set-based SQL:
 * creating a link to every co row for one ma, resetting modes, and setting mode 1 from the dc
 * table.
 */
package app.draranix;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class McDao {
	
	private SQLiteDatabase db;
	private SQLiteStatement insertStatement;
    private static final String INSERT = "insert into mc(ma_id,co_id,mc_mode) values (?, ?, ?)";
	
	public McDao(SQLiteDatabase db) {
		this.db = db;
    	this.insertStatement = this.db.compileStatement(INSERT);
	}
	
	// filters: [0] order option, [1] filter code, [2] filter value, [3] second filter value
	private List queryRows(String[] filters) {
		
		List list = new ArrayList();
		
		String findFilter = "01";
		  
		boolean filterById = 
	    		filters[1].equals(findFilter);
		
		String[] queryParamas = null;
	    
	    // The inner joins drop any mc row whose ma or co row is missing, so such links never come
	    // back from a query.
	    String query = 
	    		"select "
	    				+ "mc._id, "
				    	+ "mc"+"."+McSchema.MA_ID+", "
				    	+ "mc"+"."+McSchema.CO_ID+", "
				    	+ "mc"+"."+McSchema.MC_MODE+", "
				    	+ "ma"+"."+MaSchema.MA_NAME+", "
				    	+ "co.co_code "
		    	+ "from "
		    			+ "mc as mc join "
		    					+ "ma as ma on ma._id = mc."+McSchema.MA_ID+" join "
		    					+ "co as co on co._id = mc."+McSchema.CO_ID+" "
		    	+ "where "
		    			+ "mc._id is not null";
	    
	    if (filterById) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "mc._id = ?";
	    }
	    
	    // Codes "02" and "03" match on ma_id and on co_id; a code without a branch adds no
	    // condition and returns every joined row.
	    if (filters[1].equals("02")) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "mc."+McSchema.MA_ID+" = ?";
	    }
	    
	    if (filters[1].equals("03")) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "mc."+McSchema.CO_ID+" = ?";
	    }
	    
	    // Code "04" needs both ids, index 2 as ma_id and index 3 as co_id, bound in that order;
	    // with the unique pair index it matches at most one row.
	    if (filters[1].equals("04")) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2],
	    				filters[3]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "mc."+McSchema.MA_ID+" = ?";
	    	query = 
	    			query + 
	    				" and "
	    				+ "mc."+McSchema.CO_ID+" = ?";
	    }
	    
	    // Code "05" keeps the ma's rows whose mode is 1 or 2; the list is fixed in the SQL and
	    // only ma_id is bound.
	    if (filters[1].equals("05")) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "mc."+McSchema.MA_ID+" = ?";
	    	query = 
	    			query + 
	    				" and "
	    				+ "mc."+McSchema.MC_MODE+" in "
	    				+ "(1,2)";
	    }
	    
	    // Code "06" binds index 2 as ma_id and index 3 as the exact mode.
	    if (filters[1].equals("06")) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2],
	    				filters[3]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "mc."+McSchema.MA_ID+" = ?";
	    	query = 
	    			query + 
	    				" and "
	    				+ "mc."+McSchema.MC_MODE+" = ?";
	    }

	    // Codes "00" to "04" sort by the mc ids; the higher codes each sort by one co column,
	    // largest first. A code with no branch adds no order by.
	    if (filters[0].equals("00"))
        	query = query + 
        		" order by "
           			+ "mc._id ASC";
		
		if (filters[0].equals("01"))
        	query = query + 
        		" order by "
           			+ "mc"+"."+McSchema.MA_ID+" ASC";
		
		if (filters[0].equals("02"))
        	query = query + 
        		" order by "
           			+ "mc"+"."+McSchema.MA_ID+" DESC";
		
		if (filters[0].equals("03"))
        	query = query + 
        		" order by "
           			+ "mc"+"."+McSchema.CO_ID+" ASC";
		
		if (filters[0].equals("04"))
        	query = query + 
        		" order by "
           			+ "mc"+"."+McSchema.CO_ID+" DESC";
		
		if (filters[0].equals("05"))
        	query = query + 
        		" order by "
           			+ "co.co_population DESC";
		
		if (filters[0].equals("06"))
        	query = query + 
        		" order by "
           			+ "co.co_area DESC";
		
		if (filters[0].equals("07"))
        	query = query + 
        		" order by "
           			+ "co.gdp DESC";
		
		if (filters[0].equals("09"))
        	query = query + 
        		" order by "
           			+ "co.available_manpower DESC";
		
		if (filters[0].equals("10"))
        	query = query + 
        		" order by "
           			+ "co.active_military_manpower DESC";
		
		if (filters[0].equals("11"))
        	query = query + 
        		" order by "
           			+ "co.active_reserve_military_manpower DESC";
		
		if (filters[0].equals("12"))
        	query = query + 
        		" order by "
           			+ "co.armored_fighting_vehicle DESC";
		
		if (filters[0].equals("13"))
        	query = query + 
        		" order by "
           			+ "co.tank_strength DESC";
		
		if (filters[0].equals("14"))
        	query = query + 
        		" order by "
           			+ "co.towed_artillery DESC";
		
		if (filters[0].equals("15"))
        	query = query + 
        		" order by "
           			+ "co.attack_aircraft DESC";
		
		if (filters[0].equals("16"))
        	query = query + 
        		" order by "
           			+ "co.attack_helicopters DESC";
		
		if (filters[0].equals("17"))
        	query = query + 
        		" order by "
           			+ "co.total_aircraft DESC";
		
		if (filters[0].equals("18"))
        	query = query + 
        		" order by "
           			+ "co.transport_aircraft DESC";
		
		if (filters[0].equals("19"))
        	query = query + 
        		" order by "
           			+ "co.defense_budget DESC";
		
		if (filters[0].equals("20"))
        	query = query + 
        		" order by "
           			+ "co.aircraft_carrier DESC";
		
		if (filters[0].equals("21"))
        	query = query + 
        		" order by "
           			+ "co.naval_destroyer_warship DESC";
		
		if (filters[0].equals("22"))
        	query = query + 
        		" order by "
           			+ "co.naval_frigate_warship DESC";
		
		if (filters[0].equals("23"))
        	query = query + 
        		" order by "
           			+ "co.submarine DESC";
		
		if (filters[0].equals("24"))
        	query = query + 
        		" order by "
           			+ "co.total_navy_ship DESC";
		
		if (filters[0].equals("25"))
        	query = query + 
        		" order by "
           			+ "co.nuclear_warheads DESC";

		// Example: {"00", "06", "5", "1"} yields "... where mc._id is not null and mc.ma_id = ?
		// and mc.mc_mode = ? order by mc._id ASC", binding 5 and 1.
		Cursor cursor = db.rawQuery(query, queryParamas);

		if (cursor.moveToFirst()) {
			do {
				McEntity m = new McEntity();
				
				m.setId(cursor.getLong(0));
				m.setMaId(cursor.getLong(1));
				m.setCoId(cursor.getLong(2));
				m.setMode(cursor.getInt(3));
				// Indexes 4 and 5 come from the joined ma and co rows; insert and update never
				// write these two fields back.
				m.setMaName(cursor.getString(4));
				m.setCoCode(cursor.getString(5));
				list.add(m);
			} while (cursor.moveToNext());
		}
		if (!cursor.isClosed()) {
			cursor.close();
		}
		return list;
	}
	
	// filters: [0] action code, [1] value
	public void deleteByMaId(String[] filters) {
		// With action "01", deletes every mc row whose ma_id equals the value. The value is
		// matched through ma, so the ma row must still exist: called after MaDao.delete, this
		// removes nothing.
		String query = "";
		String[] queryParamas = null;
		
		boolean filterById = 
	    		filters[0].equals("01");
		
		query =  "delete from "+McSchema.TABLE_NAME+" where ";
		
		if (filterById) {
			queryParamas = 
	    			new String[] {
	    				filters[1]
	    			};
			query += McSchema.MA_ID+" in (";
			query += " select _id from";
			query += " "+MaSchema.TABLE_NAME+" where _id = ?)";
		}
		
		if (queryParamas != null) {
        	db.execSQL(query, queryParamas);
        } else {
        	db.execSQL(query);
        }
	}
	
	// filters: [0] action code, [1] value, [2] second value
	public void updateModes(String[] filters) {
		
		// Each action builds one statement; an unknown action leaves the query empty and nothing
		// runs.
		String query = "";
		String[] queryParamas = null;
		
		if (filters[0].equals("01")) {
			queryParamas = 
	    			new String[] {
	    				filters[1]
	    			};
			// Action "01" inserts one row per co row for the given ma, each with mode 0; the ?
			// arrives as text and the INTEGER column affinity stores a numeric string as an
			// integer. The unique (ma_id, co_id) index makes a second run for the same ma fail
			// instead of duplicating links.
			query += "insert into "+McSchema.TABLE_NAME+" (";
			query += McSchema.MA_ID+", ";
			query += McSchema.CO_ID+", ";
			query += McSchema.MC_MODE+") ";
			query += "select ?, _id, 0 from co";
		}
		
		if (filters[0].equals("02")) {
			queryParamas = 
	    			new String[] {
	    				filters[1]
	    			};
			// Action "02" sets every link of the ma back to mode 0.
			query += "update "+McSchema.TABLE_NAME+" ";
			query += "set "+McSchema.MC_MODE+" = 0 ";
			query += "where "+McSchema.MA_ID+" = ?";
		}
		
		if (filters[0].equals("03")) {
			queryParamas = 
	    			new String[] {
	    				filters[1],
	    				filters[2]
	    			};
			// Action "03" sets mode 1 on the ma's links whose co_id is listed in dc for the dm id
			// in index 2; other links keep their mode, so running "02" first leaves only those at
			// 1.
			query += "update "+McSchema.TABLE_NAME+" ";
			query += "set "+McSchema.MC_MODE+" = 1 ";
			query += "where "+McSchema.MA_ID+" = ? ";
			query += "and "+McSchema.CO_ID+" in ";
			query += "(select co_id from dc " +
					"where dm_id = ?)";
		}
		
		if (!query.equals(""))
			if (queryParamas != null) { 
	        	db.execSQL(query, queryParamas);
	        } else {
	        	db.execSQL(query);
	        }
	}
	
	/**
	 * filters needs non-null entries at index 0 and 1, and index 3 as well for filter codes "04"
	 * and "06".
	 */
	public List find(String[] filters) {
		return this.queryRows(filters);
    }
	
	/**
	 * Returns the new row id; an ma_id and co_id pair already in the table breaks the unique index
	 * and the insert fails.
	 */
	public long insert(McEntity mc) {
		this.insertStatement.clearBindings();
    	MapDatabase.bind(this.insertStatement, 
    			1, 
    			mc.getMaId());
    	MapDatabase.bind(this.insertStatement, 
    			2, 
    			mc.getCoId());
    	MapDatabase.bind(this.insertStatement, 
    			3, 
    			mc.getMode());
        return this.insertStatement.executeInsert();
    }
	
	/**
	 * Rewrites ma_id, co_id and mode of the row with this _id; maName and coCode are not stored.
	 */
	public void update(McEntity mc) {
		ContentValues cvs = new ContentValues();
		cvs.put(McSchema.MA_ID, mc.getMaId());
		cvs.put(McSchema.CO_ID, mc.getCoId());
		cvs.put(McSchema.MC_MODE, mc.getMode());
		this.db.update(McSchema.TABLE_NAME, 
				cvs, 
				"_id = ?", 
				new String[] { 
					String.valueOf(mc.getId()) 
				});
	}
}
