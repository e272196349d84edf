package com.ixvono.ujia.api.okdownload;

/**
 * Why a download failed: the HTTP status code of a failed reply, or ERROR_IO (-1) with the
 * exception's message when the connection or the file failed.
 */
public class OkDownloadError {

    public static final int ERROR_IO = -1;

    private final int code;
    private final String message;

    public OkDownloadError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "OkDownloadError{" + "code=" + code + ", message='" + message + '\'' + '}';
    }
}
