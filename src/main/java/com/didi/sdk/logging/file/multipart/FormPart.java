/*
 * One named field of a multipart form: it pairs a body with three part headers,
 * Content-Disposition, Content-Type and Content-Transfer-Encoding, all computed once in the
 * constructor from the body.
 */
package com.didi.sdk.logging.file.multipart;

/**
 * HTTP 多部分实体（混合类型）中的一个单独部分
 */
class FormPart {

    private final String name;
    private final ContentBody body;
    private final Headers headers;

    public FormPart(final String name, final ContentBody body) {
        // The name must be assigned before buildContentDisposition runs below, because that method
        // reads it through getName.
        this.name = name;
        this.body = body;
        this.headers = new Headers();
        headers.addHeader("Content-Disposition", buildContentDisposition(body));
        headers.addHeader("Content-Type", body.getMediaType().toString());
        headers.addHeader("Content-Transfer-Encoding", body.getTransferEncoding());
    }

    private String getName() {
        return this.name;
    }

    public Headers getHeaders() {
        return this.headers;
    }

    public ContentBody getBody() {
        return this.body;
    }

    private String buildContentDisposition(ContentBody body) {
        final StringBuilder buf = new StringBuilder();
        buf.append("form-data; name=\"");
        buf.append(getName());
        buf.append("\"");
        final String fileName = body.getFileName();
        // String bodies pass a null file name. A text field therefore gives form-data; name="age",
        // while a file gives form-data; name="log"; filename="a.log".
        if (fileName != null) {
            buf.append("; filename=\"");
            buf.append(fileName);
            buf.append("\"");
        }
        return buf.toString();
    }

}
