package com.selravan.kids.extra.net;

import java.util.List;

/**
 * Holds a list of StepItem entries under the hourlist field.
 */
public class QueryStepHourListResult
{
	public List<StepItem> hourlist;
}
