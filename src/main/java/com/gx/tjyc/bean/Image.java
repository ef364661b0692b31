/*
 * Holds one image record read from JSON: a server id, two URLs, a delete flag and a pixel size.
 */
package com.gx.tjyc.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)//忽略未知属性
public class Image extends BaseBean {
	
	//服务器ID
	private String id;
	//完整URL
	private String original;
	//缩略图URL
	private String small;
	//删除标记
	private boolean isDel;
	
	/**
	 * Width and height are primitive ints, so a key missing from the JSON leaves 0, not null.
	 */
	private int width;
	private int height;

	public int getHeight() {
		return height;
	}

	public String getId() {
		return id;
	}

	public String getOriginal() {
		return original;
	}

	public String getSmall() {
		return small;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Jackson names this boolean property del from isDel() and setDel, so the JSON key that fills
	 * it is del.
	 */
	public boolean isDel() {
		return isDel;
	}

	public void setDel(boolean isDel) {
		this.isDel = isDel;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public void setSmall(String small) {
		this.small = small;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
