/*
 * state and age are strings while adult is an int, so state is compared with the string "1" and
 * adult with the number 1.
 */
package soldavio.response;

import soldavio.base.BaseResponse;

/**
 * Reply of the real name request: data.state "1" when the name and id card are accepted, with
 * the age and the adult flag (1 adult) read from the id card.
 */
public class ApiResponse extends BaseResponse {
    public RealNameData data;

    public static class RealNameData {
        public String state;
        public String age;
        public int adult;
    }
}
