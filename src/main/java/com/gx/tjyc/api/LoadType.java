/*
 * Marks how a list is being loaded; BaseModel.isMore checks for More.
 */
package com.gx.tjyc.api;

public enum  LoadType {
    New,
    Refresh,
    More;
}
