/*
 * Serializable record of one terminal, holding its IMEI, mobile number, name and profile fields
 * for gender, height and weight.
 */
package com.selravan.kids.extra.model;

import java.io.Serializable;

public final class TerminalBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = -5885868666202988793L;
	public int weight;
	public int gender;
	public String mobile;
	public String name;
	public int height;
	public String imei;
}
