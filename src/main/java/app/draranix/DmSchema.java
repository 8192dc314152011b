/*
 * Creates the dm table and its two unique indexes, on name and on identyf, with the table and
 * column names kept as constants.
 */
package app.draranix;

import android.database.sqlite.SQLiteDatabase;

public abstract class DmSchema {
	
	/**
	 * The index statements have no IF NOT EXISTS, so on a database that already has them the first
	 * one throws and the catch ends the call quietly; any failure also skips every statement after
	 * it.
	 */
	public static void createTable(SQLiteDatabase db) {
        try {
        	String sql = "";
            sql = sql +
                  "CREATE TABLE IF NOT EXISTS "+DmSchema.TABLE_NAME+" ("
              +        "_id INTEGER PRIMARY KEY, "
              +        DmSchema.DM_NAME+" TEXT NOT NULL,"
              +        DmSchema.DM_TYPE+" INTEGER NOT NULL,"
              +        DmSchema.DM_DTI+" DATETIME NOT NULL,"
              +        DmSchema.DM_IDENTYF+" INTEGER NOT NULL"
              +");";
            db.execSQL(sql);
            
            // These index strings name the table and columns literally, so renaming a constant
            // below means editing them too.
            sql = 
            	    "CREATE UNIQUE INDEX idx_dm__dm_name ON dm (dm_name ASC)";
           db.execSQL(sql);
           
           sql = 
           	    "CREATE UNIQUE INDEX idx_dm__dm_identyf ON dm (dm_identyf ASC)";
          db.execSQL(sql);

        } catch (Exception ex) {
            // failures are ignored
        }
    }

    public static void upgradeTable(SQLiteDatabase db, int currentVersion, int nextVersion) {
        // no upgrade steps
    }
    
    public static final String TABLE_NAME = "dm";
	public static final String DM_NAME          = "dm_name";
	public static final String DM_TYPE          = "dm_type";
	public static final String DM_DTI           = "dm_dti";
	public static final String DM_IDENTYF       = "dm_identyf";
}
