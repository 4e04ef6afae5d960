package org.cocos2dx.lib;

public final class R {
    private R() {
        // Prevents construction of this class.
    }

    public static final class string {
        private string() {
            // Prevents construction of this class.
        }

        public static final int done;
        public static final int go;
        public static final int next;
        public static final int search;
        public static final int send;

        static {
            done = 2131623991;
            go = 2131623995;
            next = 2131624005;
            search = 2131624077;
            send = 2131624079;
        }
    }
}
