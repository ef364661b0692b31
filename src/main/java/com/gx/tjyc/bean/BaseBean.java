/*
 * Serializable base for data beans whose toString returns the text produced by the shared
 * JsonMapper instance.
 */
package com.gx.tjyc.bean;

import com.gx.tjyc.util.JsonMapper;

import java.io.Serializable;

/**
 * 用于定义Bean基类，统一实现Bean转Json方法.
 */

public class BaseBean implements Serializable {

	@Override
	public String toString() {
		// 重载默认实现，将Bean转换为Json字符串
		return JsonMapper.getInstance().toJson(this);
	}

}
