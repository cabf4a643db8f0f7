/*
 * Fluent builder for a multipart form-data body. File sections and text fields are wrapped in a
 * ContentBody, turned into FormPart objects and appended in the order of the calls. Every adder
 * returns the same builder, so calls can be chained, and build hands the charset, the boundary and
 * the part list to MultipartBody.
 */
package com.didi.sdk.logging.file.multipart;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于构建混合表单-数据请求体的构建类
 */
public class MultipartBuilder {

    /**
     * Unset by default; in that case build passes null on to MultipartBody.
     */
    private Charset charset;
    private String boundary;
    private final List<FormPart> parts = new ArrayList<FormPart>();

    public MultipartBuilder() {
    }

    public Charset getCharset() {
        return this.charset;
    }

    /**
     * 设置 http 混合类型字符集
     */
    public MultipartBuilder setCharset(final Charset charset) {
        this.charset = charset;
        return this;
    }

    public String getBoundary() {
        return this.boundary;
    }

    /**
     * 设置 http 混合类型表单边界符
     */
    public MultipartBuilder setBoundary(final String boundary) {
        this.boundary = boundary;
        return this;
    }

    private MultipartBuilder addPart(final FormPart part) {
        this.parts.add(part);
        return this;
    }

    private MultipartBuilder addNamedPart(final String name, final ContentBody contentBody) {
        return addPart(new FormPart(name, contentBody));
    }

    /**
     * 文件部分数据添加
     *
     * @param name     字段
     * @param file     文件 {@link File}
     */
    public MultipartBuilder addFileSection(final String name, final File file, final long startPos, final long endPos) {
        // SectionFileContentBody checks the range and throws IllegalArgumentException unless 0 <=
        // startPos < endPos. The media type comes from MediaType.fromFile.
        return addNamedPart(name, new SectionFileContentBody(file, MediaType.fromFile(file), startPos, endPos));
    }

    /**
     * 表单部分数据添加
     *
     * @param name       字段
     * @param value      值
     */
    public MultipartBuilder addFormField(final String name, final Object value) {
        return addFormFieldWithType(name, value, MediaType.TEXT_PLAIN);
    }

    private MultipartBuilder addFormFieldWithType(final String name, final Object value,
                                                  final MediaType mediaType) {
        // String.valueOf turns a null value into the text "null" and the number 42 into "42". The
        // text is then encoded with the charset of the given media type.
        return addNamedPart(name, new StringContentBody(String.valueOf(value), mediaType));
    }

    /**
     * 构建化表单-数据实体的信息
     *
     * @return the created instance
     */
    public MultipartBody build() {
        // A boundary is generated only when none was set, so a fixed boundary stays the same
        // across builds. The builder's own list object is the one handed to the body.
        final String actualBoundary = (this.boundary != null) ? this.boundary : MultipartBody.generateBoundary();
        return new MultipartBody(this.charset, actualBoundary, this.parts);
    }

}
