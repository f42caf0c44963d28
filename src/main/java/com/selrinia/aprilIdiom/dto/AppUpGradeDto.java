/*
 * Upgrade answer: whether an upgrade is needed, its version and the download URL.
 */
package com.selrinia.aprilIdiom.dto;

public class AppUpGradeDto extends BaseDTO {
    public Info data;

    public static class Info {
        public boolean needUpgrade;
        public String version;
        public String downloadUrl;
    }
}
