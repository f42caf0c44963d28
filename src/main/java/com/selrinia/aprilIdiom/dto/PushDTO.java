/*
 * Answer of idiom/push/list; getData and getList return null when the backend omits data or list.
 */
package com.selrinia.aprilIdiom.dto;

import java.util.List;

public class PushDTO extends BaseDTO {
    public Info data;

    public Info getData() {
        return data;
    }

    public static class Info {
        public List<PushDetailInfo> list;

        public List<PushDetailInfo> getList() {
            return list;
        }
    }
}
