/*
 * Derives every server address by appending fixed paths to one base URL, which comes from the
 * tjyc.server system property with a local default. PermissionEnum maps the login result's
 * plat_code values through Jackson: it serialises to its numeric code and deserialises from either
 * the code or the constant's name.
 */
package com.gx.tjyc;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Server addresses and the module codes of the login result. Every address comes from one setting,
 * tjyc.server, which points at the stand-in server on this machine.
 */
public class Constants {

    public enum EnvironmentEnum {
        DEBUG, TEST, RELEASE
    }

    public static EnvironmentEnum environment = EnvironmentEnum.RELEASE;

    /** The one setting all addresses come from. */
    public static final String server = System.getProperty("tjyc.server", "http://127.0.0.1:18686/");

    public static final String apiHost = java.net.URI.create(server).getHost();

    public static final String devBaseUrl = server + "dev/";
    public static final String apiBaseUrl = server + "api/";
    public static final String authBaseUrl = server + "auth/";
    public static final String nepAuthUrl = server + "nepauth/";
    public static final String debugUrl = server + "debug/";
    public static final String testUrl = server + "test/";
    public static final String spareUrl = server + "spare/";
    public static final String emptyUrl = server;
    public static final String wxBaseUrl = server + "wx/";
    public static final String prBaseUrl = server + "pr/";

    public static final String baseUrl = server + "page/problem.html";
    public static final String privacyPolicyUrl = server + "page/privacy.html";
    public static final String posterGuideUrl = server + "page/poster_guide.html";
    public static final String preferUrl = server + "page/prefer.html";
    /**
     * Open query strings: callers append the customer ID.
     */
    public static final String followRecordUrl = server + "page/follow_record.html?customerID=";
    public static final String customerDetailsUrl = server + "page/customer_details.html?customerID=";

    /**
     * The modules of the login result (plat_code). The type is the numeric code the server sends
     * and the plat signature carries; desc is the module's name.
     */
    public enum PermissionEnum {
        /**
         * Constant names are the module names, which is why getDesc returns name().
         */
        统一权限登陆系统("1"),
        运筹企业平台系统("2"),
        组合指令录入系统("3"),
        获取运行服务消息("4"),
        养牛记("5"),
        数据平台("6"),
        活动("7"),
        审核流程("8"),
        圈层("9"),
        理财师店铺("10"),
        产品仓库("11"),
        推文审核("12"),
        营销工具("13"),
        客户系统("14"),
        运筹人力平台系统("15"),
        运筹财务平台系统("16"),
        外链("17");

        private final String type;

        PermissionEnum(String type) {
            this.type = type;
        }

        /**
         * Jackson writes the enum as its code; for example, 理财师店铺 becomes "10".
         */
        @JsonValue
        public String getType() {
            return type;
        }

        public String getDesc() {
            return name();
        }

        /** Null for a code this version doesn't know. */
        public static PermissionEnum fromValue(int value) {
            // For example, 14 gives 客户系统.
            return fromType(String.valueOf(value));
        }

        /** plat_code as the server sends it: the numeric code, as a string or a number. */
        @JsonCreator
        public static PermissionEnum fromType(String type) {
            for (PermissionEnum permission : values()) {
                // Each constant matches either its code or its name. An unknown value or null
                // gives null rather than an exception.
                if (permission.type.equals(type) || permission.name().equals(type)) {
                    return permission;
                }
            }
            return null;
        }
    }
}
