package com.selravan.kids.model2;

import java.util.ArrayList;

/**
 * Plain holder for a titled group of Item entries, with a Detail and checked and enabled flags.
 */
public final class Group {
    public Detail detail;
    public ArrayList<Item> items;
    public String title, summary, name;
    public boolean checked, enabled;
}
