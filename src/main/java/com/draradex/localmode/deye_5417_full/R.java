package com.draradex.localmode.deye_5417_full;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int local_deye_5417_bat_bg_color = 2131099974;

        public static int local_deye_5417_bg_divider = 2131099975;

        public static int local_deye_5417_bg_view = 2131099976;

        public static int local_deye_5417_bg_view_black = 2131099977;

        public static int local_deye_5417_bg_window = 2131099978;

        public static int local_deye_5417_card_color = 2131099979;

        public static int local_deye_5417_colorAccent = 2131099980;

        public static int local_deye_5417_colorPrimary = 2131099981;

        public static int local_deye_5417_colorPrimaryDark = 2131099982;

        public static int local_deye_5417_divider_color = 2131099983;

        public static int local_deye_5417_flow_color = 2131099984;

        public static int local_deye_5417_flow_disable_color = 2131099985;

        public static int local_deye_5417_gen_bg_color = 2131099986;

        public static int local_deye_5417_grid_bg_color = 2131099987;

        public static int local_deye_5417_light_blue = 2131099988;

        public static int local_deye_5417_run_status_color = 2131099989;

        public static int local_deye_5417_run_status_color_0 = 2131099990;

        public static int local_deye_5417_run_status_color_1 = 2131099991;

        public static int local_deye_5417_run_status_color_2 = 2131099992;

        public static int local_deye_5417_run_status_color_3 = 2131099993;

        public static int local_deye_5417_run_status_color_4 = 2131099994;

        public static int local_deye_5417_tab_normal_color = 2131099995;

        public static int local_deye_5417_tab_selected_color = 2131099996;

        public static int local_deye_5417_text_default = 2131099997;

        public static int local_deye_5417_text_label_color = 2131099998;

        public static int local_deye_5417_text_secondary = 2131099999;

        public static int local_deye_5417_text_value_color = 2131100000;

        public static int local_deye_5417_text_value_color_white = 2131100001;

        public static int local_deye_5417_theme = 2131100002;

        public static int local_deye_5417_theme_color_primary = 2131100003;

        public static int local_deye_5417_theme_color_primary_dark = 2131100004;

        public static int local_deye_5417_theme_color_primary_trans = 2131100005;

        public static int local_deye_5417_time_picker_divider = 2131100006;

        public static int local_deye_5417_title_color = 2131100007;

        public static int local_deye_5417_transparent = 2131100008;

        public static int local_deye_5417_use_bg_color = 2131100009;

        public static int local_deye_5417_white = 2131100010;

        public static int local_deye_5417_white60 = 2131100011;

        public static int local_deye_5417_window_bg_gray = 2131100012;

        public static int test = 2131100734;
    }

    public static final class dimen {
        private dimen() {}

        public static int local_deye_5417_flow_item_image_size = 2131165486;

        public static int local_deye_5417_flow_item_label_text_size = 2131165487;

        public static int local_deye_5417_flow_item_text_line_height = 2131165488;

        public static int local_deye_5417_flow_item_value_text_size = 2131165489;

        public static int local_deye_5417_flow_line_corner_radius = 2131165490;

        public static int local_deye_5417_flow_line_size = 2131165491;

        public static int local_deye_5417_flow_margin_vertical_size = 2131165492;

        public static int local_deye_5417_flow_view_size = 2131165493;
    }

    public static final class drawable {
        private drawable() {}

        public static int icon_deye_5417_delete = 2131231021;

        public static int icon_flow_map_battery = 2131231022;

        public static int icon_flow_map_battery2 = 2131231023;

        public static int icon_flow_map_consumption = 2131231030;

        public static int icon_flow_map_consumption2 = 2131231031;

        public static int icon_flow_map_dc_ac = 2131231032;

        public static int icon_flow_map_dc_ac2 = 2131231033;

        public static int icon_flow_map_generador = 2131231034;

        public static int icon_flow_map_grid = 2131231035;

        public static int icon_flow_map_grid2 = 2131231036;

        public static int icon_flow_map_mic = 2131231037;

        public static int icon_flow_map_microinverter = 2131231038;

        public static int icon_flow_map_production = 2131231039;

        public static int icon_flow_map_pv = 2131231040;

        public static int icon_flow_map_smart_load = 2131231041;

        public static int icon_flow_map_ups = 2131231042;

        public static int icon_flow_map_ups2 = 2131231043;

        public static int icon_flow_map_usb = 2131231044;

        public static int icon_flow_view_group = 2131231045;

        public static int img = 2131231055;

        public static int local_deye_5417_anim_loading = 2131231201;

        public static int local_deye_5417_arrow_right_white = 2131231202;

        public static int local_deye_5417_bg_dialog = 2131231203;

        public static int local_deye_5417_bg_input = 2131231204;

        public static int local_deye_5417_bg_item_selected = 2131231205;

        public static int local_deye_5417_bg_item_un_selected = 2131231206;

        public static int local_deye_5417_bg_list = 2131231207;

        public static int local_deye_5417_bg_list_bottom = 2131231208;

        public static int local_deye_5417_bg_list_middle = 2131231209;

        public static int local_deye_5417_bg_list_top = 2131231210;

        public static int local_deye_5417_ic_back = 2131231211;

        public static int local_deye_5417_ic_enter = 2131231212;

        public static int local_deye_5417_ic_item_check = 2131231213;

        public static int local_deye_5417_ic_loading = 2131231214;

        public static int local_deye_5417_ic_params_normal = 2131231215;

        public static int local_deye_5417_ic_params_select = 2131231216;

        public static int local_deye_5417_ic_radio_check = 2131231217;

        public static int local_deye_5417_ic_radio_uncheck = 2131231218;

        public static int local_deye_5417_ic_realtime_normal = 2131231219;

        public static int local_deye_5417_ic_realtime_select = 2131231220;

        public static int local_deye_5417_icon_battery_10 = 2131231221;

        public static int local_deye_5417_icon_battery_100 = 2131231222;

        public static int local_deye_5417_icon_battery_100_10 = 2131231223;

        public static int local_deye_5417_icon_battery_100_100 = 2131231224;

        public static int local_deye_5417_icon_battery_100_30 = 2131231225;

        public static int local_deye_5417_icon_battery_100_50 = 2131231226;

        public static int local_deye_5417_icon_battery_100_70 = 2131231227;

        public static int local_deye_5417_icon_battery_10_10 = 2131231228;

        public static int local_deye_5417_icon_battery_10_100 = 2131231229;

        public static int local_deye_5417_icon_battery_10_30 = 2131231230;

        public static int local_deye_5417_icon_battery_10_50 = 2131231231;

        public static int local_deye_5417_icon_battery_10_70 = 2131231232;

        public static int local_deye_5417_icon_battery_30 = 2131231233;

        public static int local_deye_5417_icon_battery_30_10 = 2131231234;

        public static int local_deye_5417_icon_battery_30_100 = 2131231235;

        public static int local_deye_5417_icon_battery_30_30 = 2131231236;

        public static int local_deye_5417_icon_battery_30_50 = 2131231237;

        public static int local_deye_5417_icon_battery_30_70 = 2131231238;

        public static int local_deye_5417_icon_battery_50 = 2131231239;

        public static int local_deye_5417_icon_battery_50_10 = 2131231240;

        public static int local_deye_5417_icon_battery_50_100 = 2131231241;

        public static int local_deye_5417_icon_battery_50_30 = 2131231242;

        public static int local_deye_5417_icon_battery_50_50 = 2131231243;

        public static int local_deye_5417_icon_battery_50_70 = 2131231244;

        public static int local_deye_5417_icon_battery_70 = 2131231245;

        public static int local_deye_5417_icon_battery_70_10 = 2131231246;

        public static int local_deye_5417_icon_battery_70_100 = 2131231247;

        public static int local_deye_5417_icon_battery_70_30 = 2131231248;

        public static int local_deye_5417_icon_battery_70_50 = 2131231249;

        public static int local_deye_5417_icon_battery_70_70 = 2131231250;

        public static int local_deye_5417_icon_off_grid = 2131231251;

        public static int local_deye_5417_icon_on_grid = 2131231252;

        public static int local_deye_5417_shape_bg_corner_black = 2131231253;

        public static int local_deye_5417_shape_bg_corner_top_bat = 2131231254;

        public static int local_deye_5417_shape_bg_corner_top_gen = 2131231255;

        public static int local_deye_5417_shape_bg_corner_top_grid = 2131231256;

        public static int local_deye_5417_shape_bg_corner_top_use = 2131231257;

        public static int local_deye_5417_shape_bg_corner_white = 2131231258;

        public static int local_deye_5417_shape_bg_dot_run_status_color = 2131231259;
    }

    public static final class id {
        private id() {}

        public static int btnCancel = 2131361933;

        public static int btnDebug = 2131361936;

        public static int btnSubmit = 2131361952;

        public static int day = 2131362011;

        public static int etAddressNum = 2131362060;

        public static int etCommandNum = 2131362061;

        public static int etStartAddress = 2131362068;

        public static int etValue = 2131362070;

        public static int flowViewGroup = 2131362089;

        public static int gvValues = 2131362119;

        public static int hour = 2131362126;

        public static int itemDirectory = 2131362157;

        public static int itemTab = 2131362158;

        public static int ivBack = 2131362161;

        public static int ivCatLine = 2131362163;

        public static int ivCheck = 2131362164;

        public static int ivDivider = 2131362165;

        public static int ivEnter = 2131362167;

        public static int ivGen = 2131362168;

        public static int ivGrid = 2131362169;

        public static int ivGroupDivider = 2131362170;

        public static int ivRefresh = 2131362179;

        public static int ivTabIcon = 2131362183;

        public static int ivUse = 2131362185;

        public static int iv_cancel = 2131362188;

        public static int listContainer = 2131362221;

        public static int ll_content = 2131362226;

        public static int lvCatalogList = 2131362239;

        public static int lvItemList = 2131362242;

        public static int lvOptions = 2131362243;

        public static int lvTablist = 2131362245;

        public static int lyContent = 2131362255;

        public static int lyFlow = 2131362257;

        public static int lyLoading = 2131362260;

        public static int lyRefresh = 2131362265;

        public static int lyTab = 2131362268;

        public static int lyTitle = 2131362272;

        public static int min = 2131362311;

        public static int month = 2131362313;

        public static int pbLoading = 2131362397;

        public static int rv_topbar = 2131362450;

        public static int second = 2131362473;

        public static int srOver = 2131362500;

        public static int timepicker = 2131362562;

        public static int tvAlarm = 2131362585;

        public static int tvCancel = 2131362588;

        public static int tvCatName = 2131362589;

        public static int tvChildTitle = 2131362591;

        public static int tvConfirm = 2131362594;

        public static int tvDayBat = 2131362597;

        public static int tvDayGen = 2131362598;

        public static int tvDayGrid = 2131362599;

        public static int tvDayUse = 2131362600;

        public static int tvGroupName = 2131362607;

        public static int tvItemTitle = 2131362611;

        public static int tvOption = 2131362619;

        public static int tvParentTitle = 2131362624;

        public static int tvRunStatus = 2131362631;

        public static int tvSn = 2131362635;

        public static int tvTabTitle = 2131362639;

        public static int tvTime = 2131362641;

        public static int tvTitle = 2131362646;

        public static int tvTotalBat = 2131362647;

        public static int tvTotalGen = 2131362648;

        public static int tvTotalGrid = 2131362649;

        public static int tvTotalUse = 2131362650;

        public static int tvValue = 2131362652;

        public static int tvWorkMode = 2131362656;

        public static int tv_editSetting = 2131362660;

        public static int tv_title = 2131362670;

        public static int view_group_large = 2131362681;

        public static int vpContent = 2131362693;

        public static int year = 2131362715;
    }

    public static final class layout {
        private layout() {}

        public static int local_dy_5417_activity_debug = 2131558564;

        public static int local_dy_5417_activity_main = 2131558565;

        public static int local_dy_5417_activity_single_pager = 2131558566;

        public static int local_dy_5417_adapter_alarm_value = 2131558567;

        public static int local_dy_5417_adapter_catalog_list = 2131558568;

        public static int local_dy_5417_adapter_item_list = 2131558569;

        public static int local_dy_5417_adapter_parmas_catalog_list = 2131558570;

        public static int local_dy_5417_adapter_single_choice = 2131558571;

        public static int local_dy_5417_adapter_tab_list = 2131558572;

        public static int local_dy_5417_fragment_item_list = 2131558573;

        public static int local_dy_5417_fragment_overview = 2131558574;

        public static int local_dy_5417_fragment_parmas = 2131558575;

        public static int local_dy_5417_fragment_realtime = 2131558576;

        public static int local_dy_5417_layout_divider = 2131558577;

        public static int local_dy_5417_layout_title = 2131558578;

        public static int local_dy_5417_pickerview = 2131558579;

        public static int local_dy_5417_widget_eixt = 2131558580;

        public static int local_dy_5417_widget_input_dialog = 2131558581;

        public static int local_dy_5417_widget_input_pwd = 2131558582;

        public static int local_dy_5417_widget_loading = 2131558583;

        public static int local_dy_5417_widget_options_dialog = 2131558584;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int local_dy_5417_btn_back = 2131755196;

        public static int local_dy_5417_btn_back_white = 2131755197;

        public static int local_dy_5417_btn_refresh = 2131755198;

        public static int local_dy_5417_ic_bat = 2131755199;

        public static int local_dy_5417_ic_flow = 2131755200;

        public static int local_dy_5417_ic_flow_bat = 2131755201;

        public static int local_dy_5417_ic_flow_bat_disable = 2131755202;

        public static int local_dy_5417_ic_flow_dcac = 2131755203;

        public static int local_dy_5417_ic_flow_gen = 2131755204;

        public static int local_dy_5417_ic_flow_gen_disable = 2131755205;

        public static int local_dy_5417_ic_flow_gener = 2131755206;

        public static int local_dy_5417_ic_flow_gener_disable = 2131755207;

        public static int local_dy_5417_ic_flow_grid = 2131755208;

        public static int local_dy_5417_ic_flow_grid_disable = 2131755209;

        public static int local_dy_5417_ic_flow_microinv = 2131755210;

        public static int local_dy_5417_ic_flow_microinv_disable = 2131755211;

        public static int local_dy_5417_ic_flow_smartload = 2131755212;

        public static int local_dy_5417_ic_flow_smartload_disable = 2131755213;

        public static int local_dy_5417_ic_flow_upsload = 2131755214;

        public static int local_dy_5417_ic_flow_upsload_disable = 2131755215;

        public static int local_dy_5417_ic_flow_use = 2131755216;

        public static int local_dy_5417_ic_flow_use_disable = 2131755217;

        public static int local_dy_5417_ic_gen = 2131755218;

        public static int local_dy_5417_ic_grid = 2131755219;

        public static int local_dy_5417_ic_overview_normal = 2131755220;

        public static int local_dy_5417_ic_overview_selected = 2131755221;

        public static int local_dy_5417_ic_parameters_normal = 2131755222;

        public static int local_dy_5417_ic_parameters_selected = 2131755223;

        public static int local_dy_5417_ic_realtime_normal = 2131755224;

        public static int local_dy_5417_ic_realtime_selected = 2131755225;

        public static int local_dy_5417_ic_use = 2131755226;
    }

    public static final class string {
        private string() {}

        public static int local_deye_5417_bat_text1 = 2131952511;

        public static int local_deye_5417_bat_text2 = 2131952512;

        public static int local_deye_5417_bat_title = 2131952513;

        public static int local_deye_5417_cancel = 2131952514;

        public static int local_deye_5417_confirm = 2131952515;

        public static int local_deye_5417_disconnect_device = 2131952516;

        public static int local_deye_5417_edit_settings = 2131952517;

        public static int local_deye_5417_error_connect_exception = 2131952518;

        public static int local_deye_5417_error_connect_failed = 2131952519;

        public static int local_deye_5417_error_connect_timeout = 2131952520;

        public static int local_deye_5417_error_enable_notify = 2131952521;

        public static int local_deye_5417_error_mtu = 2131952522;

        public static int local_deye_5417_error_no_service = 2131952523;

        public static int local_deye_5417_error_other = 2131952524;

        public static int local_deye_5417_error_reply_timeout = 2131952525;

        public static int local_deye_5417_exit = 2131952526;

        public static int local_deye_5417_exit_msg = 2131952527;

        public static int local_deye_5417_flow_grid_state_off = 2131952528;

        public static int local_deye_5417_flow_grid_state_on = 2131952529;

        public static int local_deye_5417_flow_label_1 = 2131952530;

        public static int local_deye_5417_flow_label_2 = 2131952531;

        public static int local_deye_5417_flow_label_3 = 2131952532;

        public static int local_deye_5417_flow_label_4 = 2131952533;

        public static int local_deye_5417_flow_label_5 = 2131952534;

        public static int local_deye_5417_flow_label_6 = 2131952535;

        public static int local_deye_5417_flow_label_7 = 2131952536;

        public static int local_deye_5417_flow_label_8 = 2131952537;

        public static int local_deye_5417_flow_label_9 = 2131952538;

        public static int local_deye_5417_flow_title_1 = 2131952539;

        public static int local_deye_5417_flow_title_2 = 2131952540;

        public static int local_deye_5417_gen_text1 = 2131952541;

        public static int local_deye_5417_gen_text2 = 2131952542;

        public static int local_deye_5417_gen_title = 2131952543;

        public static int local_deye_5417_grid_text1 = 2131952544;

        public static int local_deye_5417_grid_text2 = 2131952545;

        public static int local_deye_5417_grid_title = 2131952546;

        public static int local_deye_5417_input_digits = 2131952547;

        public static int local_deye_5417_input_empty = 2131952548;

        public static int local_deye_5417_input_out_range = 2131952549;

        public static int local_deye_5417_input_pwd = 2131952550;

        public static int local_deye_5417_micro_storage_system = 2131952551;

        public static int local_deye_5417_no_permission = 2131952552;

        public static int local_deye_5417_not_support = 2131952553;

        public static int local_deye_5417_open_gps = 2131952554;

        public static int local_deye_5417_overview = 2131952555;

        public static int local_deye_5417_params = 2131952556;

        public static int local_deye_5417_realtime = 2131952557;

        public static int local_deye_5417_sn_title = 2131952558;

        public static int local_deye_5417_title_ble = 2131952559;

        public static int local_deye_5417_title_device_list = 2131952560;

        public static int local_deye_5417_use_text1 = 2131952561;

        public static int local_deye_5417_use_text2 = 2131952562;

        public static int local_deye_5417_use_title = 2131952563;

        public static int local_deye_5417_write_error = 2131952564;

        public static int local_deye_5417_write_failed = 2131952565;

        public static int local_deye_5417_write_success = 2131952566;
    }

    public static final class style {
        private style() {}

        public static int DeYe5417_AppTheme = 2132017479;

        public static int DeYe5417_Dialog = 2132017480;

        public static int DeYe5417_ImageTranslucentPrimaryColorTheme = 2132017481;

        public static int DeYe5417_ImageTranslucentWhiteTheme = 2132017482;

        public static int DeYe5417_TextDefault = 2132017483;

        public static int DeYe5417_TextSecondary_Small = 2132017484;

        public static int DeYe5417_TextTitle = 2132017485;
    }
}
