/*
 * Reads, inserts, updates and deletes rows of the ma table, each a name, type, dti and identyf, as
 * MaEntity objects. All reads go through queryRows, driven by a string array of an order code, a
 * filter code and a filter value; findByName and findById wrap it for single lookups, while find
 * passes a caller's array straight through. Inserts reuse one statement compiled in the
 * constructor, with values bound through MapDatabase.bind.
 */
package app.draranix;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.util.ActivityUtils;

public class MaDao {
	
	private SQLiteDatabase db;
	private SQLiteStatement insertStatement;
    private static final String INSERT = "insert into ma(ma_name,ma_type,ma_dti,ma_identyf) values (?,?,?,?)";
	
    public MaDao(SQLiteDatabase db) {
    	this.db = db;
    	this.insertStatement = this.db.compileStatement(INSERT);
    }
    
    // filters: [0] order option, [1] filter code, [2] filter value
    private List queryRows(String[] filters) {
    	
    	List list = new ArrayList();
		
		String findFilter = "01";
		  
		boolean filterById = 
	    		filters[1].equals(findFilter);
		
		String[] queryParamas = null;
	    
	    // Column names come from MaSchema, so the select follows the created table; the _id is not
	    // null clause gives each filter a where to join with " and ".
	    String query = 
	    		"select "
	    				+ "ma._id, "
				    	+ "ma"+"."+MaSchema.MA_NAME+", "
				    	+ "ma"+"."+MaSchema.MA_TYPE+", "
				    	+ "ma"+"."+MaSchema.MA_DTI+", "
				    	+ "ma"+"."+MaSchema.MA_IDENTYF+" "
		    	+ "from "
		    			+ "ma as ma "
		    	+ "where "
		    			+ "ma._id is not null";
	    
	    if (filterById) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "ma._id = ?";
	    }
	    
	    // Codes "02" and "03" match on name and identyf; any filter code other than "01" to "03"
	    // adds no condition and returns all rows.
	    if (filters[1].equals("02")) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "ma."+MaSchema.MA_NAME+" = ?";
	    }
	    
	    if (filters[1].equals("03")) {
	    	queryParamas = 
	    			new String[] {
	    				filters[2]
	    			};
	    	query = 
	    			query + 
	    				" and "
	    				+ "ma."+MaSchema.MA_IDENTYF+" = ?";
	    }

	    // Order codes: "00" by _id, "03" and "04" by type ascending and descending, "05" and "06"
	    // by identyf; any other code leaves order to SQLite.
	    if (filters[0].equals("00"))
        	query = query + 
        		" order by "
           			+ "ma._id ASC";
	    
		if (filters[0].equals("03"))
        	query = query + 
        		" order by "
           			+ "ma"+"."+MaSchema.MA_TYPE+" ASC";
		
		if (filters[0].equals("04"))
        	query = query + 
        		" order by "
           			+ "ma"+"."+MaSchema.MA_TYPE+" DESC";
		
		if (filters[0].equals("05"))
        	query = query + 
        		" order by "
           			+ "ma"+"."+MaSchema.MA_IDENTYF+" ASC";
		
		if (filters[0].equals("06"))
        	query = query + 
        		" order by "
           			+ "ma"+"."+MaSchema.MA_IDENTYF+" DESC";

		Cursor cs = db.rawQuery(query, queryParamas);

		if (cs.moveToFirst()) {
			do {
				MaEntity m = new MaEntity();
				
				m.setId(cs.getLong(0));
				m.setName(cs.getString(1));
				m.setType(cs.getInt(2));
				m.setDti(cs.getLong(3));
				m.setIdentyf(cs.getLong(4));
				list.add(m);
			} while (cs.moveToNext());
		}
		if (!cs.isClosed()) {
			cs.close();
		}
		return list;
	}
    
    /**
     * An id of zero or below deletes nothing. Rows in mc pointing at this id are not removed here,
     * and McDao.deleteByMaId finds them through this ma row, so it has to run before this delete.
     */
    public void delete(MaEntity ma) {
    	if (ma.getId() > 0) {
    		this.db.delete(MaSchema.TABLE_NAME,
    				"_id = ?",
    				new String[] {
    					String.valueOf(ma.getId())
    				});
    	}
    }
    
	/**
	 * ma_name has a unique index, so at most one row can match; null means none did.
	 */
	public MaEntity findByName(String name) {
		List list = this.queryRows(new String[]{
				"00", 
				"02",
				name
			});
		
		if (list.size() == 1) {
			return (MaEntity) list.get(0);
		} else {
			return null;
		}
	}
    
	public MaEntity findById(long id) {
		List list = this.queryRows(new String[]{
				"00", 
				"01",
				ActivityUtils.longToString(id)
			});
		
		if (list.size() == 1) {
			return (MaEntity) list.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * filters needs non-null entries at index 0 and 1, plus index 2 whenever the filter code is
	 * "01" to "03".
	 */
	public List find(String[] filters) {
		return this.queryRows(filters);
    }
    
    /**
     * Returns the new row id; a name or identyf already in the table breaks a unique index and the
     * insert fails.
     */
    public long insert(MaEntity ma) {
    	this.insertStatement.clearBindings();
    	MapDatabase.bind(this.insertStatement, 
    			1, 
    			ma.getName());
    	MapDatabase.bind(this.insertStatement, 
    			2, 
    			ma.getType());
    	MapDatabase.bind(this.insertStatement, 
    			3, 
    			ma.getDti());
    	MapDatabase.bind(this.insertStatement, 
    			4, 
    			ma.getIdentyf());
        return this.insertStatement.executeInsert();
    }
    
    public void update(MaEntity ma) {
    	ContentValues cv = new ContentValues();
		cv.put(MaSchema.MA_NAME, ma.getName());
		cv.put(MaSchema.MA_TYPE, ma.getType());
		cv.put(MaSchema.MA_DTI, ma.getDti());
		cv.put(MaSchema.MA_IDENTYF, ma.getIdentyf());
		this.db.update(MaSchema.TABLE_NAME, 
				cv, 
				"_id = ?", 
				new String[] { 
					String.valueOf(ma.getId())
				});
    }
}
