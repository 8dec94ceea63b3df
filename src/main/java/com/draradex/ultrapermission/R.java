package com.draradex.ultrapermission;

public final class R {
  private R() {
  }

  public static final class color {
    public static int white = 0x7f060495;
    public static int black = 0x7f060050;
    public static int window_bg_gray = 0x7f06049b;
    public static int text_blue = 0x7f060440;

    private color() {
    }
  }

  public static final class drawable {
    public static int shape_btn_chooseed_gray_bg_bottom = 0x7f0802da;
    public static int shape_btn_chooseed_gray_bg_left = 0x7f0802db;
    public static int shape_btn_chooseed_gray_bg_right = 0x7f0802dc;
    public static int selector_btn_choose_or_not_bottom = 0x7f0802c7;
    public static int selector_btn_choose_or_not_left = 0x7f0802c8;
    public static int selector_btn_choose_or_not_right = 0x7f0802c9;
    public static int shape_btn_not_choose_white_bottom = 0x7f0802dd;
    public static int shape_btn_not_choose_white_left = 0x7f0802de;
    public static int shape_btn_not_choose_white_right = 0x7f0802df;
    public static int shape_custom_alert_dialog = 0x7f0802e2;

    private drawable() {
    }
  }

  public static final class id {
    public static int lyContent = 0x7f0a01cf;
    public static int tvTitle = 0x7f0a0356;
    public static int tvMessage = 0x7f0a0336;
    public static int line = 0x7f0a01a8;
    public static int btnNegative = 0x7f0a0098;
    public static int btnPositive = 0x7f0a009e;

    private id() {
    }
  }

  public static final class layout {
    public static int custom_alert_dialog = 0x7f0d0040;

    private layout() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f1300da;

    private string() {
    }
  }

  public static final class style {
    public static int AlertActivity_AlertStyle = 0x7f140000;
    public static int Theme_Transparent = 0x7f140325;

    private style() {
    }
  }
}
