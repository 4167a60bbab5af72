/*
 * Holds one name row: its id, the category id, favourite and read flags stored as ints, and the
 * name. Only the id and the name can be read back.
 */
package com.veltano.znaczeniaimion.switcher;

/**
 * A row of the DATA table: one name.
 */
public class Data {

	private int _id;
	private int category_id;
	private int is_favourite;
	private int is_read;
	private String name;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public void setCategory_id(int category_id) {
		this.category_id = category_id;
	}

	public void setIs_favourite(int is_favourite) {
		this.is_favourite = is_favourite;
	}

	public void setIs_read(int is_read) {
		this.is_read = is_read;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
