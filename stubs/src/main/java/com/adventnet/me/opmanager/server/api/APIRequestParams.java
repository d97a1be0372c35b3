// Stand-in for the host's APIRequestParams of a REST API call: the servlet response and the response
// being built (resp.prop), which addDeviceResponse writes to the servlet response as JSON.
package com.adventnet.me.opmanager.server.api;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class APIRequestParams {

    /** The response being built. */
    public static class APIResponse {

        public Map<String, Object> prop = new LinkedHashMap<>();

        /** Writes prop as a JSON object to the servlet response (nothing when there is none). */
        public void addDeviceResponse(APIRequestParams params, HttpServletRequest request, HttpServletResponse response)
                throws IOException {
            if (response != null) {
                response.setContentType("application/json");
                response.getWriter().write(new JSONObject(prop).toString());
            }
        }
    }

    public APIResponse resp = new APIResponse();

    public HttpServletResponse response;
}
