package com.norvarel.framework.router;

/**
 * Router settings: the modules whose route tables are loaded, and whether routing is logged.
 */
public class Configuration {
    final boolean debuggable;
    final String[] modules;

    private Configuration(Builder builder) {
        this.debuggable = builder.debuggable;
        this.modules = builder.modules;
    }

    public static class Builder {
        private boolean debuggable;
        private String[] modules = new String[0];

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /**
         * Module names such as "module_qkduser"; each loads the table Module_qkduserRouteTable.
         */
        public Builder registerModules(String... modules) {
            this.modules = modules;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
