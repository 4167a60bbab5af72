package com.veltano.znaczeniaimion.categories;

/**
 * A first letter of the names, or a row of the CATEGORIES table.
 */
public class Category {

	private int id;
	private String name;

	public Category(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
