package com.draradex.bleconfig;

@SuppressWarnings("ALL") public final class R {
  private R() {
  }
}
