/*
 * Looks up a URL's rule; HttpValidator prefers it over RequestTemplate.
 */
package com.didi.tr.validator;

public interface TemplateFinder {
    public VerificationRule findTemplate(String url);
}
