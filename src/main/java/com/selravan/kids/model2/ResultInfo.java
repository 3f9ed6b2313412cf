package com.selravan.kids.model2;

/**
 * Plain holder for a success flag, a message and a data string.
 */
public final class ResultInfo {
    public boolean success;
    public String message;
    public String data;
}
