package com.selravan.kids.model2;

public final class SortableItem implements Comparable {
    int width, height, radius, color, alpha, flag, x, offset, priority, weight;

    String key, name;

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final void setRadius(int radius) {
        this.radius = radius;
    }

    @Override
    public final int compareTo(Object o) {
        SortableItem item1 = this;
        SortableItem item2 = (SortableItem) o;
        String imei1 = item1.key;
        String imei2 = item2.key;
        int result = imei1.compareTo(imei2);
        result = -result;
        return result;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final void setFlag(int flag) {
        this.flag = flag;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }
}
