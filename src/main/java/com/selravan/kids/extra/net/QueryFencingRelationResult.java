package com.selravan.kids.extra.net;

/**
 * Pairs a fencing id with a terminal id, both kept as strings.
 */
public class QueryFencingRelationResult
{
	public String fencingid;
	
	public String terminalId;
}
