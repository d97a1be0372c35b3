/*
 * JAXB root element that holds a list of UIToLoad entries, one for each repeated uitoload child
 * element.
 */
package com.me.opstor.common.metadata.device;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class TabToLoad {

    private List<UIToLoad> uiToLoad;

    @XmlElement(name = "uitoload")
    public List<UIToLoad> getUiToLoad() {
        return uiToLoad;
    }

    public void setUiToLoad(List<UIToLoad> uiToLoad) {
        this.uiToLoad = uiToLoad;
    }
}
