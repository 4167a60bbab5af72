package com.veltano.znaczeniaimion.operations;

/**
 * The value type of CategoryListFragment's event map.
 */
public class EventBorders {
}
