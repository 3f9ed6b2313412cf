/*
 * Holds a terminal's event records: lists of low-battery, charging, fence and SOS entries, each
 * with its own time string, plus the terminal id and name.
 */
package com.selravan.kids.extra.net;

import java.util.List;

public class TerminalReadResult {
	public List<IsLowbat> islowbat;
	public List<IsChager> ischager;
	public List<PushFencing> pushfencing;
	public List<Sosmsg> sosmsg;
	public String terminalid;
	public String userterminalname;

	public static class IsLowbat {
		public boolean islowbat;
		public String time;
	}

	public static class IsChager {
		public boolean ischager;
		public String time;
	}

	public static class PushFencing {
		/**
		 * Coordinates are stored as ints here, and in Sosmsg as well.
		 */
		public int origilat;
		public int origilng;
		public String fencingname;
		public String fencingid;
		public String pushdesc;
		public String time;
		public int notice;
	}

	public static class Sosmsg {
		public int origilat;
		public int origilng;
		public String pushdesc;
		public String time;
	}
}
