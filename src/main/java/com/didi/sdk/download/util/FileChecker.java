package com.didi.sdk.download.util;

/**
 * Lets callers replace the default MD5 comparison with their own file validation.
 */
public interface FileChecker {
    /**
     * check if a file is valid based on your implementation.
     *
     * @param filePath the full path of the file
     * @return true if the file matches the check condition,or false otherwise.
     */
    boolean check(String filePath);
}
