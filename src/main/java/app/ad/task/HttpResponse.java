/*
 * Holds the status code, headers and body text of one HTTP response; AdListResponseHandler reads
 * only the body, through getBody. The constructor leaves inputStream null and responseType 0, and
 * toString prints all five fields, the body included.
 */
package app.ad.task;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HttpResponse {
    public String body;
    public int code;
    public Map<String, List<String>> headers;
    public InputStream inputStream;
    public int responseType;

    public HttpResponse(String response, Map<String, List<String>> headers, int statusCode) {
        this.body = response;
        this.headers = headers;
        this.code = statusCode;
    }

    public int getCode() {
        return this.code;
    }

    public String getBody() {
        return this.body;
    }

    @Override
    public String toString() {
        return "PCResponse{response='" + this.body + '\'' + ", headers=" + this.headers + ", code=" + this.code + ", inputStream=" + this.inputStream + ", responseType=" + this.responseType + '}';
    }
}
