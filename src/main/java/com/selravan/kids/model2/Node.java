package com.selravan.kids.model2;

/**
 * Holds a numeric code, a description and a Title result that carries one url.
 */
public final class Node {
    public int code;
    public String desc;
    public Title result;
}
