package com.dallaza.minusone;

public final class R {
  private R() {}

  public static final class anim {
    public static int slide_in_left = 0x7f01002c;

    public static int slide_in_right = 0x7f01002d;

    public static int slide_out_left = 0x7f01002e;

    public static int slide_out_right = 0x7f01002f;
  }

  public static final class array {
    public static int oss_libraries = 0x7f030000;
  }

  public static final class color {
    public static int card_background_dark = 0x7f06002f;

    public static int card_background_light = 0x7f060030;

    public static int card_image_placeholder = 0x7f060031;

    public static int card_text_light = 0x7f060032;

    public static int colorAccent = 0x7f060037;

    public static int colorPrimary = 0x7f060038;

    public static int colorPrimaryDark = 0x7f060039;

    public static int cricket_primary = 0x7f060045;

    public static int cricket_secondary = 0x7f060046;

    public static int parntertab_thumbnail_card_background = 0x7f060307;

    public static int parntertab_thumbnail_card_header_text = 0x7f060308;

    public static int partnertab_cta_body_text = 0x7f060309;

    public static int partnertab_cta_button = 0x7f06030a;

    public static int partnertab_cta_button_text = 0x7f06030b;

    public static int partnertab_cta_header_text = 0x7f06030c;

    public static int partnertab_cta_header_text_dark = 0x7f06030d;

    public static int partnertab_footer_background = 0x7f06030e;

    public static int partnertab_footer_topper_background = 0x7f06030f;

    public static int partnertab_hero_card_background = 0x7f060310;

    public static int partnertab_hero_card_feed_title_text = 0x7f060311;

    public static int partnertab_hero_card_play_text = 0x7f060312;

    public static int partnertab_hero_card_play_time_background = 0x7f060313;

    public static int partnertab_hero_card_text = 0x7f060314;

    public static int partnertab_main_background = 0x7f060315;

    public static int partnertab_no_network_background = 0x7f060316;

    public static int partnertab_no_network_text = 0x7f060317;

    public static int partnertab_thumbnail_card_divider = 0x7f060318;

    public static int partnertab_thumbnail_card_divider_dark = 0x7f060319;

    public static int partnertab_thumbnail_card_feed_text = 0x7f06031a;

    public static int partnertab_thumbnail_card_feed_text_dark = 0x7f06031b;

    public static int partnertab_thumbnail_card_time_text = 0x7f06031c;

    public static int partnertab_thumbnail_card_time_text_dark = 0x7f06031d;

    public static int partnertab_thumbnail_card_title_text = 0x7f06031e;

    public static int partnertab_thumbnail_card_title_text_dark = 0x7f06031f;

    public static int settings_background_dark = 0x7f06032e;

    public static int settings_background_light = 0x7f06032f;

    public static int settings_bottom_divider_light = 0x7f060330;

    public static int settings_header_dark = 0x7f060331;

    public static int settings_header_light = 0x7f060332;

    public static int settings_info_divider_dark = 0x7f060333;

    public static int settings_info_divider_light = 0x7f060334;

    public static int settings_lineitem_background_dark = 0x7f060335;

    public static int settings_lineitem_background_light = 0x7f060336;

    public static int settings_lineitem_color_dark = 0x7f060337;

    public static int settings_lineitem_color_light = 0x7f060338;

    public static int settings_text_dark = 0x7f060339;

    public static int settings_text_header = 0x7f06033a;

    public static int settings_text_light = 0x7f06033b;

    public static int settings_webview_background_dark = 0x7f06033c;

    public static int settings_webview_background_light = 0x7f06033d;

    public static int settings_webview_text_dark = 0x7f06033e;

    public static int settings_webview_text_light = 0x7f06033f;
  }

  public static final class dimen {
    public static int header_button_size = 0x7f070095;

    public static int parntertab_thumbnail_card_inner_margin = 0x7f07031e;

    public static int partnertab_feed_image_max_height = 0x7f07031f;

    public static int partnertab_feed_text_max_height = 0x7f070320;

    public static int partnertab_feed_text_max_width = 0x7f070321;

