/*
 * Gson maps a search, trending or ids reply onto these fields: next is the paging token, and each
 * result's media holds gif and tinygif renditions.
 */
package com.tools.gifapp.datasource.remote;

import java.util.List;

public class Response extends BaseResponse {
    List<Result> results;
    String next;

    static class Result {
        String id;
        String itemurl;
        List<String> tags;
        List<MediaComp> media;
        String title;
    }

    static class Media {
        String preview;
        String url;
        long size;
        int[] dims;
    }

    static class MediaComp {
        Media gif;
        Media tinygif;
    }
}
