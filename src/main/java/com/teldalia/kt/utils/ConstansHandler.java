/*
 * Integer codes used as Handler message identifiers for request outcomes and errors.
 */
package com.teldalia.kt.utils;

public interface ConstansHandler {

    public static final int HANDLER_CODE_NOT_LINE = 31111;
    public static final int HANDLER_CODE_SERVICE_ERROR = 31112;
    /**
     * Written as base plus offset: 32002 + 111 = 32113, and the 32003-based codes fall between
     * 32119 and 32207.
     */
    public static final int HANDLER_RECIEIVE_Create_Alert_Area_Rsp = 32002 + 111;
    public static final int HANDLER_Get_Alert_Area_Rsp = 32003 + 116;
    public static final int HANDLER_Query_Last_Location = 32003 + 202;
    public static final int HANDLER_Query_Location = 32003 + 204;

    public static final int HANDLER_GET_TARGET = 32003 + 118;

    public static final int HANDLER_SET_TARGET = 32003 + 119;

    public static final int HANDLER_GET_DAILY_ACTIVITY = 32003 + 120;
    public static final int HANDLER_CLEAN_DAILY_ACTIVITY = 32003 + 121;
    public static final int HANDLER_DELETE_TRACKER_ACTIVITY = 32003 + 122;


    /**
     * Every code in this interface is distinct, so a switch on msg.what can tell them apart; e.g.
     * 32121 to 32125 are the target and daily-activity codes above.
     */
    public static final int HANDLER_Create_Wearer_Rsp = 31810;
    public static final int HANDLER_Get_Tracker_Validation_Code_Rsp = 32803;
    public static final int HANDLER_RECEIVE_Update_Wearer_Rsp = 32812;
    public static final int HANDLER_RECEIVE_Create_Wearer_Avatar_Rsp = 32816;
    public static final int HANDLER_RECEIVE_Get_Wearer_Avatar_Rsp = 32818;
    public static final int HANDLER_Delete_Tracker_Location_ok = 32280;
    public static final int HANDLER_Query_Wearer_RspRsp = 32805;
    public static final int HANDLER_delete_wearer_rsp = 32814;


}
