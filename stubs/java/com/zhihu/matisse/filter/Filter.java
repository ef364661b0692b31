/*
 * Stand-in for Matisse (com.zhihu.matisse, the image picker; not served): Filter, a rule a picked item
 * must pass. The platform's picker, which does the picking here, applies none.
 */
package com.zhihu.matisse.filter;

/**
 * Empty here; the library's Filter declares its checking methods.
 */
public abstract class Filter {
}
