/*
 * Creates the mc link table, with foreign keys to ma and co, one index on each key and a unique
 * index on the pair.
 */
package app.draranix;

import android.database.sqlite.SQLiteDatabase;

public abstract class McSchema {
	
	public static void createTable(SQLiteDatabase db) {
        // The index statements have no IF NOT EXISTS, so a repeat call throws at the first index
        // and the catch swallows it, skipping the rest.
        try {
        	String sql = "";
            // SQLite checks these foreign keys only when enforcement is turned on for the
            // connection.
            sql = sql +
                  "CREATE TABLE IF NOT EXISTS "+McSchema.TABLE_NAME+" ("
              +        "_id INTEGER PRIMARY KEY, "
              +        McSchema.MA_ID+" INTEGER NOT NULL, "
              +        McSchema.CO_ID+" INTEGER NOT NULL, "
              +        McSchema.MC_MODE+" INTEGER NOT NULL, "
              +        "FOREIGN KEY("+McSchema.MA_ID+") REFERENCES "+MaSchema.TABLE_NAME+"(_id), "
              +        "FOREIGN KEY("+McSchema.CO_ID+") REFERENCES co(_id) "
              +");";
            db.execSQL(sql);
            
            sql = 
            	    "CREATE INDEX idx_mc__ma_id ON mc (ma_id ASC)";
           db.execSQL(sql);
           
           sql = 
           	    "CREATE INDEX idx_mc__co_id ON mc (co_id ASC)";
          db.execSQL(sql);
          
          // The unique pair index allows each ma and co combination once, so running
          // McDao.updateModes with action "01" twice for one ma fails.
          sql = 
       	    "CREATE UNIQUE INDEX idx_mc__unique ON mc (ma_id, co_id ASC)";
      db.execSQL(sql);

        } catch (Exception ex) {
            // failures are ignored
        }
    }

    public static void upgradeTable(SQLiteDatabase db, int currentVersion, int nextVersion) {
        // no upgrade steps
    }
    
    public static final String TABLE_NAME = "mc";
	public static final String MA_ID = "ma_id";
	public static final String CO_ID = "co_id";
	public static final String MC_MODE = "mc_mode";
}
