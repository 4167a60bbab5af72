/*
 * Setter-only holder for one MONTHS row: its id, number of days and name.
 */
package com.veltano.znaczeniaimion.dbmapping;

/**
 * A row of the MONTHS table.
 */
public class Month {

	private int monthId;
	private int monthDays;
	private String monthName;

	public void setMonthId(int monthId) {
		this.monthId = monthId;
	}

	public void setMonthDays(int monthDays) {
		this.monthDays = monthDays;
	}

	public void setMonthName(String monthName) {
		this.monthName = monthName;
	}
}
