/*
 * Mutable record whose setters each write one package-private field, and which orders itself by
 * its key string in descending order. The setter names differ from the fields they fill: for
 * example, setLatitude writes width, setTerminalId writes key and setSpeed writes offset. Read
 * each setter's body before relying on its name. No getters exist, so other code reads the fields
 * directly from within model2.
 */
package com.selravan.kids.model2;

public final class SortableItem implements Comparable {
    int width, height, radius, color, alpha, flag, x, offset, priority, weight;

    String key, name;

    public final void setLatitude(int width) {
        this.width = width;
    }

    public final void setDateTime(String name) {
        this.name = name;
    }

    public final void setLongitude(int height) {
        this.height = height;
    }

    public final void setTerminalId(String key) {
        this.key = key;
    }

    public final void setBattery(int radius) {
        this.radius = radius;
    }

    /**
     * Negates String.compareTo on key, so a sort puts "b" before "a". A null key in either item
     * throws NullPointerException, and an argument that is not a SortableItem throws
     * ClassCastException.
     */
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

    public final void setDirection(int x) {
        this.x = x;
    }

    public final void setOriginalLatitude(int priority) {
        this.priority = priority;
    }

    public final void setOriginalLongitude(int flag) {
        this.flag = flag;
    }

    public final void setPositionType(int color) {
        this.color = color;
    }

    public final void setPositionMethod(int alpha) {
        this.alpha = alpha;
    }

    public final void setSatelliteCount(int weight) {
        this.weight = weight;
    }

    public final void setSpeed(int offset) {
        this.offset = offset;
    }
}
