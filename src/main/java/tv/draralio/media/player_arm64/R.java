package tv.draralio.media.player_arm64;

public final class R {

    public static final class string {
        public static final int ijkplayer_dummy = 2131689542;

        private string() {
        }
    }

    private R() {
    }
}
