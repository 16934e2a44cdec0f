package com.zenvorio.ad;

public final class R {

  private R() {
  }
}
