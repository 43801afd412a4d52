package com.mirizo.link2;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int fab_close=0x7f01001c;

    public static int fab_open=0x7f01001d;

    public static int slide_down=0x7f010032;

    public static int slide_from_bottom_complete=0x7f010033;

    public static int slide_from_left_complete=0x7f010034;

    public static int slide_from_left_uncomplete=0x7f010035;

    public static int slide_from_right_complete=0x7f010036;

    public static int slide_to_bottom_complete=0x7f010037;

    public static int slide_to_left_complete=0x7f010038;

    public static int slide_to_left_uncomplete=0x7f010039;

    public static int slide_to_right_complete=0x7f01003a;

    public static int slide_up=0x7f01003b;

    public static int stay=0x7f01003c;

    public static int stay_fade_out=0x7f01003d;
  }

  public static final class attr {
    private attr() {}

    public static int addLastItemPadding=0x7f03002c;

    public static int cropImageStyle=0x7f030167;

    public static int extraOffsetRight=0x7f0301db;

    public static int extraOffsetTop=0x7f0301dc;

    public static int fabColor=0x7f0301e1;

    public static int fabElevation=0x7f0301e6;

    public static int fabRippleColor=0x7f0301e7;

    public static int fastScrollDirection=0x7f0301e9;

    public static int fastScrollEnabled=0x7f0301ea;

    public static int handleDrawable=0x7f030237;

    public static int handleHeight=0x7f030238;

    public static int handleVisibilityDuration=0x7f030239;

    public static int handleWidth=0x7f03023a;

    public static int hasGestures=0x7f03023b;

    public static int highlightColor=0x7f030247;

    public static int img=0x7f030263;

    public static int isRouteChart=0x7f030273;

    public static int isScaleXEnabled=0x7f030274;

    public static int jumpWithTap=0x7f030293;

    public static int mapCompassMarginTop=0x7f030302;

    public static int orientation=0x7f0303ff;

    public static int popupDrawable=0x7f030426;

    public static int popupEnabled=0x7f030427;

    public static int popupPosition=0x7f03042a;

    public static int popupTextStyle=0x7f03042b;

    public static int showCircle=0x7f030475;

    public static int showThirds=0x7f03047c;

    public static int supportSwipeToRefresh=0x7f0304c5;

    public static int text=0x7f0304ed;

    public static int trackDrawable=0x7f030570;

    public static int trackMarginEnd=0x7f030573;

    public static int trackMarginStart=0x7f030574;

    public static int yAxisLabelCount=0x7f0305a7;
  }

  public static final class color {
    private color() {}

    public static int altitude=0x7f05001b;

    public static int arrow_grey_light_and_dark=0x7f05001e;

    public static int assist_level_mode_1=0x7f05001f;

    public static int assist_level_mode_2=0x7f050020;

    public static int assist_level_mode_3=0x7f050021;

    public static int assist_level_mode_4=0x7f050022;

    public static int assist_level_mode_5=0x7f050023;

    public static int assist_level_mode_6=0x7f050024;

    public static int assist_level_mode_7=0x7f050025;

    public static int assist_level_mode_8=0x7f050026;

    public static int assist_level_mode_9=0x7f050027;

    public static int assist_level_off=0x7f050028;

    public static int assist_level_off_dark=0x7f050029;

    public static int batteryEmpty=0x7f05002e;

    public static int batteryHigh=0x7f05002f;

    public static int batteryLow=0x7f050030;

    public static int black=0x7f050031;

    public static int black_light_and_dark=0x7f050032;

    public static int cadence=0x7f05003f;

    public static int changelogOverlayText=0x7f050046;

    public static int chart_axis_text_color=0x7f050047;

    public static int colorPrimary=0x7f050048;

    public static int colorPrimaryVariant=0x7f050049;

    public static int colorSecondary=0x7f05004a;

    public static int colorSecondaryVariant=0x7f05004b;

    public static int custom_horizontal_progressbar_background=0x7f050057;

    public static int cycle_ways=0x7f050058;

    public static int dark_blue=0x7f050059;

    public static int dark_green=0x7f05005a;

    public static int delete_item=0x7f05005b;

    public static int dialogFragment=0x7f050082;

    public static int divider_function_items=0x7f050087;

    public static int divider_template_items=0x7f050088;

    public static int grey=0x7f05008d;

    public static int guidance_button_path=0x7f05008e;

    public static int heartrate=0x7f05008f;

    public static int heatmap_auto_lap=0x7f050090;

    public static int ic_launcher_background=0x7f050093;

    public static int incline=0x7f050094;

    public static int intensity_zone1=0x7f050095;

    public static int intensity_zone2=0x7f050096;

    public static int intensity_zone3=0x7f050097;

    public static int intensity_zone4=0x7f050098;

    public static int intensity_zone5=0x7f050099;

    public static int lightGrey=0x7f05009a;

    public static int light_blue=0x7f05009b;

    public static int light_green=0x7f05009c;

    public static int list_line=0x7f05009d;

    public static int live_sheet_background=0x7f05009e;

    public static int map_background=0x7f050252;

    public static int map_chart_reference=0x7f050253;

    public static int map_gradient_high=0x7f050254;

    public static int map_gradient_low=0x7f050255;

    public static int map_gradient_low_blue=0x7f050256;

    public static int map_gradient_low_violett=0x7f050257;

    public static int map_gradient_medium=0x7f050258;

    public static int map_trip_end=0x7f050259;

    public static int map_trip_start=0x7f05025a;

    public static int mtrl_indicator_text_color=0x7f05031e;

    public static int overlay_background=0x7f05033e;

    public static int pink=0x7f05033f;

    public static int power=0x7f050340;

    public static int power_zone1=0x7f050341;

    public static int power_zone2=0x7f050342;

    public static int power_zone3=0x7f050343;

    public static int power_zone4=0x7f050344;

    public static int power_zone5=0x7f050345;

    public static int power_zone6=0x7f050346;

    public static int power_zone7=0x7f050347;

    public static int primaryText=0x7f050348;

    public static int purple=0x7f050351;

    public static int red=0x7f050352;

    public static int redButtonTextColor=0x7f050353;

    public static int route_line_color=0x7f050356;

    public static int score_level_1=0x7f050357;

    public static int score_level_2=0x7f050358;

    public static int score_level_3=0x7f050359;

    public static int score_level_4=0x7f05035a;

    public static int scrim=0x7f05035b;

    public static int selection_indicator_selected=0x7f050360;

    public static int sigmaCardBackground=0x7f050361;

    public static int sigmaCardText=0x7f050362;

    public static int sigmaRed=0x7f050363;

    public static int sigmaRedDark=0x7f050364;

    public static int speed=0x7f050365;

    public static int sporrtype_oth=0x7f050366;

    public static int sporttype_all=0x7f050367;

    public static int sporttype_bmx=0x7f050368;

    public static int sporttype_crb=0x7f050369;

    public static int sporttype_cyc=0x7f05036a;

    public static int sporttype_ebi=0x7f05036b;

    public static int sporttype_edo=0x7f05036c;

    public static int sporttype_emb=0x7f05036d;

    public static int sporttype_erb=0x7f05036e;

    public static int sporttype_fit=0x7f05036f;

    public static int sporttype_glf=0x7f050370;

    public static int sporttype_grv=0x7f050371;

    public static int sporttype_hik=0x7f050372;

    public static int sporttype_icy=0x7f050373;

    public static int sporttype_mtb=0x7f050374;

    public static int sporttype_rdb=0x7f050375;

    public static int sporttype_run=0x7f050376;

    public static int sporttype_ska=0x7f050377;

    public static int sporttype_ski=0x7f050378;

    public static int sporttype_snb=0x7f050379;

    public static int sporttype_swm=0x7f05037a;

    public static int sporttype_tri=0x7f05037b;

    public static int sporttype_trm=0x7f05037c;

    public static int sporttype_wlk=0x7f05037d;

    public static int sportype_cyx=0x7f05037e;

    public static int statusBarColor=0x7f05037f;

    public static int temperature=0x7f050386;

    public static int training_status_paused=0x7f050389;

    public static int training_status_started=0x7f05038a;

    public static int training_status_stopped=0x7f05038b;

    public static int transparent=0x7f05038c;

    public static int white=0x7f05038d;

    public static int white_light_and_dark=0x7f05038e;

    public static int workout_intensity_1=0x7f05038f;

    public static int workout_intensity_2=0x7f050390;

    public static int workout_intensity_3=0x7f050391;

    public static int workout_intensity_4=0x7f050392;

    public static int workout_intensity_5=0x7f050393;

    public static int workout_intensity_6=0x7f050394;

    public static int workout_intensity_7=0x7f050395;

    public static int yellow=0x7f050396;
  }

  public static final class dimen {
    private dimen() {}

    public static int chart_axis_text_size=0x7f060059;

    public static int chart_detail_extra_offset_top=0x7f06005a;

    public static int chart_extra_offset_right=0x7f06005b;

    public static int chart_extra_offset_top=0x7f06005c;

    public static int chart_height=0x7f06005d;

    public static int checkedTextViewPaddingEnd=0x7f06005e;

    public static int circle_map_icon_padding_top=0x7f06005f;

    public static int content_padding=0x7f060069;

    public static int double_content_padding=0x7f06009f;

    public static int fab_default_elevation=0x7f0600a0;

    public static int fab_layout_padding=0x7f0600a1;

    public static int fab_rounded_radius=0x7f0600a2;

    public static int fastscroll_default_handle_padding=0x7f0600a3;

    public static int fastscroll_default_handle_size=0x7f0600a4;

    public static int filter_min_height=0x7f0600a8;

    public static int font_padding=0x7f0600a9;

    public static int four_times_content_padding=0x7f0600aa;

    public static int guidance_button_size=0x7f0600ab;

    public static int guidance_path_circle_radius=0x7f0600ac;

    public static int guidance_path_width=0x7f0600ad;

    public static int half_content_padding=0x7f0600ae;

    public static int ic_edit_size=0x7f0600b6;

    public static int ic_info_size=0x7f0600b7;

    public static int ic_pull_down_size=0x7f0600b8;

    public static int ic_size=0x7f0600b9;

    public static int ic_size_connection_layout=0x7f0600ba;

    public static int ic_small_size=0x7f0600bb;

    public static int ic_user_item_height=0x7f0600bc;

    public static int ic_user_size=0x7f0600bd;

    public static int itemTripAdditionalDetailsNumberWidth=0x7f0600be;

    public static int item_sigma_device_height=0x7f0600bf;

    public static int item_trip_value_padding=0x7f0600c3;

    public static int list_item_margin=0x7f0600c4;

    public static int list_item_margin_small=0x7f0600c5;

    public static int list_view_margin_vertical=0x7f0600c6;

    public static int live_chart_height=0x7f0600c7;

    public static int live_follow_mode_move_center_down_by=0x7f0600c8;

    public static int live_map_height=0x7f0600c9;

    public static int live_training_map_height=0x7f0600ca;

    public static int live_training_status_height=0x7f0600cb;

    public static int map_compass_margin_left=0x7f060250;

    public static int map_compass_margin_top=0x7f060251;

    public static int map_details_chart_height=0x7f060252;

    public static int map_height=0x7f060253;

    public static int map_layer_icon_size=0x7f060254;

    public static int map_layer_selected_icon_size=0x7f060255;

    public static int navigation_button_margin_bottom=0x7f060352;

    public static int navigation_button_margin_left=0x7f060353;

    public static int navigation_button_margin_right=0x7f060354;

    public static int navigation_button_margin_top=0x7f060355;

    public static int one_line_ic_list_item_ic_margin_vertical=0x7f060365;

    public static int one_line_ic_list_item_min_height=0x7f060366;

    public static int one_line_list_item_margin_horizontal=0x7f060367;

    public static int one_line_list_item_margin_vertical=0x7f060368;

    public static int one_line_list_item_min_height=0x7f060369;

    public static int previewview_min_height=0x7f06036b;

    public static int route_tooltip_marginRight=0x7f06036c;

    public static int route_tooltip_marginTop=0x7f06036d;

    public static int routing_result_peek_height=0x7f06036e;

    public static int routing_result_peek_height_small=0x7f06036f;

    public static int search_device_image_height=0x7f060370;

    public static int search_device_image_width=0x7f060371;

    public static int settings_card_height=0x7f060372;

    public static int sharing_item_image_height_and_width=0x7f060373;

    public static int sportprofile_tooltip_marginRight=0x7f06037c;

    public static int sportprofile_tooltip_marginTop=0x7f06037d;

    public static int statistic_chart_height=0x7f06037e;

    public static int statistic_item_cell_icon_height=0x7f06037f;

    public static int statistic_item_cell_icon_width=0x7f060380;

    public static int statistic_item_cell_min_height=0x7f060381;

    public static int statistic_value_item_horizontal_margin=0x7f060382;

    public static int statistics_chart_axis_text_size=0x7f060383;

    public static int template_category_divider_item_left_margin=0x7f060388;

    public static int total_values_list_item_margin=0x7f060391;

    public static int trainingview_item_margin=0x7f060392;

    public static int trip_overview_right_detail_margin_vertical=0x7f060393;

    public static int trip_overview_right_detail_min_height=0x7f060394;

    public static int trip_sticky_header_min_height=0x7f060395;

    public static int two_line_ic_list_item_text_margin_left=0x7f060396;

    public static int two_line_ic_list_item_text_margin_right=0x7f060397;

    public static int two_line_list_item_min_height=0x7f060398;

    public static int two_line_list_item_second_line_min_height=0x7f060399;

    public static int workout_chart_height=0x7f06039a;
  }

  public static final class drawable {
    public static int badge_circle_autolap=0x7f070081;

    public static int badge_circle_lap=0x7f070082;

    public static int badge_circle_with_stroke=0x7f070083;

    public static int bg_top_line=0x7f070084;

    public static int bottom_sheet=0x7f070085;

    public static int bottom_sheet_background=0x7f070086;

    public static int button_activities=0x7f070090;

    public static int button_grid_layout_4=0x7f070091;

    public static int button_grid_layout_9=0x7f070092;

    public static int button_icon_directions=0x7f070093;

    public static int button_icon_favorite=0x7f070094;

    public static int button_live=0x7f070095;

    public static int button_more=0x7f070096;

    public static int button_routes=0x7f070097;

    public static int button_statistics=0x7f070098;

    public static int circle=0x7f070099;

    public static int circle_outlined_grey=0x7f07009a;

    public static int circle_outlined_grey_selected=0x7f07009b;

    public static int circle_outlined_white=0x7f07009c;

    public static int custom_horizontal_progressbar=0x7f0700b3;

    public static int divider_black=0x7f0700b9;

    public static int divider_gray=0x7f0700ba;

    public static int fab_rounded_square_bg=0x7f0700bb;

    public static int fastscroller_bg_primary=0x7f0700bc;

    public static int ic_activities=0x7f0700c0;

    public static int ic_activities_selected=0x7f0700c1;

    public static int ic_add_red=0x7f0700c2;

    public static int ic_all_devices=0x7f0700c3;

    public static int ic_all_sports=0x7f0700c4;

    public static int ic_altitude=0x7f0700c5;

    public static int ic_arrow_left=0x7f0700c7;

    public static int ic_arrow_news=0x7f0700c8;

    public static int ic_arrow_news_grey=0x7f0700c9;

    public static int ic_arrow_right=0x7f0700ca;

    public static int ic_assist_level=0x7f0700cb;

    public static int ic_assist_level_3_1=0x7f0700cc;

    public static int ic_assist_level_3_2=0x7f0700cd;

    public static int ic_assist_level_3_3=0x7f0700ce;

    public static int ic_assist_level_4_1=0x7f0700cf;

    public static int ic_assist_level_4_2=0x7f0700d0;

    public static int ic_assist_level_4_3=0x7f0700d1;

    public static int ic_assist_level_4_4=0x7f0700d2;

    public static int ic_assist_level_5_1=0x7f0700d3;

    public static int ic_assist_level_5_2=0x7f0700d4;

    public static int ic_assist_level_5_3=0x7f0700d5;

    public static int ic_assist_level_5_4=0x7f0700d6;

    public static int ic_assist_level_5_5=0x7f0700d7;

    public static int ic_assist_level_9_1=0x7f0700d8;

    public static int ic_assist_level_9_2=0x7f0700d9;

    public static int ic_assist_level_9_3=0x7f0700da;

    public static int ic_assist_level_9_4=0x7f0700db;

    public static int ic_assist_level_9_5=0x7f0700dc;

    public static int ic_assist_level_9_6=0x7f0700dd;

    public static int ic_assist_level_9_7=0x7f0700de;

    public static int ic_assist_level_9_8=0x7f0700df;

    public static int ic_assist_level_9_9=0x7f0700e0;

    public static int ic_assist_level_off=0x7f0700e1;

    public static int ic_battery=0x7f0700e2;

    public static int ic_battery_25=0x7f0700e3;

    public static int ic_battery_50=0x7f0700e4;

    public static int ic_battery_75=0x7f0700e5;

    public static int ic_battery_empty=0x7f0700e6;

    public static int ic_battery_full=0x7f0700e7;

    public static int ic_battery_low=0x7f0700e8;

    public static int ic_battery_small=0x7f0700e9;

    public static int ic_big_duo_magnetless_cad=0x7f0700ea;

    public static int ic_big_duo_magnetless_spd=0x7f0700eb;

    public static int ic_big_frontal_ride_app=0x7f0700ec;

    public static int ic_big_frontal_rox_111=0x7f0700ed;

    public static int ic_big_frontal_rox_111_white=0x7f0700ee;

    public static int ic_big_frontal_rox_121=0x7f0700ef;

    public static int ic_big_frontal_rox_121_white=0x7f0700f0;

    public static int ic_big_frontal_rox_20=0x7f0700f1;

    public static int ic_big_frontal_rox_20_endurance_black=0x7f0700f2;

    public static int ic_big_frontal_rox_20_endurance_white=0x7f0700f3;

    public static int ic_big_frontal_rox_20_white=0x7f0700f4;

    public static int ic_big_frontal_rox_40=0x7f0700f5;

    public static int ic_big_frontal_rox_40_endurance_black=0x7f0700f6;

    public static int ic_big_frontal_rox_40_endurance_white=0x7f0700f7;

    public static int ic_big_frontal_rox_40_white=0x7f0700f8;

    public static int ic_big_frontal_rox_40se=0x7f0700f9;

    public static int ic_big_frontal_vdo_r4=0x7f0700fa;

    public static int ic_big_frontal_vdo_r5=0x7f0700fb;

    public static int ic_big_r1_duo=0x7f0700fc;

    public static int ic_big_r2_duo=0x7f0700fd;

    public static int ic_big_remote=0x7f0700fe;

    public static int ic_big_remote_frontal=0x7f0700ff;

    public static int ic_big_rotated_rox_111=0x7f070100;

    public static int ic_big_rotated_rox_111_white=0x7f070101;

    public static int ic_big_rotated_rox_121=0x7f070102;

    public static int ic_big_rotated_rox_121_white=0x7f070103;

    public static int ic_big_rotated_rox_20=0x7f070104;

    public static int ic_big_rotated_rox_20_endurance_black=0x7f070105;

    public static int ic_big_rotated_rox_20_endurance_white=0x7f070106;

    public static int ic_big_rotated_rox_20_white=0x7f070107;

    public static int ic_big_rotated_rox_40=0x7f070108;

    public static int ic_big_rotated_rox_40_endurance_black=0x7f070109;

    public static int ic_big_rotated_rox_40_endurance_white=0x7f07010a;

    public static int ic_big_rotated_rox_40_white=0x7f07010b;

    public static int ic_big_rotated_rox_40se=0x7f07010c;

    public static int ic_big_rotated_vdo_r4=0x7f07010d;

    public static int ic_big_rotated_vdo_r5=0x7f07010e;

    public static int ic_big_vdo_duo_magnetless_cad=0x7f07010f;

    public static int ic_big_vdo_duo_magnetless_spd=0x7f070110;

    public static int ic_big_vdo_r1_duo=0x7f070111;

    public static int ic_bottom_sheet=0x7f070112;

    public static int ic_cadence=0x7f070113;

    public static int ic_cancel_navigation=0x7f07011a;

    public static int ic_category_altitude=0x7f07011b;

    public static int ic_category_auto_lap=0x7f07011c;

    public static int ic_category_basic=0x7f07011d;

    public static int ic_category_cadence=0x7f07011e;

    public static int ic_category_e_bike=0x7f07011f;

    public static int ic_category_heart_rate=0x7f070120;

    public static int ic_category_indoor=0x7f070121;

    public static int ic_category_lap=0x7f070122;

    public static int ic_category_navigation=0x7f070123;

    public static int ic_category_power=0x7f070124;

    public static int ic_category_rotor_power=0x7f070125;

    public static int ic_category_running=0x7f070126;

    public static int ic_category_shifting=0x7f070127;

    public static int ic_category_status=0x7f070128;

    public static int ic_category_strava=0x7f070129;

    public static int ic_category_swimming=0x7f07012a;

    public static int ic_category_time=0x7f07012b;

    public static int ic_category_totals=0x7f07012c;

    public static int ic_category_training=0x7f07012d;

    public static int ic_category_workout=0x7f07012e;

    public static int ic_change_device=0x7f07012f;

    public static int ic_change_order=0x7f070130;

    public static int ic_chart_detail=0x7f070131;

    public static int ic_chart_marker=0x7f070132;

    public static int ic_check_24dp=0x7f070133;

    public static int ic_clear_red=0x7f070135;

    public static int ic_close=0x7f070137;

    public static int ic_color_chooser_no_color=0x7f070138;

    public static int ic_corner_bottom_left=0x7f070139;

    public static int ic_corner_bottom_right=0x7f07013a;

    public static int ic_corner_top_left=0x7f07013b;

    public static int ic_corner_top_right=0x7f07013c;

    public static int ic_delete=0x7f07013d;

    public static int ic_delete_gray=0x7f07013e;

    public static int ic_device=0x7f07013f;

    public static int ic_device_connect=0x7f070140;

    public static int ic_device_settings=0x7f070141;

    public static int ic_device_workouts=0x7f070142;

    public static int ic_directions=0x7f070143;

    public static int ic_disclusore=0x7f070144;

    public static int ic_distance_time_switch=0x7f070145;

    public static int ic_dot_negative=0x7f070146;

    public static int ic_edit_sport_profile=0x7f070147;

    public static int ic_export=0x7f070148;

    public static int ic_fab_add=0x7f070149;

    public static int ic_fab_close=0x7f07014a;

    public static int ic_fab_edit=0x7f07014b;

    public static int ic_fab_navigation=0x7f07014c;

    public static int ic_facebook_blue=0x7f07014d;

    public static int ic_fastscroller_handle=0x7f07014e;

    public static int ic_favorite=0x7f07014f;

    public static int ic_favorite_address_a=0x7f070150;

    public static int ic_favorite_address_b=0x7f070151;

    public static int ic_favorite_address_c=0x7f070152;

    public static int ic_favorite_address_d=0x7f070153;

    public static int ic_favorite_address_default=0x7f070154;

    public static int ic_favorite_address_e=0x7f070155;

    public static int ic_favorite_address_f=0x7f070156;

    public static int ic_favorite_address_g=0x7f070157;

    public static int ic_favorite_address_h=0x7f070158;

    public static int ic_favorite_address_i=0x7f070159;

    public static int ic_favorite_address_j=0x7f07015a;

    public static int ic_favorite_address_k=0x7f07015b;

    public static int ic_favorite_address_l=0x7f07015c;

    public static int ic_favorite_address_m=0x7f07015d;

    public static int ic_favorite_address_n=0x7f07015e;

    public static int ic_favorite_address_o=0x7f07015f;

    public static int ic_favorite_address_p=0x7f070160;

    public static int ic_favorite_address_q=0x7f070161;

    public static int ic_favorite_address_r=0x7f070162;

    public static int ic_favorite_address_s=0x7f070163;

    public static int ic_favorite_address_t=0x7f070164;

    public static int ic_favorite_address_u=0x7f070165;

    public static int ic_favorite_address_v=0x7f070166;

    public static int ic_favorite_address_w=0x7f070167;

    public static int ic_favorite_address_x=0x7f070168;

    public static int ic_favorite_address_y=0x7f070169;

    public static int ic_favorite_address_z=0x7f07016a;

    public static int ic_favorite_selected=0x7f07016b;

    public static int ic_filter=0x7f07016c;

    public static int ic_firmware=0x7f07016d;

    public static int ic_grid_layout_4_active=0x7f07016e;

    public static int ic_grid_layout_4_inactive=0x7f07016f;

  }

}
