package com.draradex.waveprogresslib;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int mlv_borderColor = 0x7f040397;
    public static int mlv_borderWidth = 0x7f040398;
    public static int mlv_progressValue = 0x7f040399;
    public static int mlv_shapeType = 0x7f04039a;
    public static int mlv_titleBottom = 0x7f04039b;
    public static int mlv_titleBottomColor = 0x7f04039c;
    public static int mlv_titleBottomSize = 0x7f04039d;
    public static int mlv_titleCenter = 0x7f04039e;
    public static int mlv_titleCenterColor = 0x7f04039f;
    public static int mlv_titleCenterSize = 0x7f0403a0;
    public static int mlv_titleTop = 0x7f0403a1;
    public static int mlv_titleTopColor = 0x7f0403a2;
    public static int mlv_titleTopSize = 0x7f0403a3;
    public static int mlv_waveAmplitude = 0x7f0403a4;
    public static int mlv_waveColor = 0x7f0403a5;

    private attr() {
    }
  }

  public static final class drawable {
    public static int ic_launcher = 0x7f080119;

    private drawable() {
    }
  }

  public static final class id {
    public static int circle = 0x7f0a00bb;
    public static int square = 0x7f0a02c3;

    private id() {
    }
  }

  public static final class string {
    public static int app_name = 0x7f1300da;

    private string() {
    }
  }

  public static final class style {
    public static int AppBaseTheme = 0x7f14000e;
    public static int AppTheme = 0x7f140010;

    private style() {
    }
  }

  public static final class styleable {
    public static int[] WaveLoadingView = new int[] {
      0x7f040397, 0x7f040398, 0x7f040399, 0x7f04039a, 0x7f04039b
    , 0x7f04039c, 0x7f04039d, 0x7f04039e, 0x7f04039f, 0x7f0403a0
    , 0x7f0403a1, 0x7f0403a2, 0x7f0403a3, 0x7f0403a4, 0x7f0403a5
    };
    public static int WaveLoadingView_mlv_borderColor = 0;
    public static int WaveLoadingView_mlv_borderWidth = 1;
    public static int WaveLoadingView_mlv_progressValue = 2;
    public static int WaveLoadingView_mlv_shapeType = 3;
    public static int WaveLoadingView_mlv_titleBottom = 4;
    public static int WaveLoadingView_mlv_titleBottomColor = 5;
    public static int WaveLoadingView_mlv_titleBottomSize = 6;
    public static int WaveLoadingView_mlv_titleCenter = 7;
    public static int WaveLoadingView_mlv_titleCenterColor = 8;
    public static int WaveLoadingView_mlv_titleCenterSize = 9;
    public static int WaveLoadingView_mlv_titleTop = 10;
    public static int WaveLoadingView_mlv_titleTopColor = 11;
    public static int WaveLoadingView_mlv_titleTopSize = 12;
    public static int WaveLoadingView_mlv_waveAmplitude = 13;
    public static int WaveLoadingView_mlv_waveColor = 14;

    private styleable() {
    }
  }
}
