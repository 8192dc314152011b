package app.draranix;

/**
 * Base of the table rows: the _id every table has.
 */
public class BaseEntity {
	
	protected long id;
	
	public BaseEntity() {
	}
	
	public long getId() {
		return this.id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
}
