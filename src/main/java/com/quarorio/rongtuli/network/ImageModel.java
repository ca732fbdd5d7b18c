/*
 * Reads one JSON object into a title and a pair of image URLs. A missing title gives null, while a
 * missing url object or either URL throws JSONException to the caller.
 */
package com.quarorio.rongtuli.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One online background, read from an entry of the server's images.json:
 * {"title": ..., "url": {"regular": ..., "small": ...}}.
 */
public class ImageModel {
    private String title;
    private Url url;

    public ImageModel(JSONObject json) throws JSONException {
        // getTitle returns null for an entry without a title.
        title = json.optString("title", null);
        JSONObject urls = json.getJSONObject("url");
        url = new Url(urls.getString("regular"), urls.getString("small"));
    }

    public String getTitle() {
        return title;
    }

    public Url getUrl() {
        return url;
    }

    /**
     * regular is the full-size image, small its thumbnail.
     */
    public static class Url {
        private String regular;
        private String small;

        Url(String regular, String small) {
            this.regular = regular;
            this.small = small;
        }

        public String getRegular() {
            return regular;
        }

        public String getSmall() {
            return small;
        }
    }
}
