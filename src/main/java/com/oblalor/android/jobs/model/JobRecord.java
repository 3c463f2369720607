/*
 * Plain holder of a named value with extra text, date text and sort order.
 */
package com.oblalor.android.jobs.model;

public final class JobRecord {

    public String name;

    public String value;

    public String extra;

    public String dateText;

    public int sortOrder;
}
