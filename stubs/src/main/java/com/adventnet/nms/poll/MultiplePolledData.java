// Stand-in for the host's MultiplePolledData: a PolledData with values per instance.
package com.adventnet.nms.poll;

public class MultiplePolledData extends PolledData {

    public MultiplePolledData() {
    }
}
