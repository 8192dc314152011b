/*
 * Holds one dm row in memory: a name, an int type, the dti and identyf longs and a flag, with the
 * row id kept in BaseEntity.
 */
package app.draranix;

public class DmEntity extends BaseEntity {
	
	public DmEntity() {
		super();
	}
	
	/**
	 * Sets every field at once, including the id inherited from BaseEntity; flag can be set only
	 * here, since the class has no accessor for it.
	 */
	public DmEntity(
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
    private int flag;
    
    public long getDti() {
		return this.dti;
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
