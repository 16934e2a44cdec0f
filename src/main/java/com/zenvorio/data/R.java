package com.zenvorio.data;

public final class R {

    private R() {
    }
}
