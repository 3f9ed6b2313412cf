/*
 * Plain data holder for one contact: a position index, a name and number, and a membership flag.
 */
package com.selravan.kids.extra.net;

public class ContactInfo {
    public int idx;
    public String phonename;
    public String phonenumber;
    public boolean isInWhiteOrCare;
}
