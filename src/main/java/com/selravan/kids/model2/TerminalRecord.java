/*
 * Serializable record describing a terminal, with one getter and setter pair for each field. Eight
 * strings (imei, name, phone, remark, date, code, url, title) and six ints (status, duration,
 * count, index, mode, level) have no access modifier. Five strings (key, token, path, extra,
 * address) are public and also have accessors. Every accessor only reads or assigns its field,
 * with no validation or conversion. Unset strings stay null and unset ints stay 0, including after
 * deserialization of an instance that never set them.
 */
package com.selravan.kids.model2;

import java.io.Serializable;

public final class TerminalRecord implements Serializable {
    /**
     * Fixed explicitly, so instances serialized earlier can still be read after compatible changes
     * such as adding a field; without it, Java derives an id from the class shape and any such
     * change breaks reading.
     */
    private static final long serialVersionUID = 7270696921478562135L;

    /**
     * These fields have no modifier, so they are package-private; code in model2 can read and
     * write them directly, bypassing the accessors.
     */
    String imei, name, phone, remark, date, code, url, title;
    int status, duration, count, index, mode, level;

    /**
     * These five are public, so assigning one directly has the same effect as calling its setter.
     */
    public String key, token, path, extra, address;

    public final String getExtra() {
        return extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getMode() {
        return mode;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getCode() {
        return code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getDate() {
        return date;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getDuration() {
        return duration;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getImei() {
        return imei;
    }

    public final void setImei(String imei) {
        this.imei = imei;
    }
}
