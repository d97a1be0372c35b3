/*
 * Plain holder for two severity strings, one used when a component is added and one when it is
 * deleted. The bean property names follow the accessor spelling, deleteComponentSevertiy.
 */
package com.me.opstor.common.metadata.device;

public class Severity {
    private String addComponentSeverity;
    private String deleteComponentSevertiy;

    public String getAddComponentSeverity() {
        return addComponentSeverity;
    }

    public void setAddComponentSeverity(String addComponentSeverity) {
        this.addComponentSeverity = addComponentSeverity;
    }

    public String getDeleteComponentSevertiy() {
        return deleteComponentSevertiy;
    }

    public void setDeleteComponentSevertiy(String deleteComponentSevertiy) {
        this.deleteComponentSevertiy = deleteComponentSevertiy;
    }
}
