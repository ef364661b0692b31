/*
 * Empty subclass of Glide's AppGlideModule that adds no settings of its own.
 */
package com.gx.tjyc.util;

import com.bumptech.glide.module.AppGlideModule;

public class GlideConfigModule extends AppGlideModule
{
}
