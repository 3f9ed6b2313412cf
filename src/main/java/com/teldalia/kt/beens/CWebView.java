/*
 * Declares an empty class with no fields or methods.
 */
package com.teldalia.kt.beens;

public class CWebView {
}
