/*
 * One priced entry. price holds the amount followed by its unit text.
 */
package com.oblalor.android.response;

public final class PriceItem
{
    public String title;
    public String price;
}
