package com.selravan.kids.extra.model;

import java.io.Serializable;

public final class TerminalBean implements Serializable {
	private static final long serialVersionUID = -5885868666202988793L;
	public int id;
	public int level;
	public String account;
	public String name;
	public int sort;
	public String avatar;
}
