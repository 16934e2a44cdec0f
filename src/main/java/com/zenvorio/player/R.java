package com.zenvorio.player;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int player_radius = 2130903748;
        public static final int video_loop = 2130903967;

        private attr() {
        }
    }

    public static final class drawable {
        public static final int ic_volume_close = 2131165331;
        public static final int ic_volume_open = 2131165332;
        public static final int little_player_icon = 2131165539;
        public static final int shape_bottom_shadow = 2131165581;
        public static final int yl_bg_speed = 2131165670;
        public static final int yl_bg_volume = 2131165671;
        public static final int yl_hybrid_seekbar_bg = 2131165672;
        public static final int yl_little_player_progress = 2131165673;
        public static final int yl_mp_bt_backgound = 2131165674;
        public static final int yl_mp_footbar_background = 2131165675;
        public static final int yl_mp_ic_back_left = 2131165676;
        public static final int yl_mp_ic_center_pause = 2131165677;
        public static final int yl_mp_ic_center_play = 2131165678;
        public static final int yl_mp_ic_expand = 2131165679;
        public static final int yl_mp_ic_progress_thumb = 2131165680;
        public static final int yl_mp_ic_replay = 2131165681;
        public static final int yl_mp_ic_shrink = 2131165682;
        public static final int yl_mp_progress_seekbar_bg = 2131165683;
        public static final int yl_player_replay = 2131165684;
        public static final int yl_player_share = 2131165685;
        public static final int yl_thumb_normal = 2131165686;
        public static final int yl_thumb_small = 2131165687;
        public static final int yl_ugc_seekbar_bg_normal = 2131165688;
        public static final int yl_ugc_seekbar_bg_small = 2131165689;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_expand = 2131230825;
        public static final int btn_speed = 2131230826;
        public static final int btn_video_rate = 2131230827;
        public static final int buffer_container = 2131230828;
        public static final int buffer_progress = 2131230829;
        public static final int container_done = 2131230859;
        public static final int container_error = 2131230860;
        public static final int controller_hybrid = 2131230868;
        public static final int controller_ugc = 2131230869;
        public static final int ic_back = 2131230967;
        public static final int ic_back_done = 2131230968;
        public static final int image_mute = 2131230983;
        public static final int item_text = 2131231007;
        public static final int little_seek_bar = 2131231638;
        public static final int little_video_progress = 2131231639;
        public static final int pgc_controller = 2131231756;
        public static final int play_done_ctrl_layout = 2131231758;
        public static final int play_done_re_layout = 2131231759;
        public static final int play_done_share = 2131231760;
        public static final int play_icon = 2131231761;
        public static final int play_loading = 2131231762;
        public static final int play_time = 2131231763;
        public static final int player_err_retry_text = 2131231765;
        public static final int progress_bar = 2131231772;
        public static final int recycler_view = 2131231783;
        public static final int rl_seek_hint = 2131231790;
        public static final int root_theater = 2131231794;
        public static final int root_touch = 2131231795;
        public static final int sound_view = 2131231835;
        public static final int sun_view = 2131231859;
        public static final int time_container = 2131231918;
        public static final int time_now = 2131231919;
        public static final int time_total = 2131231920;
        public static final int total_time = 2131231935;
        public static final int ugc_seek_progress = 2131232003;
        public static final int ugc_seek_total = 2131232004;
        public static final int ui_container = 2131232005;
        public static final int video_progress = 2131232014;
        public static final int video_title = 2131232015;
        public static final int volume_container = 2131232037;
        public static final int volume_progress = 2131232038;
        public static final int yl_controller = 2131232046;
        public static final int yl_engine_player = 2131232047;
        public static final int yl_full_container = 2131232048;
        public static final int yl_full_state = 2131232049;
        public static final int yl_little_like_double = 2131232050;
        public static final int yl_little_like_single = 2131232051;
        public static final int yl_player_data = 2131232052;

        private id() {
        }
    }

    public static final class layout {
        public static final int ui_player_theater = 2131427643;
        public static final int yl_feed_player_ui = 2131427647;
        public static final int yl_hybrid_player_ui = 2131427648;
        public static final int yl_little_player_ui = 2131427649;
        public static final int yl_mp_layout_play_done_share_view = 2131427650;
        public static final int yl_mp_layout_play_error_view = 2131427651;
        public static final int yl_pgc_pop_selector = 2131427652;
        public static final int yl_pop_item = 2131427653;
        public static final int yl_touch_player_ui = 2131427654;
        public static final int yl_ugc_player_seek = 2131427655;

        private layout() {
        }
    }

    public static final class string {
        public static final int yl_mp_continue_to_play = 2131689700;
        public static final int yl_mp_error_tip = 2131689701;
        public static final int yl_mp_lightness = 2131689702;
        public static final int yl_mp_loading = 2131689703;
        public static final int yl_mp_play_again = 2131689704;
        public static final int yl_mp_retry_text = 2131689705;
        public static final int yl_mp_tip = 2131689706;
        public static final int yl_mp_use_mobile_play = 2131689707;
        public static final int yl_mp_use_mobile_play_tip = 2131689708;
        public static final int yl_mp_volume = 2131689709;
        public static final int yl_mp_wrong_url = 2131689710;

        private string() {
        }
    }

    public static final class style {
        public static final int yl_style_little_progressBar = 2131755749;
        public static final int yl_style_volume_progressBar = 2131755750;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] YLPlayer;
        public static final int YLPlayer_player_radius = 0;
        public static final int YLPlayer_video_loop = 1;

        static {
            YLPlayer = new int[]{2130903748, 2130903967};
        }

        private styleable() {
        }
    }
}
