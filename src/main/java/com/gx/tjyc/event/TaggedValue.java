/*
 * Pairs an int code with an optional value, which stays null when the one-argument constructor is
 * used.
 */
package com.gx.tjyc.event;

public class TaggedValue {

	private int code;
	private Object value;

	public int getCode() {
		return code;
	}

	public Object getValue() {
		return value;
	}

	public TaggedValue(int code) {
		this(code, null);
	}

	public TaggedValue(int code, Object value) {
		this.code = code;
		this.value = value;
	}
}
