/*
 * Setter-only holder for one TITLES row: its own id, the id of the DATA row it belongs to, its
 * category and language ids, and the title text.
 */
package com.veltano.znaczeniaimion.dbmapping;

/**
 * A row of the TITLES table.
 */
public class Title {

	private int id;
	private int dataId;
	private int categoryId;
	private int languageId;
	private String value;

	public void setId(int id) {
		this.id = id;
	}

	public void setDataId(int dataId) {
		this.dataId = dataId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setLanguageId(int languageId) {
		this.languageId = languageId;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
