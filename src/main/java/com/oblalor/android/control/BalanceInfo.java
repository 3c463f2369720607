/*
 * A serializable holder of what a balance payment buys, filled and read by other classes in the
 * package; the prices and the count are kept as strings.
 */
package com.oblalor.android.control;

import java.io.Serializable;

/**
 * What a payment from the balance buys: its price and unit, the bonus points that go with it and
 * the price of a point, and, for a refresh package, the number of refreshes.
 */
final class BalanceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    String price;
    String unit;
    int bonusPoints;
    String pointPrice;
    String count;
}
