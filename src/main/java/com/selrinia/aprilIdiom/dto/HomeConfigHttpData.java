/*
 * Answer of idiom/home/config: BaseDTO's code and msg, plus the data object.
 */
package com.selrinia.aprilIdiom.dto;

public class HomeConfigHttpData extends BaseDTO {
    public HomeConfigData data;
}
