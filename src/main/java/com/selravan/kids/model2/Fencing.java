package com.selravan.kids.model2;

import com.baidu.mapapi.model.LatLng;

/** 电子围栏：getfencinglist返回的一项，desc为"纬度,经度,半径"或4个"纬度,经度"以;分隔（百万分之一度） */
public final class Fencing {
    public String id, name, desc, relationId;
    public int type, notice;

    public LatLng center;
    public int radius, width, height;
    public String address, addrDesc;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddrDesc(String addrDesc) {
        this.addrDesc = addrDesc;
    }
}
