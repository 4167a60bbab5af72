package com.veltano.znaczeniaimion;

import com.veltano.znaczeniaimion.dbmapping.Title;
import com.veltano.znaczeniaimion.switcher.Data;
import com.veltano.znaczeniaimion.switcher.Part;

import java.util.ArrayList;

/**
 * Lists shared between the screens: the names on show, their parts and titles at the same
 * indexes, and whether Back on the tabs returns to the first tab.
 */
public class ArrayStorage {

	public static ArrayList<Data> dataArray;
	public static ArrayList<Part> partsArray;
	public static ArrayList<Title> titlesArray;
	public static boolean setDefaultTab = false;
}
