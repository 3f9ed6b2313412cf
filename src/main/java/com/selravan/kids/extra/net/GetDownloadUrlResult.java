/*
 * Response shape for getdownloadurl: a code, a desc and a Result holding the url.
 */
package com.selravan.kids.extra.net;

public class GetDownloadUrlResult {

    public int code;
    public String desc;
    public Result result;
    public static class Result{
        public String url;
    }

}
