/*
 * Response body for deleting a terminal, carrying terminaluserlist as a list of strings.
 */
package com.selravan.kids.extra.net;

import java.util.List;

public class DeleteTerminalResult {
    public List<String> terminaluserlist;
}
