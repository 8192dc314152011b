/*
 * Creates the ma table and its two unique indexes, on name and on identyf, with the table and
 * column names kept as constants.
 */
package app.draranix;

import android.database.sqlite.SQLiteDatabase;

public abstract class MaSchema {
	
	/**
	 * The index statements have no IF NOT EXISTS, so on a database that already has them the first
	 * one throws and the catch ends the call quietly; any failure also skips every statement after
	 * it.
	 */
	public static void createTable(SQLiteDatabase db) {
        try {
        	String sql = "";
            sql = sql +
                  "CREATE TABLE IF NOT EXISTS "+MaSchema.TABLE_NAME+" ("
              +        "_id INTEGER PRIMARY KEY, "
              +        MaSchema.MA_NAME+" TEXT NOT NULL,"
              +        MaSchema.MA_TYPE+" INTEGER NOT NULL,"
              +        MaSchema.MA_DTI+" DATETIME NOT NULL,"
              +        MaSchema.MA_IDENTYF+" INTEGER NOT NULL"
              +");";
            db.execSQL(sql);
            
            // These index strings name the table and columns literally, so renaming a constant
            // below means editing them too.
            sql = 
            	    "CREATE UNIQUE INDEX idx_ma__ma_name ON ma (ma_name ASC)";
           db.execSQL(sql);
           
           sql = 
           	    "CREATE UNIQUE INDEX idx_ma__ma_identyf ON ma (ma_identyf ASC)";
          db.execSQL(sql);

        } catch (Exception ex) {
            // failures are ignored
        }
    }

    public static void upgradeTable(SQLiteDatabase db, int currentVersion, int nextVersion) {
        // no upgrade steps
    }
    
    public static final String TABLE_NAME = "ma";
	public static final String MA_NAME          = "ma_name";
	public static final String MA_TYPE          = "ma_type";
	public static final String MA_DTI           = "ma_dti";
	public static final String MA_IDENTYF       = "ma_identyf";
}
