/*
 * Feed layout kinds, each tagged with an integer code.
 */
package com.garrilix.mustaqbalWeb.Adapters.Enums;

import java.io.Serializable;

/**
 * Codes are not in declaration order and skip 5, so look them up by value rather than by ordinal.
 */
public enum LayoutType implements Serializable {
    VIDEOWIDEVIEW(1),
    DEFAULTFEEDHEADERPAGER(2),
    VIDEOFEEDHORIZONTALCOLLECTIONVIEW(3),

    DEFAULTFEEDHORIZONTALVIEW(4),

    PUBLICATIONVIEW(7),

    BANNERVIEW(8),

    LOADERVIEW(9),

    OBITUARYVIEW(10),
    DEFAULTFEEDHEADERVIEW(6),
    DEFAULTFEEDHEADERIMAGEVIEW(13),
    AUTHORVIEW(11),
    ARCHIVEFEED(12),
	;

    int mCode;

    LayoutType(int code) {
        mCode = code;
    }

    public int getCode() {

        return mCode;
    }

    /**
     * Each constant is a single shared instance, so changing its code affects every user for the
     * rest of the process.
     */
    public void setCode(int code) {

        this.mCode = code;
    }

}