    public static int partnertab_hero_card_height = 0x7f070322;

    public static int partnertab_hero_card_time_height = 0x7f070323;

    public static int partnertab_hero_card_time_margin_bottom = 0x7f070324;

    public static int partnertab_hero_card_time_width = 0x7f070325;

    public static int partnertab_section_bottom_margin = 0x7f070326;

    public static int partnertab_section_divider_margin = 0x7f070327;

    public static int partnertab_section_left_margin = 0x7f070328;

    public static int partnertab_section_margin = 0x7f070329;

    public static int partnertab_section_right_margin = 0x7f07032a;

    public static int partnertab_section_top = 0x7f07032b;

    public static int partnertab_thumbnail_card_inner_margin_bottom = 0x7f07032c;

    public static int partnertab_thumbnail_card_inner_margin_side = 0x7f07032d;

    public static int partnertab_thumbnail_card_inner_margin_top = 0x7f07032e;
  }

  public static final class drawable {
    public static int animatednotification = 0x7f080077;

    public static int app_icon = 0x7f080078;

    public static int back_arrow_on_dark = 0x7f08007b;

    public static int bottom_black_to_top_transparent_gradient_layout = 0x7f08007c;

    public static int error_graphic = 0x7f08009d;

    public static int ic_close_on_light = 0x7f0800a9;

    public static int ic_ellipse = 0x7f0800aa;

    public static int ic_notification_bug = 0x7f0800b3;

    public static int illustration_animation = 0x7f0800b6;

    public static int minified_rich_media = 0x7f0800cd;

    public static int partnertab_cta_logo = 0x7f080101;

    public static int partnertab_settings_icon = 0x7f080102;

    public static int partnertab_video_icon = 0x7f080103;

    public static int partnertab_video_icon_dark = 0x7f080104;

    public static int partnertab_video_overlay = 0x7f080105;

    public static int placeholder_card_image_background = 0x7f080106;

    public static int placeholder_card_image_background_short = 0x7f080107;

    public static int rounded_corners_bottom_cards = 0x7f080108;

    public static int rounded_corners_bottom_cards_dark = 0x7f080109;

    public static int rounded_corners_buttons = 0x7f08010a;

    public static int rounded_corners_cards = 0x7f08010b;

    public static int rounded_corners_cards_dark = 0x7f08010c;

    public static int rounded_corners_top_cards = 0x7f08010d;

    public static int wireframe_phone = 0x7f080111;
  }

  public static final class id {
    public static int advanced_settings = 0x7f090049;

    public static int article_webview = 0x7f090054;

    public static int cta_logo = 0x7f09008f;

    public static int error_view_text1 = 0x7f0900bf;

    public static int error_view_text2 = 0x7f0900c0;

    public static int fragment_container = 0x7f0900d3;

    public static int header_back_button_image = 0x7f0900e0;

    public static int header_text = 0x7f0900e1;

    public static int hero_card_article_image = 0x7f0900e3;

    public static int hero_card_article_overlay = 0x7f0900e4;

    public static int hero_card_article_title_textview = 0x7f0900e5;

    public static int hero_card_feed_info_layout = 0x7f0900e6;

    public static int hero_card_feed_title_textview = 0x7f0900e7;

    public static int hero_card_main_layout = 0x7f0900e8;

    public static int hero_card_play_layout = 0x7f0900e9;

    public static int hero_card_time_layout = 0x7f0900ea;

    public static int hero_card_time_textview = 0x7f0900eb;

    public static int imageButton = 0x7f0900f9;

    public static int imageViewForAnimation = 0x7f0900fa;

    public static int imageViewLogo = 0x7f0900fb;

    public static int imageViewPromo = 0x7f0900fc;

    public static int info_container = 0x7f090101;

    public static int license_footer = 0x7f09010d;

    public static int license_header = 0x7f09010e;

    public static int license_info = 0x7f09010f;

    public static int license_item = 0x7f090110;

    public static int license_list_view = 0x7f090111;

    public static int license_webview = 0x7f090112;

