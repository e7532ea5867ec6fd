/*
 * Holds per-request settings (timeout in milliseconds, force flag, optional label and retry
 * count), which callers read through getters and change only through the nested Builder. DEFAULT
 * carries the field defaults: 10000 ms, no force, no label and 23 retries.
 */
package sdk.model;

/**
 * {@link RequestOptions} instances can be constructed via {@link RequestOptions.Builder}.
 */
public class RequestOptions {

    public static final RequestOptions DEFAULT = new RequestOptions();

    private int timeout = 10000;

    private boolean force = false;

    private String label = null;

    private int retries = 23;

    private RequestOptions() {
    }

    private void copyFrom(final RequestOptions other) {
        this.timeout = other.timeout;
        this.force = other.force;
        this.label = other.label;
        this.retries = other.retries;
    }

    /**
     * Returns the current timeout in {@code millis}.
     */
    public int getTimeout() {
        return this.timeout;
    }

    /**
     * Returns the currently associated "label".
     */
    public String getLabel() {
        return this.label;
    }

    public int getRetries() {
        return this.retries;
    }

    public boolean hasLabel() {
        // A stored label is never empty, because setLabel turns empty strings into null, so a null
        // check alone decides.
        return this.label == null ? false : true;
    }

    public boolean isForce() {
        return this.force;
    }

    public static class Builder {

        private final RequestOptions options = new RequestOptions();

        public Builder setTimeout(int timeout) {
            // Zero is accepted and only negative values are rejected.
            if (timeout < 0) {
                throw new IllegalArgumentException("argument out of range (>=0)");
            }
            this.options.timeout = timeout;
            return this;
        }

        public Builder setLabel(String label) {
            this.options.label = (label == null || label.isEmpty()) ? null : label;
            return this;
        }

        public Builder setForce(boolean force) {
            this.options.force = force;
            return this;
        }

        public RequestOptions build() {
            // Build returns a copy, so later setter calls on the same builder leave options that
            // were already built unchanged.
            RequestOptions options = new RequestOptions();
            options.copyFrom(this.options);
            return options;
        }
    }
}
