/*
 * Holds shared string keys, language display names and integer list codes as public static
 * constants; the category filter codes 100 to 102 are numbered apart from the list codes 10 to 13.
 */
package com.veltano.znaczeniaimion.settings;

public class AppStates {

    public static final String APP_LANGUAGE = "APP_LANGUAGE";
    public static final String PART_SWITCHER_COLLECTION_ID = "_COLLECTION";
    public static final String POLISH = "Polski", ENGLISH = "Angielski", GERMAN = "Niemiecki", FRENCH = "Francuski";
    public static final String CATEGORY_COLLECTION_ID = "CATEGORY_COLLECTION";

    /**
     * Integer codes here are distinct, so any two can be told apart by plain equality checks.
     */
    public static final int CATEGORY_LIST = 10;
    public static final int CATEGORY_ALL_LIST= 100;
    public static final int CATEGORY_READ_LIST = 101;
    public static final int CATEGORY_UNREAD_LIST = 102;

    public static final int DATA_LIST = 11;
    public static final int FOUND_LIST = 12;
    public static final int FAVOURITE_LIST = 13;

}
