package com.landara.screenshot;

public final class R {
    private R() {
    }
}
