/*
 * Keeps one lazily created instance with a fixed tag. The enable and disable methods are empty, so
 * calling them has no effect.
 */
package com.selravan.kids.extra;

import java.util.Hashtable;

public final class Logger {
	private String tag;
	private static Hashtable<String, Logger> instances;
	private static Logger instance;

	static {
		instances = new Hashtable<String, Logger>();
	}

	private Logger(String tag) {
		super();
		this.tag = tag;
	}
	
	public static Logger getInstance(){
		if(instance==null){
			instance = new Logger("@张三@ ");
		}
		return instance;
	}
	
	public static void enable() {
	}
	
	public static void disable(){
	}
}
