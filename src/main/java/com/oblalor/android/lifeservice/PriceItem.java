/*
 * Holds a service item's name and price, both as strings.
 */
package com.oblalor.android.lifeservice;

/**
 * 服务项目的名称以及价格数据结构
 */
public final class PriceItem {
    public String name;
    public String price;

    public PriceItem(String name, String price) {
        this.name = name;
        this.price = price;
    }
}
