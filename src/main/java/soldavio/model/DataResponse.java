/*
 * Extends BaseResponse with a nested data object that holds the address as a string.
 */
package soldavio.model;

import soldavio.base.BaseResponse;

/**
 * Reply of the archive host's getFile: the download address of the user's archive file.
 */
public class DataResponse extends BaseResponse {
    public Data data;

    public static class Data {
        public String address;
    }
}
