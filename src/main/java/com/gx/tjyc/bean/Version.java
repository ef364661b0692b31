/*
 * Describes an app version record read from JSON: download link, version strings, update notes,
 * status and flags. The flags force_flag and latest are kept as Strings, so callers compare their
 * text rather than test booleans.
 */
package com.gx.tjyc.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)// 忽略未知属性
public class Version extends BaseBean {

	private String download_url;
	/** 是否强制更新 */
	private String force_flag;
	/**
	 * id and updateTime are long, so large numeric JSON values fit; both are 0 when absent.
	 */
	private long id;
	private String info;
	/** 是否是最新版本 */
	private String latest;
	/**
	 * number and version are separate string fields; nothing here parses or compares them.
	 */
	private String number;
	private String status;
	private long updateTime;
	private String update_info;
	/** 版本号 **/
	private String version;

	/**
	 * Getter names give the snake_case keys: getDownload_url reads download_url and getUpdate_info
	 * reads update_info.
	 */
	public String getDownload_url() {
		return download_url;
	}

	public String getForce_flag() {
		return force_flag;
	}

	public long getId() {
		return id;
	}

	public String getInfo() {
		return info;
	}

	public String getLatest() {
		return latest;
	}

	public String getNumber() {
		return number;
	}

	public String getStatus() {
		return status;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public String getUpdate_info() {
		return update_info;
	}

	public String getVersion() {
		return version;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public void setForce_flag(String force_flag) {
		this.force_flag = force_flag;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setLatest(String latest) {
		this.latest = latest;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public void setUpdate_info(String update_info) {
		this.update_info = update_info;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
