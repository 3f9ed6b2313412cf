package com.selravan.kids.data;

/** 围栏编辑界面声明的围栏项列表的元素（界面未使用其内容） */
public final class FenceItem {
}
