/*
 * Response body holding terminaluserlist as a list of strings.
 */
package com.selravan.kids.extra.net;

import java.util.List;

public class GetUserTerminalListResult {

    public List<String> terminaluserlist;
}
