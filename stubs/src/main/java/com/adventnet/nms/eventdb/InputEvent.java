// Stand-in for the host's InputEvent: an event given as properties (entity, source, severity,
// category, text, time).
package com.adventnet.nms.eventdb;

import java.util.Properties;

public class InputEvent {

    private Properties properties = new Properties();

    public InputEvent() {
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    Properties getProperties() {
        return properties;
    }
}
