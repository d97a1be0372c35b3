// Stand-in for the host's MSP CustomerSelection. This is not an MSP server: there is no selection.
package com.adventnet.me.itom.framework.msp;

public class CustomerSelection {

    public static CustomerSelection getCustomerSelection() {
        return null;
    }

    public long getSelCustomerId() {
        return -1L;
    }

    public long getRegionId() {
        return -1L;
    }
}
