/*
 * Holds one row of a hierarchical area table in public mutable fields, filled by a single
 * constructor and printed by toString as labeled key/value text.
 */
package com.wk.db.sqlite;

/**
 * 地址中各级
 *
 */
public final class Area{
	/** 地址id */
	public int id;
	/** 名字 */
	public String name;
	/** 英文名字 */
	public String englishName;
	/** 地址的上一级id */
	public int parentId;
	/** 地址上级，以 ',' 分割的id组成的字符串， 如：'12,34,45' */
	public String allParentId;
	/** 排序 */
	public int order;

	
	
	
	public Area(int id, String name, String englishName, int parentId,
			String allParentId, int order) {
		super();
		this.id = id;
		this.name = name;
		this.englishName = englishName;
		this.parentId = parentId;
		this.allParentId = allParentId;
		this.order = order;
	}
	
	@Override
	public String toString() {
		// A null name, englishName or allParentId prints as the text null, because string
		// concatenation converts it.
		return "id:"+id +" name:" +name +" englishName:" +englishName +" parentId:" +parentId + " allParentId:" +allParentId + " order:" +order;
	}
}
