package com.selravan.kids.model2;

/**
 * Empty type with no fields or methods; Group refers to it through its detail field.
 */
public final class Detail {
}
