package ly.count.android.sdk;

public final class R {

    private R() {

    }

    public final static class layout {
        public final static int star_rating_layout = 0x7f0d011f;

        private layout() {

        }
    }

    public final static class id {
        public final static int ratingBar = 0x7f0a0310;

        private id() {

        }
    }
}
