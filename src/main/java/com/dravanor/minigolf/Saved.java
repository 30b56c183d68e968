/*
 * Plain holder for one gamesaved row: its id plus location, line and value set by setSaved;
 * toString yields only the location.
 */
package com.dravanor.minigolf;

public class Saved {
	  private long id;
	int line;
	int value;
	String location;



	public long getId() {
		return id;
	}
	
    public void setId(long id) {
        this.id = id;
      }

	public Saved getSaved() {
		return this;
	}

	public void setSaved(String location, int line, int value) {
		this.location = location;
		this.line = line;
		this.value = value;
		
	}
	
    @Override
    public String toString() {
      return location;
    }
}
