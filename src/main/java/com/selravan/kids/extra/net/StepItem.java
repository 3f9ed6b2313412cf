/*
 * Plain holder for one step-count entry: its index, its time text and its count.
 */
package com.selravan.kids.extra.net;

public class StepItem {
	public int index;
	public String time;
	public int stepcount;
}
