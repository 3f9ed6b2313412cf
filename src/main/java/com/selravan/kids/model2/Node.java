package com.selravan.kids.model2;

public final class Node {
    public int id;
    public String name;
    public Title title;
}
