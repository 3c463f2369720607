/*
 * One titled group of PriceItem entries, plus its remarks text.
 */
package com.oblalor.android.response;

import java.util.ArrayList;

public final class PriceGroup
{
    public String title;
    public ArrayList items;
    public String remarks;
}
