package com.selravan.kids.model2;

/**
 * Plain holder for a named setting, with enabled and visible flags and a width and height.
 */
public final class Setting {
    public String name;
    public boolean enabled, visible;
    public int width, height;
}
