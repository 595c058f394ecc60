/*
 * Binding-variable id table; its only id is _all, zero.
 */
package com.ixnoro.chickendinner;

public class BR {
    public static final int _all = 0;
}
