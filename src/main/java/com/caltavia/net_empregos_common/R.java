package com.caltavia.net_empregos_common;

public final class R {
    private R() {

    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f070054;

        private dimen() {

        }
    }
}
