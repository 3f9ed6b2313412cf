/*
 * Holds the single EQCServer, built when this class first initializes.
 */
package com.selravan.kids;

final class EQCServerHolder {
	public static final EQCServer instance = new EQCServer((byte) 0);
}
