/*
 * Empty interface that declares no methods; implementing it requires nothing.
 */
package com.selravan.kids.listener;

public interface Listener {

}
