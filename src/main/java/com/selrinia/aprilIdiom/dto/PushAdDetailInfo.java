package com.selrinia.aprilIdiom.dto;

/**
 * A row of the message list that holds a native ad instead of a message.
 */
public class PushAdDetailInfo extends PushDetailInfo {
}
