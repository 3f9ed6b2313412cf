/*
 * One fence entry from the fencing list response, with its ids, name, description, type and notice
 * value.
 */
package com.selravan.kids.extra.net;

public class FencingListResult {
    public String fencingid;
    public String relationid;
    public String fencingdesc;
    public int fencingtype;
    public String fencingname;
    public int notice;
}
