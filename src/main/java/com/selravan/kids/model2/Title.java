package com.selravan.kids.model2;

/**
 * Holds one url string, which stays null until assigned.
 */
public final class Title {
    public String url;
}
