package com.selravan.kids.model2;

/**
 * Plain pair of an int id and a label string; Group holds a list of these.
 */
public final class Item {
    public int id;
    public String label;
}
