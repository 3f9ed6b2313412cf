/*
 * Response body listing the users of a terminal as plain strings.
 */
package com.selravan.kids.extra.net;

import java.util.List;

public class GetAllUserTerminalResult {
    public List<String> terminaluserlist;
}
