package com.ixvono.ujia.api.okdownload;

/**
 * One download: the url to fetch and the file to write it to. OkDownloadManager keeps the state of
 * each request object, so enqueueing the same object again pauses or restarts it.
 */
public class OkDownloadRequest {

    private final String url;
    private final String filePath;

    private OkDownloadRequest(Builder builder) {
        this.url = builder.url;
        this.filePath = builder.filePath;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public static class Builder {
        private String url;
        private String filePath;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public OkDownloadRequest build() {
            return new OkDownloadRequest(this);
        }
    }
}
