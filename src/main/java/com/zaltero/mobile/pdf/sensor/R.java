package com.zaltero.mobile.pdf.sensor;

public final class R {
  private R() {}

  public static final class anim {
    public static final int slotAnimation = 0x7f010022;

    private anim() {}
  }

  public static final class color {
    public static final int black = 0x7f050021;
    public static final int ic_launcher_background = 0x7f050082;
    public static final int purple_200 = 0x7f050267;
    public static final int purple_500 = 0x7f050268;
    public static final int purple_700 = 0x7f050269;
    public static final int teal_200 = 0x7f050277;
    public static final int teal_700 = 0x7f050278;
    public static final int white = 0x7f05027e;

    private color() {}
  }

  public static final class drawable {
    public static final int bg = 0x7f07005f;
    public static final int but = 0x7f070068;
    public static final int char1 = 0x7f070069;
    public static final int char2 = 0x7f07006a;
    public static final int ic_launcher_background = 0x7f07009e;
    public static final int ic_launcher_foreground = 0x7f07009f;
    public static final int slot = 0x7f0700da;
    public static final int a1 = 0x7f070007;
    public static final int a2 = 0x7f070008;
    public static final int a3 = 0x7f070009;
    public static final int a4 = 0x7f07000a;
    public static final int a5 = 0x7f07000b;
    public static final int a6 = 0x7f07000c;
    public static final int a7 = 0x7f07000d;

    private drawable() {}
  }

  public static final class id {
    public static final int reelImage1Id = 0x7f0801a1;
    public static final int reelImage2Id = 0x7f0801fe;
    public static final int reelImage3Id = 0x7f0800e6;
    public static final int reelImage4Id = 0x7f08017c;
    public static final int reelImage5Id = 0x7f08021a;
    public static final int reelImage6Id = 0x7f0801fd;
    public static final int scoreViewId = 0x7f080219;
    public static final int spareViewIdA = 0x7f0801fb;
    public static final int spareViewIdB = 0x7f080205;
    public static final int spinButtonId = 0x7f080216;

    private id() {}
  }

  public static final class layout {
    public static final int slotMachineLayout = 0x7f0b008f;
    public static final int spareLayoutA = 0x7f0b001c;
    public static final int spareLayoutB = 0x7f0b0034;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0c0000;
    public static final int ic_launcher_foreground = 0x7f0c0001;
    public static final int ic_launcher_round = 0x7f0c0002;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 0x7f0f001d;
    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f0f0026;
    public static final int default_web_client_id = 0x7f0f0050;
    public static final int facebook_app_id = 0x7f0f0055;
    public static final int facebook_token = 0x7f0f0056;
    public static final int gcm_defaultSenderId = 0x7f0f0058;
    public static final int google_api_key = 0x7f0f0059;
    public static final int google_app_id = 0x7f0f005a;
    public static final int google_crash_reporting_api_key = 0x7f0f005b;
    public static final int google_storage_bucket = 0x7f0f005c;
    public static final int project_id = 0x7f0f00b7;

    private string() {}
  }

  public static final class style {
    public static final int Theme_PharaohsSecretTreasures = 0x7f100272;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 0x7f120001;
    public static final int data_extraction_rules = 0x7f120002;

    private xml() {}
  }
}
