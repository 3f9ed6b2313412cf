package com.selravan.kids.model2;

/**
 * Plain holder pairing a phone number string with a phone id string.
 */
public final class KeyValue {
    public String phoneNumber;
    public String phoneId;
}