    public static int network_error_image = 0x7f09015c;

    public static int notice_title = 0x7f090165;

    public static int onBoardLayout = 0x7f09016b;

    public static int partnertab_cta_body_text = 0x7f090184;

    public static int partnertab_footer_cta = 0x7f090185;

    public static int partnertab_footer_cta_header = 0x7f090186;

    public static int partnertab_footer_launch_content_app_button = 0x7f090187;

    public static int partnertab_footer_settings_layout = 0x7f090188;

    public static int partnertab_header_hero_card = 0x7f090189;

    public static int partnertab_header_layout = 0x7f09018a;

    public static int partnertab_header_section_header_layout = 0x7f09018b;

    public static int partnertab_header_section_header_title_text = 0x7f09018c;

    public static int partnertab_header_section_header_view_all_button = 0x7f09018d;

    public static int partnertab_thumbnail_card = 0x7f09018e;

    public static int partnertab_thumbnail_divider = 0x7f09018f;

    public static int partnertab_top_promo_block = 0x7f090190;

    public static int settings_app_info_header = 0x7f0901be;

    public static int settings_darkmode_container = 0x7f0901bf;

    public static int settings_darkmode_label = 0x7f0901c0;

    public static int settings_darkmode_switch = 0x7f0901c1;

    public static int settings_divider1 = 0x7f0901c2;

    public static int settings_divider2 = 0x7f0901c3;

    public static int settings_divider3 = 0x7f0901c4;

    public static int settings_do_not_sell_button = 0x7f0901c5;

    public static int settings_fragment_container = 0x7f0901c6;

    public static int settings_general_header = 0x7f0901c7;

    public static int settings_header_layout = 0x7f0901c8;

    public static int settings_info_list = 0x7f0901c9;

    public static int settings_oss_button = 0x7f0901ca;

    public static int settings_privacy_button = 0x7f0901cb;

    public static int settings_tos_button = 0x7f0901cc;

    public static int textViewAnTitle = 0x7f090208;

    public static int textViewExplanation = 0x7f090209;

    public static int textViewTitle = 0x7f09020a;

    public static int thumbnail_card_article_image = 0x7f090214;

    public static int thumbnail_card_feed_image = 0x7f090215;

    public static int thumbnail_card_feed_text = 0x7f090216;

    public static int thumbnail_card_info_layout = 0x7f090217;

    public static int thumbnail_card_main_layout = 0x7f090218;

    public static int thumbnail_card_play_image = 0x7f090219;

    public static int thumbnail_card_play_layout = 0x7f09021a;

    public static int thumbnail_card_time_textview = 0x7f09021b;

    public static int thumbnail_card_title_text2 = 0x7f09021c;

    public static int thumbnail_card_title_text3 = 0x7f09021d;

    public static int webViewOnboarding = 0x7f09023f;
  }

  public static final class layout {
    public static int activity_article = 0x7f0c001c;

    public static int activity_onboarding = 0x7f0c001d;

    public static int activity_settings = 0x7f0c001e;

    public static int article_missing_network = 0x7f0c001f;

    public static int fragment_license_detail = 0x7f0c0032;

    public static int fragment_license_info = 0x7f0c0033;

    public static int fragment_settings = 0x7f0c0034;

    public static int layout_header_bar = 0x7f0c0037;

    public static int layout_hero_card = 0x7f0c0038;

    public static int layout_notification_large = 0x7f0c0039;

    public static int layout_notification_small = 0x7f0c003a;

    public static int layout_partnertab_1_hero_header = 0x7f0c003b;

    public static int layout_partnertab_footer = 0x7f0c003c;

    public static int layout_promo_block = 0x7f0c003d;

    public static int layout_promo_block_top = 0x7f0c003e;

    public static int layout_thumbnail_card = 0x7f0c003f;

    public static int layout_thumbnail_card_inner = 0x7f0c0040;

    public static int layout_thumbnail_card_rounded_bottom_corners = 0x7f0c0041;

    public static int license_item = 0x7f0c0042;

    public static int missing_network = 0x7f0c0056;
  }

