package com.bumptech.glide.annotation.compiler;

/**
 * Index class that lets Glide's annotation processor find GlideAnimationModule.
 */
public class GlideIndexer_GlideModule_com_didi_sdk_webp_bucket_module_GlideAnimationModule {}
