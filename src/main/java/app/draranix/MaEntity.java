/*
 * Holds one ma row in memory: name, type, dti, identyf and flag, with the row id kept in
 * BaseEntity.
 */
package app.draranix;

public class MaEntity extends BaseEntity {
	
	public MaEntity() {
		super();
	}
	
	/**
	 * Sets every field at once, including the inherited id.
	 */
	public MaEntity(
			long id, 
			String name,
			int type,
			long dti,
			long identyf,
			int flag) {
		super();
		this.id = id;
		this.name = name;
		this.type = type;
		this.dti = dti;
		this.identyf = identyf;
		this.flag = flag;
	}
	
	private String name;
	private int type;
    private long dti;
    private long identyf;
    /**
     * flag is not a column of ma: MaDao neither writes nor reads it, so its value stays on this
     * object only.
     */
    private int flag;
    
    public long getDti() {
		return this.dti;
	}
    
    public int getFlag() {
		return this.flag;
	}
    
    public long getIdentyf() {
		return this.identyf;
	}
    
    public String getName() {
		return this.name;
	}
    
    public int getType() {
		return this.type;
	}
    
    public void setDti(long dti) {
		this.dti = dti;
	}
    
    public void setFlag(int flag) {
		this.flag = flag;
	}
    
    public void setIdentyf(long identyf) {
		this.identyf = identyf;
	}
    
    public void setName(String name) {
		this.name = name;
	}
    
    public void setType(int type) {
		this.type = type;
	}
}
