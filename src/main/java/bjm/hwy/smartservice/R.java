package bjm.hwy.smartservice;

public final class R {
  private R() {}

  public static final class color {
    public static final int toolbar_background = 0x7f0600ff;

    public static final int toolbar_text = 0x7f060100;

    private color() {}
  }

  public static final class dimen {
    public static final int fab_margin = 0x7f0700e2;

    public static final int toolbar_bottom_height = 0x7f070122;

    private dimen() {}
  }

  public static final class drawable {
    public static final int toolbar_back_disenable = 0x7f080226;

    public static final int toolbar_back_enable = 0x7f080227;

    public static final int toolbar_back_selector = 0x7f080228;

    public static final int toolbar_forward_disenable = 0x7f080229;

    public static final int toolbar_forward_enable = 0x7f08022a;

    public static final int toolbar_forward_selector = 0x7f08022b;

    public static final int toolbar_quit = 0x7f08022c;

    public static final int toolbar_quit_background_center = 0x7f08022d;

    public static final int toolbar_quit_background_right = 0x7f08022e;

    public static final int toolbar_reload = 0x7f08022f;

    private drawable() {}
  }

  public static final class id {
    public static final int iv_toolbar_back = 0x7f0902ab;

    public static final int iv_toolbar_forward = 0x7f0902ac;

    public static final int iv_toolbar_reload = 0x7f0902ad;

    public static final int layout_toolbar = 0x7f0902b3;

    public static final int layout_toolbar_quit_img = 0x7f0902b4;

    public static final int layout_toolbar_top = 0x7f0902b5;

    public static final int layout_webview = 0x7f0902b6;

    public static final int toolbar_bg_bmp = 0x7f090343;

    public static final int tv_title_toolbar_top = 0x7f090348;

    private id() {}
  }

  public static final class layout {
    public static final int activity_intelligent_service = 0x7f0c001f;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0f001c;

    public static final int file_invalid = 0x7f0f0388;

    public static final int permission_toast = 0x7f0f0624;

    public static final int user_cancel = 0x7f0f078d;

    public static final int user_denied = 0x7f0f078e;

    private string() {}
  }

  public static final class xml {
    public static final int update_provider_paths = 0x7f120007;

    private xml() {}
  }
}
