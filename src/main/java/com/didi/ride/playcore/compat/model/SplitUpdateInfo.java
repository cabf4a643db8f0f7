/*
 * Describes one split update as an immutable value. Callers fill a Builder with a path, URL,
 * digests, an availability flag and a size, and build() copies them into a private subclass with
 * final fields whose getters return them unchanged. Callers only ever see the abstract getters,
 * never the implementation type.
 */
package com.didi.ride.playcore.compat.model;

/**
 * It's an abstract value type describing an update of a split.
 */
public abstract class SplitUpdateInfo {

    /**
     * Gets split path
     */
    public abstract String splitPath();

    /**
     * Gets split url address
     */
    public abstract String splitUrl();

    /**
     * Gets split package md5
     */
    public abstract String packageMd5();

    /**
     * Gets split package sha1
     */
    public abstract String packageSha1();

    /**
     * Gets split update availability
     */
    public abstract Boolean updateAvailable();

    /**
     * Gets split size
     */
    public abstract long size();

    /**
     * Each setter returns the builder so calls can be chained. An unset field keeps its default:
     * null for the strings, false for the flag and 0 for the size. build() can be called
     * repeatedly, and each call makes a new instance from the current values.
     */
    public static class Builder {
        private String path;
        private String url;
        private String md5;
        private String sha1;
        private boolean updateAvailable;
        private long size;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setPackageMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setPackageSha1(String sha1) {
            this.sha1 = sha1;
            return this;
        }

        public Builder setUpdateAvailable(boolean updateAvailable) {
            this.updateAvailable = updateAvailable;
            return this;
        }

        public Builder setSize(long size) {
            this.size = size;
            return this;
        }

        public SplitUpdateInfo build() {
            return new SplitUpdateInfoImpl(path, url, md5, sha1, updateAvailable, size);
        }
    }

    /**
     * Every value is final and assigned once in the constructor, so changing the builder
     * afterwards does not affect an instance already built.
     */
    private static class SplitUpdateInfoImpl extends SplitUpdateInfo {
        private final String path;
        private final String url;
        private final String md5;
        private final String sha1;
        private final boolean updateAvailable;
        private final long size;

        SplitUpdateInfoImpl(String path, String url, String md5, String sha1, boolean updateAvailable, long size){
            this.path = path;
            this.url = url;
            this.md5 = md5;
            this.sha1 = sha1;
            this.updateAvailable = updateAvailable;
            this.size = size;
        }

        @Override
        public String splitPath() {
            return path;
        }

        @Override
        public String splitUrl() {
            return url;
        }

        @Override
        public String packageMd5() {
            return md5;
        }

        @Override
        public String packageSha1() {
            return sha1;
        }

        @Override
        public Boolean updateAvailable() {
            // The primitive field is autoboxed here, so this getter never returns null even though
            // its Boolean return type would allow it.
            return updateAvailable;
        }

        @Override
        public long size() {
            return size;
        }
    }
}
