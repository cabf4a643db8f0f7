/*
 * Serializable pair of a secret key string and a content string for encrypted messages, with
 * getters and setters that perform no checks, so either field may be null.
 */
package com.garmetro.finance.hebe.util.encrypt;

import java.io.Serializable;

/**
 * 加密通讯数据
 */
public class CryptoData implements Serializable {

    private String secretKey;
    private String content;

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Prints both fields, with content starting on its own line.
        return "CryptoData [secretKey=" + secretKey + ",\n content=" + content + "]";
    }

}
