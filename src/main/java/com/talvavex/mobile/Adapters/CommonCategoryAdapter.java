package com.talvavex.mobile.Adapters;

/**
 * Adapter type of MainActivity's channel adapter field, which nothing assigns or reads.
 */
public class CommonCategoryAdapter {
}
