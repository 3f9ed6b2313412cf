package com.selravan.kids.extra.net;

import java.util.List;

/**
 * Holds a list of ContactInfo entries under the monitor field.
 */
public class QueryMonitorNumberResult
{
	public List<ContactInfo> monitor;
}
