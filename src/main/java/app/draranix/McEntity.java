/*
 * Holds one mc row: the ma and co ids it links and its mode, plus maName and coCode, which McDao
 * fills from the joined ma and co rows and never writes back.
 */
package app.draranix;

public class McEntity extends BaseEntity {
	
	public McEntity() {
		super();
	}
    
    private long maId;
    private long coId;
    private int mode;
    
    private String maName;
    
    public String getCoCode() {
		return this.coCode;
	}
    
    public long getCoId() {
		return this.coId;
	}
    
    private String coCode;

	public long getMaId() {
		return this.maId;
	}
    
    public int getMode() {
		return this.mode;
	}
    
    public void setCoCode(String coCode) {
		this.coCode = coCode;
	}
    
    public void setCoId(long coId) {
		this.coId = coId;
	}
    
    public void setMaId(long maId) {
		this.maId = maId;
	}
    
    public void setMaName(String maName) {
		this.maName = maName;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
