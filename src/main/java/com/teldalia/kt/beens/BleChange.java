/*
 * Pairs a device key string with an Iblechange callback and two public flags.
 */
package com.teldalia.kt.beens;

import com.teldalia.kt.ble.Iblechange;

public  class BleChange {
  public  String  imeiMd5;
  public Iblechange ichange;
  public boolean deviceFound;
  public boolean isHaseDelay;
  public  BleChange(String imei){
      this.imeiMd5=imei;
  }
    public  BleChange(String imei,Iblechange ida ){
        this.imeiMd5=imei;
        this.ichange=ida;
    }
    @Override
    public boolean equals(Object o) {
        if(o instanceof BleChange){
             if(((BleChange)o).imeiMd5==null)return  false;
            return  ((BleChange)o).imeiMd5.equals(this.imeiMd5);
        }
        return super.equals(o);
    }
}
