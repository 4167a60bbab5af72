/*
 * Holds one meaning row, filled through setters. getData_id gives the _id of the Data row it
 * belongs to, so a parts list can be matched to names, and getValue gives the meaning text. The
 * category, graphic, language and position values are only stored.
 */
package com.veltano.znaczeniaimion.switcher;

/**
 * A row of the PARTS table: the meaning of one name in one language.
 */
public class Part {

	private int id;
	private int categoryId;
	private int data_id;
	private int graphicId;
	private int languageId;
	private int positionNumber;
	private String value;

	public void setId(int id) {
		this.id = id;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getData_id() {
		return data_id;
	}

	public void setData_id(int data_id) {
		this.data_id = data_id;
	}

	public void setGraphicId(int graphicId) {
		this.graphicId = graphicId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public void setPositionNumber(int positionNumber) {
		this.positionNumber = positionNumber;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
