package com.didichuxing.apollo.swarm;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int swarm = 2131233056;
    }

    public static final class string {
        private string() {}

        public static final int label_of_swarm_launcher_bundle_activity = 2131822253;

        public static final int label_of_swarm_launcher_bundle_list_activity = 2131822254;
    }
}
