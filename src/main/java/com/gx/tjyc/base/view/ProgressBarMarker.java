/*
 * Empty marker interface with no methods; SwipeProgressBarView implements it.
 */
package com.gx.tjyc.base.view;

public abstract interface ProgressBarMarker
{}
