package com.ralvelio.locationmanager;

public final class R {
  private R() {}

  public static final class mipmap {
    public static final int ic_circle_mark = 2131689477;
    public static final int ic_launcher = 2131689483;
    private mipmap() {}
  }

  public static final class raw {
    public static final int beep = 2131820544;
    public static final int marimba = 2131820547;
    public static final int viridian = 2131820548;
    private raw() {}
  }

  public static final class string {
    public static final int app_name = 2131886151;
    public static final int default_notification_channel_id = 2131886247;
    public static final int default_notification_channel_title = 2131886248;
    public static final int in_vehicle = 2131886345;
    public static final int library_version = 2131886356;
    public static final int location_updated = 2131886364;
    public static final int on_bicycle = 2131886565;
    public static final int on_foot = 2131886566;
    public static final int running = 2131886654;
    public static final int still = 2131886707;
    public static final int tilting = 2131886713;
    public static final int unidentifiable_activity = 2131886730;
    public static final int unknown = 2131886731;
    public static final int walking = 2131886736;
    private string() {}
  }
}
