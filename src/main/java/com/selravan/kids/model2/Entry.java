package com.selravan.kids.model2;

/**
 * Plain holder for a name and value string pair, with an int count.
 */
public final class Entry {
    public int count;
    public String name, value;
}
