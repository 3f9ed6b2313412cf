package com.selravan.kids.extra.net;

/**
 * Holds a single step count as an int.
 */
public class QueryStepCountResult
{
	public int stepcount;
}
