/*
 * Describes one installable module split (name, file path, version, enabled flag, size) through an
 * abstract read-only view, with a fluent builder as the way to create instances. On build, the
 * builder copies its current fields into a private subclass whose fields are all final. Setter
 * calls made after build therefore do not change objects already built.
 */
package com.didi.ride.playcore.compat.model;

public abstract class SplitInfo {

    public abstract String getModuleName();

    public abstract String getFilePath();

    public abstract String getVersion();

    public abstract Boolean getEnabled();

    public abstract long getSize();

    /**
     * Each setter returns the builder for chaining; fields never set stay null, false or 0, and
     * build does not check them.
     */
    public static class SplitUpdateBuilder {
        private String moduleName;
        private String filePath;
        private String checksum;
        private String version;
        private boolean enabled;
        private long size;

        public SplitUpdateBuilder setModuleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public SplitUpdateBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public SplitUpdateBuilder setChecksum(String checksum) {
            this.checksum = checksum;
            return this;
        }

        public SplitUpdateBuilder setVersion(String version) {
            this.version = version;
            return this;
        }

        public SplitUpdateBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public SplitUpdateBuilder setSize(long size) {
            this.size = size;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new, independent value from the
         * builder's fields at that moment.
         */
        public SplitInfo build() {
            return new InstallInfoValue(moduleName, filePath, checksum, version, enabled, size);
        }
    }

    /**
     * All fields are final and assigned once in the constructor, so an instance never changes
     * after build.
     */
    private static class InstallInfoValue extends SplitInfo {
        private final String moduleName;
        private final String filePath;
        private final String checksum;
        private final String version;
        private final boolean enabled;
        private final long size;

        InstallInfoValue(String moduleName, String filePath, String checksum, String version,
                boolean enabled, long size) {
            this.moduleName = moduleName;
            this.filePath = filePath;
            this.checksum = checksum;
            this.version = version;
            this.enabled = enabled;
            this.size = size;
        }

        @Override
        public String getModuleName() {
            return moduleName;
        }

        @Override
        public String getFilePath() {
            return filePath;
        }

        @Override
        public String getVersion() {
            return version;
        }

        /**
         * Boxes the primitive flag, so the result is never null.
         */
        @Override
        public Boolean getEnabled() {
            return enabled;
        }

        @Override
        public long getSize() {
            return size;
        }
    }

}
