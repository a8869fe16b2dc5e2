package com.github.mikephil.charting;

public final class R {
  private R() {
  }
  
  public static final class color {
    public static int black = 0x7f060023;
    public static int purple_200 = 0x7f0600ca;
    public static int purple_500 = 0x7f0600cb;
    public static int purple_700 = 0x7f0600cc;
    public static int teal_200 = 0x7f0600e1;
    public static int teal_700 = 0x7f0600e2;
    public static int white = 0x7f0600eb;
    
    private color() {
    }
  }
  
  public static final class drawable {
    public static int ic_launcher_background = 0x7f0800d9;
    public static int ic_launcher_foreground = 0x7f0800da;
    
    private drawable() {
    }
  }
  
  public static final class mipmap {
    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_round = 0x7f0e0001;
    
    private mipmap() {
    }
  }
  
  public static final class string {
    public static int app_name = 0x7f10001f;
    
    private string() {
    }
  }
  
  public static final class style {
    public static int Theme_MPAndroidChart = 0x7f1101ae;
    
    private style() {
    }
  }
}
