package com.selravan.kids.extra.net;

import java.util.List;

/**
 * Holds a list of StepItem entries under the daylist field.
 */
public class QueryStepDayListResult
{
	public List<StepItem> daylist;
}
