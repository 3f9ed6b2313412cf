/*
 * Wraps one GuardianShipData payload, exposed read-only through getData; nothing in this class
 * sets it.
 */
package com.selravan.kids.model2;

public class Container {
    private GuardianShipData data;

    public final GuardianShipData getData() {
        return data;
    }
}
