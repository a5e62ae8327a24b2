/*
 * Static configuration read by SDKDelegate: the channel string passed to morePay, and a
 * price-to-product-id table that getAppstoreId searches when a payment arrives without a SKU.
 */
package com.dravirel.xjhx;

public class SyConfig {
    /**
     * Public and not final, so any code can reassign it at runtime.
     */
    public static  String   channel="xj_eyou_test_idn";

    /**
     * Each row is {price, product id}. Prices must be written exactly as String.valueOf prints the
     * rounded amount, such as "0.99", because lookup is plain string equality and the first
     * matching row wins.
     */
    public static String[][] appstore_ids = {
            { "6.99", "com.eyougame.etoile.860" },
            { "2.99", "com.eyougame.etoile.370" },
            { "0.99", "com.eyougame.etoile.120" },
            { "3.99", "com.eyougame.etoile.490" },
            { "9.99", "com.eyougame.etoile.1220" },
            { "19.99","com.eyougame.etoile.2440" },
            { "29.99","com.eyougame.etoile.3680" },
            { "49.99","com.eyougame.etoile.6100" },
            { "79.99","com.eyougame.etoile.10000" },
            { "99.99","com.eyougame.etoile.12000" },

            { "1.99", "com.eyougame.etoile.250" },
            { "4.99", "com.eyougame.etoile.610" },
            { "5.99", "com.eyougame.etoile.730" },
            { "7.99", "com.eyougame.etoile.980" },
            { "8.99", "com.eyougame.etoile.1100" },
            { "10.99","com.eyougame.etoile.1340" },
            { "12.99","com.eyougame.etoile.1600" },
            { "15.99","com.eyougame.etoile.1960" },
            { "17.99","com.eyougame.etoile.2200" },
            { "39.99","com.eyougame.etoile.4900" },
            { "59.99","com.eyougame.etoile.7500" },
            { "69.99","com.eyougame.etoile.8500" },
            { "89.99","com.eyougame.etoile.11000" }
    };
}
