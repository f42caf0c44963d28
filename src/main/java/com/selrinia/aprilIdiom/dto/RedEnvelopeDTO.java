/*
 * Answer of idiom/redEnvelope: whether to show the envelope and its coins.
 */
package com.selrinia.aprilIdiom.dto;

public class RedEnvelopeDTO extends BaseDTO {
    public Info data;

    public static class Info {
        public boolean show;
        public int gold;
    }
}
