/*
 * Holds the group id read from the home config answer; it stays null when the field is absent.
 */
package com.selrinia.aprilIdiom.dto;

public class HomeConfigData {
    public Integer groupId;
}
