package com.zenvorio.common;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int autoStart = 0x7f030039;
        public static final int uiStyle = 0x7f03039a;

    }

    public static final class drawable {
        private drawable() {
        }

        public static final int bg_toast = 0x7f070063;

    }

    public static final class id {
        private id() {
        }

        public static final int loading = 0x7f0803a4;
        public static final int module_view_toast_message = 0x7f0803b0;
        public static final int module_view_toast_root = 0x7f0803b1;
        public static final int root_layout = 0x7f080431;

    }

    public static final class layout {
        private layout() {
        }

        public static final int refresh_head_layout = 0x7f0b0121;
        public static final int view_toast = 0x7f0b013d;

    }

    public static final class style {
        private style() {
        }

        public static final int Dialog = 0x7f1000e7;
        public static final int DialogFloating = 0x7f1000ea;
        public static final int TransparentDialog = 0x7f100211;

    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] JellyLayout = {0x7f03039a};
        public static final int[] LoadingView = {0x7f030039};
        public static final int JellyLayout_uiStyle = 0;
        public static final int LoadingView_autoStart = 0;

    }
}
