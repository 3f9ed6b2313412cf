/*
 * Version details returned by getnewapp, with every field as text.
 */
package com.selravan.kids.extra.net;

public class GetNewAppResult {
    public String ver;
    public String size;
    public String url;
    public String time;
    public String content;
}
