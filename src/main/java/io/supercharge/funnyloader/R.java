package io.supercharge.funnyloader;

public final class R {
    private R() {}

    public static final class array {
        public static final int funny_quotes = 2130903040;
        private array() {}
    }

    public static final class attr {
        public static final int funny_animation_duration = 2130968934;
        public static final int funny_postfix = 2130968935;
        public static final int funny_prefix = 2130968936;
        private attr() {}
    }

    public static final class styleable {
        public static final int FunnyLoader_funny_animation_duration = 0;
        public static final int FunnyLoader_funny_postfix = 1;
        public static final int FunnyLoader_funny_prefix = 2;
        public static final int[] FunnyLoader = {
            R.attr.funny_animation_duration, R.attr.funny_postfix, R.attr.funny_prefix
        };
        private styleable() {}
    }

}
