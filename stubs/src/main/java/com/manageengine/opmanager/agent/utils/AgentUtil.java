// Stand-in for the host's AgentUtil: the parameters of a web request as Properties (first value of each).
package com.manageengine.opmanager.agent.utils;

import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class AgentUtil {

    public static Properties getRequestParameters(HttpServletRequest request) {
        Properties p = new Properties();
        for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet()) {
            if (e.getValue() != null && e.getValue().length > 0 && e.getValue()[0] != null) {
                p.setProperty(e.getKey(), e.getValue()[0]);
            }
        }
        return p;
    }
}
