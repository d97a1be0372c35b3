// Stand-in for the host's data Collector: only its currentDate (date of the current collection day).
package com.adventnet.nms.poll;

import java.util.Date;

public class Collector {

    public static Date currentDate = new Date();
}
