/*
 * Holds read-only SDK settings that only the nested Builder can fill, since the fields are private
 * and have no setters. The Builder keeps the application context and default tag, name and flags.
 * On build it copies these values, strips whitespace from the name and falls back to the
 * application label when the name ends up empty.
 */
package sdk.api;

import android.content.Context;

/**
 * SDK configuration instances can be created via the SDK configuration Builder
 * {@link Builder}.
 */
public final class SdkConfig {

    private Context context;
    private String tag;
    private boolean debugMode;
    private String name;
    private boolean logEnabled;

    public final Context getContext() {
        return context;
    }

    public final String getName() {
        return name;
    }

    public final String getTag() {
        return tag;
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    public final boolean isLogEnabled() {
        return logEnabled;
    }

    public static class Builder {

        private final Context context;

        private String tag = "Argo";

        private boolean debugMode = false;

        private String name = "";

        private boolean logEnabled = false;

        /**
         * Constructs a new builder over the application context of the specified {@link Context}.
         *
         * @param context The Android context
         */
        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("'null' argument");
            }
            // Keeping the application context rather than the caller's context stops the config
            // from holding a shorter-lived context such as an Activity.
            this.context = context.getApplicationContext();
            if (this.context == null) {
                throw new IllegalArgumentException("invalid context - getApplicationContext() returned 'null'");
            }
        }

        private String stripWhitespace(String mem) {
            // Removes every whitespace run, not only at the ends; for example " My App " becomes
            // "MyApp", and null or empty input gives "".
            return (mem == null || mem.isEmpty()) ? "" : mem.replaceAll("\\s+", "");
        }

        public SdkConfig build() {
            SdkConfig config = new SdkConfig();
            config.context = this.context;
            config.debugMode = this.debugMode;
            config.name = this.stripWhitespace(this.name);
            // A name made only of whitespace strips to empty, so it also falls back to the label.
            if (config.name.isEmpty()) {
                // Fall back to the label of the application:
                config.name = this.stripWhitespace(
                        context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()
                );
            }
            config.tag = this.tag;
            config.logEnabled = this.logEnabled;
            return config;
        }
    }
}
