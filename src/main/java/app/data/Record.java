package app.data;

/**
 * One row of the comparison table: a row code (101 names, 102 area, 103 population, 1 to 18 the
 * sort values), its label and the two columns' values as text.
 */
public class Record {
	
	private int code;
	private String name;
	private String typeOneValue;
	private String typeTwoValue;
	
	public Record(int code, String name, String typeOneValue, String typeTwoValue) {
		this.code = code;
		this.name = name;
		this.typeOneValue = typeOneValue;
		this.typeTwoValue = typeTwoValue;
	}
	
	public int getCode() {
		return this.code;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getTypeOneValue() {
		return this.typeOneValue;
	}
	
	public String getTypeTwoValue() {
		return this.typeTwoValue;
	}
	
	public void setTypeOneValue(String typeOneValue) {
		this.typeOneValue = typeOneValue;
	}
	
	public void setTypeTwoValue(String typeTwoValue) {
		this.typeTwoValue = typeTwoValue;
	}
}
