/*
 * Converts dash-separated records to a shorter base-62 form and back. The first three fields are
 * read as decimal and the rest as hexadecimal, and every field is encoded with the same 62-symbol
 * alphabet of digits, upper case and lower case. to62Slb encodes and toSrc decodes, with fix
 * restoring lost decimal leading zeros. main runs both directions on a sample record and prints
 * each result.
 */
package com.teldalia.kt.utils;

import android.annotation.SuppressLint;

public class Test62 {

	public static void main(String[] args) {

         String sLbs="860860-38122-000010827-1cc-0-27bd-1248-8c-27bd-fad-8c-27bd-e08-86-27bd-122c-86-27bd-12f5-83-27bd-ec7-80";
         System.out.println(to62Slb(sLbs));
		 String sLbsNew="";
		 String[] sLbsArray=sLbs.split("-");
		  for(int i=0;i<sLbsArray.length;i++)
		  {
			  if (i < 3) {
					sLbsNew = sLbsNew + Convert10To62(sLbsArray[i]);
				} else {
					sLbsNew = sLbsNew + Convert16To62(sLbsArray[i]);
				}
				if (i != sLbsArray.length - 1) {
					sLbsNew = sLbsNew + "-";
				}
		  }
		  System.out.println("62进制:" + sLbs);
		  System.out.println("62进制:" + sLbsNew);
		  String sLbsNew2="";
		  sLbsArray=sLbsNew.split("-");
		  System.out.println(toSrc(sLbs));
		  for(int i=0;i<sLbsArray.length;i++)
		  {
		  if (i < 3) {
				String sTemp = Convert62To10(sLbsArray[i]);
				sTemp=fix(sTemp,i);
				sLbsNew2 = sLbsNew2 + sTemp;
			} else {
				sLbsNew2 = sLbsNew2 + Convert62To16(sLbsArray[i]);
			}
			if (i != sLbsArray.length - 1) {
				sLbsNew2 = sLbsNew2 + "-";
			}
		  }
		  System.out.println("62进制:" + sLbsNew2);
		  
	}
	
	public static String to62Slb(String src)
	{
		StringBuffer sLbsNew=new StringBuffer();
		 String[] sLbsArray=src.split("-");
		  for(int i=0;i<sLbsArray.length;i++)
		  {
			  if (i < 3) {
					sLbsNew.append(Convert10To62(sLbsArray[i]));
				} else {
					sLbsNew.append(Convert16To62(sLbsArray[i]));
				}
				if (i != sLbsArray.length - 1) {
					sLbsNew.append("-");
				}
		  }
		 return sLbsNew.toString();
	}
	public static String toSrc(String slb)
	{
		String[] sLbsArray=slb.split("-");
		StringBuffer sLbsNew=new StringBuffer();
		for(int i=0;i<sLbsArray.length;i++)
		  {
		  if (i < 3) {
				String sTemp = Convert62To10(sLbsArray[i]);
				sTemp=fix(sTemp,i);
				sLbsNew.append(sTemp);
			} else {
				sLbsNew.append(Convert62To16(sLbsArray[i]));
			}
			if (i != sLbsArray.length - 1) {
				sLbsNew.append("-");
			}
		  }
		 return sLbsNew.toString();
	}
	private static String fix(String s,int i)
	{
		// Only fields 0 and 2 are padded, to 6 and 9 digits, because parsing drops their leading
		// zeros. For example 000010827 is encoded from 10827, decodes to 10827 and is padded back
		// to 000010827.
		if (i == 0) {
			s = complement(s, 6);
		} else if(i==2){
			s=complement(s, 9);
		}
		return s;
	}
	// 左侧补0至指定长度
	private static String complement(String s,int count)
	{
		// A string that already has count or more characters is returned unchanged. For example
		// "827" with count 6 becomes "000827".
		if(s.length()<count)
		{
		int sLen=s.length();
		for(int i=0;i<count-sLen;i++)
		{
			s="0"+s;
		}
		}
		return s;
	}
	private static String Convert10To62(String s) {
		return ConvertTo62(s, 10);
	}

	private static String Convert16To62(String s) {
		return ConvertTo62(s, 16);
	}

	private static String ConvertTo62(String s, int from) {
		int i = Integer.parseInt(s, from);
		String sBit = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		String sNew = "";
		// The loop takes the remainder by 62 as the next symbol from the right, so 124 gives '0'
		// then '2', which is "20". Zero needs its own branch because the loop would not run.
		if (i != 0) {
			while (i != 0) {
				int bit = i % 62;
				i = i / 62;
				sNew = sBit.charAt(bit) + sNew;
			}
		} else {
			sNew = "0";
		}
		return sNew;

	}
	// 62 转换为10进制 字符串
	private static String Convert62To10(String s) {
		return Convert62(s, 10);
	}
	// 62 转换为16进制 字符串
	private static String Convert62To16(String s) {
		return Convert62(s, 16);
	}
	@SuppressLint("DefaultLocale")
	private static String Convert62(String s, int to) {
		int result = 0;
		String sBit = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
		int step = 62;
		int temp = 1;
		// Walks from the rightmost symbol with weights 1, 62, 62², …, where each symbol's value is
		// its index in sBit. For example "20" gives 0*1 + 2*62 = 124.
		for (int i = s.length() - 1; i >= 0; i--) {
			String strSingle = s.substring(i, i + 1);
			int numSingle = 0;
			for (int j = 0; j < sBit.length(); j++) {
				if (!sBit.substring(j, j + 1).equals(strSingle)) {
					numSingle++;
				} else
					break;
			}
			result = result + temp * numSingle;
			temp = temp * step;
		}
		// Any other target base yields "". Hex output has no leading zeros, so a field such as
		// 0fad comes back as fad.
		if (to == 10) {
			return String.valueOf(result);
		} else if (to == 16) {
			return Integer.toHexString(result).toLowerCase();
		} else {
			return "";
		}
	}
	
}
