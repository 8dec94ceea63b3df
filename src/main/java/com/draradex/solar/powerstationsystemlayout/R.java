package com.draradex.solar.powerstationsystemlayout;

public final class R {

    public static final class color {
        public static int black = 2131099728;
        public static int purple_200 = 2131100690;
        public static int purple_500 = 2131100691;
        public static int purple_700 = 2131100692;
        public static int teal_200 = 2131100732;
        public static int teal_700 = 2131100733;
        public static int white = 2131100821;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_gradient = 2131230849;
        public static int boat = 2131230857;
        public static int ic_launcher_background = 2131231002;
        public static int ic_launcher_foreground = 2131231003;

        private drawable() {
        }
    }

    public static final class id {
        public static int electrical_layout_view = 2131362053;
        public static int physical_layout_view = 2131362402;
        public static int zoom_layout = 2131362716;

        private id() {
        }
    }

    public static final class layout {
        public static int systemlayout_layout_electrical_group = 2131558707;
        public static int systemlayout_layout_physical_group = 2131558708;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755046;
        public static int ic_launcher_round = 2131755047;
        public static int icon_sytem_layout_optimizer = 2131755098;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131951834;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_PowerStationSystemLayout = 2132017953;

        private style() {
        }
    }

    private R() {
    }
}
