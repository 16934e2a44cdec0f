package tv.draralio.media.player_armv7a;

public final class R {

    public static final class string {
        public static final int ijkplayer_dummy = 2131689542;

        private string() {
        }
    }

    private R() {
    }
}
