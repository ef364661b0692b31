/*
 * Receives the login response as JSON: a session token, the user name, and the platforms the user
 * may open, given both as a Plat list and as the plats string. Each Plat pairs a PermissionEnum
 * code with display data and int flags.
 */
package com.gx.tjyc.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.gx.tjyc.Constants;

import java.util.List;

/**
 * 登录成功后返回的信息
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)// 忽略未知属性
public class LoginVerify extends BaseBean {

	/**
	 * 有权限的列表
	 */
	private List<Plat> plat_detail;
	private String plats;
	private String token;
	private String user_name;

	/**
	 * Jackson takes property names from these getters, so getPlat_detail gives plat_detail and
	 * getUser_name gives user_name, matching the snake_case JSON keys.
	 */
	public List<Plat> getPlat_detail() {
		return plat_detail;
	}

	public String getPlats() {
		return plats;
	}

	public String getToken() {
		return token;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setPlat_detail(List<Plat> plat_detail) {
		this.plat_detail = plat_detail;
	}

	public void setPlats(String plats) {
		this.plats = plats;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Plat extends BaseBean{
		private String icon;
		// 权限状态
		private int per_status;
		/** 英文名称码 */
		private Constants.PermissionEnum plat_code;
		/** 名称 */
		private String name;
		private String url;
		/** 是否需要VPN登录 */
		private int vpn_flag;

		public String getIcon() {
			return icon;
		}

		public String getName() {
			return name;
		}

		public int getPer_status() {
			return per_status;
		}

		public Constants.PermissionEnum getPlat_code() {
			return plat_code;
		}

		public String getUrl() {
			return url;
		}

		public int getVpn_flag() {
			return vpn_flag;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setPer_status(int per_status) {
			this.per_status = per_status;
		}

		/**
		 * By default Jackson fills this from a JSON string equal to a PermissionEnum constant
		 * name; ignoreUnknown covers unknown keys, not unknown enum values.
		 */
		public void setPlat_code(Constants.PermissionEnum plat_code) {
			this.plat_code = plat_code;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVpn_flag(int vpn_flag) {
			this.vpn_flag = vpn_flag;
		}
	}
}
