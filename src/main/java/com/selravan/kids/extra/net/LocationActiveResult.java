/*
 * Response shape for locationactive: a code, a desc and a Result holding a location and a state.
 */
package com.selravan.kids.extra.net;

public class LocationActiveResult {

    public int code;
    public String desc;
    public Result result;
    public static class Result{
        public LocationResult content;
        /**
         * Starts at -1 rather than 0, so an unassigned state can be told apart from a state of 0.
         */
        public int state = -1;
    }

}
