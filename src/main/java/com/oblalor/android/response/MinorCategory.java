/*
 * Holds one category's id and display name as read from the category list.
 */
package com.oblalor.android.response;

public final class MinorCategory
{
    public String id;
    public String name;
}
