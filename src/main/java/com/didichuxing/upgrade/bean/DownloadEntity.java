/*
 * Holds what the downloader needs for one update package: a URL for either the full APK or a
 * patch, plus the sizes and MD5 values of both. parseResponseToEntity picks which kind is fetched
 * from an UpdateResponse and fills every field through the nested Builder.
 */
package com.didichuxing.upgrade.bean;

import android.text.TextUtils;

public class DownloadEntity {

    public String downloadUrl;

    public long apkSize;

    public String apkMD5;

    public long patchSize;

    public String patchMD5;

    /**
     * True when downloadUrl is the full APK; false when it is a patch.
     */
    public boolean isApk;

    public static DownloadEntity parseResponseToEntity(UpdateResponse updateResponse){
        if(updateResponse == null){
            return null;
        }
        // An empty or null patchUrl means no patch is offered, so the full APK is fetched. For
        // example, patchUrl "" gives isApk true and url = apkUrl. Both size and MD5 pairs are
        // copied either way.
        boolean isApk = TextUtils.isEmpty(updateResponse.patchUrl);
        String url;
        if(isApk){
            url = updateResponse.apkUrl;
        }else{
            url = updateResponse.patchUrl;
        }
        String patchMD5 = updateResponse.patchMd5;
        String apkMD5 = updateResponse.apkMD5;
        long patchSize = updateResponse.patchSize;
        long apkSize = updateResponse.apkSize;
        DownloadEntity.Builder builder = new Builder();
        DownloadEntity entity = builder.isApk(isApk).apkMd5(apkMD5).apkSize(apkSize).patchMd5(patchMD5).patchSize(patchSize).url(url).builder();
        return entity;
    }

    public static class Builder{
        private DownloadEntity entity;

        public Builder(){
            entity = new DownloadEntity();
        }

        public Builder url(String url){
            entity.downloadUrl = url;
            return this;
        }

        public Builder apkSize(long apkSize){
            entity.apkSize = apkSize;
            return this;
        }

        public Builder apkMd5(String apkMd5){
            entity.apkMD5 = apkMd5;
            return this;
        }

        public Builder patchSize(long patchSize){
            entity.patchSize = patchSize;
            return this;
        }

        public Builder patchMd5(String patchMd5){
            entity.patchMD5 = patchMd5;
            return this;
        }

        public Builder isApk(boolean isApk){
            entity.isApk = isApk;
            return this;
        }

        /**
         * Returns the same instance the setters changed, so later setter calls on this Builder
         * also alter an entity already handed out.
         */
        public DownloadEntity builder(){
            return entity;
        }
    }
}
