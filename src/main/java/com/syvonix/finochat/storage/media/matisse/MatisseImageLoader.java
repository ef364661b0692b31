package com.syvonix.finochat.storage.media.matisse;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image picker's thumbnail loader.
 */
public class MatisseImageLoader implements ImageEngine {
}
