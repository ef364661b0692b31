/*
 * Stand-in for Matisse (com.zhihu.matisse, the image picker; not served): ImageEngine, what draws the
 * picker's thumbnails. The platform's picker, which does the picking here, draws its own.
 */
package com.zhihu.matisse.engine;

/**
 * Empty here; the library's interface declares the loading methods.
 */
public interface ImageEngine {
}