  public static final class string {
    public static int app_name = 0x7f10001c;

    public static int back_arrow_content_description = 0x7f10001e;

    public static int close_out_button = 0x7f100030;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f100031;

    public static int company_name = 0x7f100044;

    public static int contentDescriptionOnboardingImage = 0x7f100045;

    public static int content_delivery_app_package_name = 0x7f100046;

    public static int cricket_partner_tab = 0x7f100048;

    public static int default_web_client_id = 0x7f100049;

    public static int firebase_database_url = 0x7f100053;

    public static int gcm_defaultSenderId = 0x7f100054;

    public static int google_api_key = 0x7f100055;

    public static int google_app_id = 0x7f100056;

    public static int google_crash_reporting_api_key = 0x7f100057;

    public static int google_storage_bucket = 0x7f100058;

    public static int large_test_text = 0x7f10005c;

    public static int license_screen_footer = 0x7f10005d;

    public static int license_screen_header = 0x7f10005e;

    public static int license_screen_notice_title = 0x7f10005f;

    public static int minus_one = 0x7f100088;

    public static int minus_one_channel_name = 0x7f100089;

    public static int minus_one_channel_title = 0x7f10008a;

    public static int minus_one_notification_title = 0x7f10008b;

    public static int network_error_line1 = 0x7f1000ca;

    public static int network_error_line2 = 0x7f1000cb;

    public static int network_missing_description = 0x7f1000cc;

    public static int network_missing_line1 = 0x7f1000cd;

    public static int network_missing_line2 = 0x7f1000ce;

    public static int partner_id = 0x7f1000d0;

    public static int partnertab_footer_change_settings = 0x7f1000d1;

    public static int partnertab_footer_launch_content_app = 0x7f1000d2;

    public static int partnertab_footer_launch_content_app_body = 0x7f1000d3;

    public static int partnertab_footer_launch_content_app_header = 0x7f1000d4;

    public static int partnertab_header_view_all = 0x7f1000d5;

    public static int partnertab_thumbnail_metadata_watch = 0x7f1000d6;

    public static int project_id = 0x7f1000dc;

    public static int promotion_link = 0x7f1000dd;

    public static int settings_advanced = 0x7f1000e2;

    public static int settings_darkmode = 0x7f1000e3;

    public static int settings_darkmode_description_talkback = 0x7f1000e4;

    public static int settings_do_not_sell_button_text = 0x7f1000e5;

    public static int settings_do_not_sell_url = 0x7f1000e6;

    public static int settings_information = 0x7f1000e7;

    public static int settings_oss_button_text = 0x7f1000e8;

    public static int settings_privacy_button_text = 0x7f1000e9;

    public static int settings_privacy_url = 0x7f1000ea;

    public static int settings_title = 0x7f1000eb;

    public static int settings_tos_button_text = 0x7f1000ec;

    public static int settings_tos_url = 0x7f1000ed;

    public static int small_test_text = 0x7f1000f0;

    public static int swipe_right = 0x7f1000f2;

    public static int try_our_extras = 0x7f1000f3;
  }

  public static final class style {
    public static int AppTheme = 0x7f11000b;

    public static int CustomActivityAnimation = 0x7f110123;

    public static int SettingsHeaderTextStyle = 0x7f110157;

    public static int SettingsInfoButtonStyle = 0x7f110158;

    public static int SettingsSectionHeaderStyle = 0x7f110159;

    public static int SettingsSwitchTheme = 0x7f11015a;

    public static int Theme_Activity_TWA = 0x7f110211;

    public static int Theme_Floating = 0x7f11022e;

    public static int Theme_Full = 0x7f11022f;

    public static int Theme_Settings = 0x7f11027d;

    public static int Theme_Settings_Base = 0x7f11027e;

    public static int Theme_Settings_Dark = 0x7f11027f;

    public static int ToolbarStyle = 0x7f1102f2;
  }

  public static final class xml {
    public static int network_security_config = 0x7f130002;

    public static int remote_config_defaults = 0x7f130003;
  }
}
