/*
 * Setter-only holder for one holiday row: its id and category id, the day, month id and year it
 * falls on, and its name. The month is kept as an id, not as a name.
 */
package com.veltano.znaczeniaimion.dbmapping;

/**
 * A holiday: a row of CONST_VENUES, VAR_VENUES or OTHER_VENUES.
 */
public class Venue {

	private int venueId;
	private int categoryId;
	private int venueDay;
	private int venueMonthID;
	private int venueYear;
	private String venueName;

	public void setVenueId(int venueId) {
		this.venueId = venueId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setVenueDay(int venueDay) {
		this.venueDay = venueDay;
	}

	public void setVenueMonthID(int venueMonthID) {
		this.venueMonthID = venueMonthID;
	}

	public void setVenueYear(int venueYear) {
		this.venueYear = venueYear;
	}

	public void setVenueName(String venueName) {
		this.venueName = venueName;
	}
}
