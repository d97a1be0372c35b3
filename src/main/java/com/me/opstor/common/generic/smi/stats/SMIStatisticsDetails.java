/*
 * Plain record of I/O statistics for one SMI instance, with every value kept as a string:
 * kilobytes read, written and transferred; read, write, total, read-hit and write-hit I/O counts;
 * and a timestamp. No code here parses or derives values, so totalIos and kbTransferred hold
 * whatever the setters receive and are not computed from their read and write parts.
 */
package com.me.opstor.common.generic.smi.stats;

/**
 * Implements the empty StatisticsInfo interface so it can be passed around as that type.
 */
public class SMIStatisticsDetails implements StatisticsInfo {
    /**
     * instanceName and instanceId are separate fields; neither is derived from the other or from
     * elementName.
     */
    private String instanceName;
    private String instanceId;
    private String elementName;
    /**
     * Counters are strings, so a caller that adds or compares them must parse them first and
     * handle null or non-numeric text.
     */
    private String kbRead;
    private String kbWritten;
    private String kbTransferred;
    private String readIos;
    private String writeIos;
    private String totalIos;
    /**
     * Stored as the text the setter receives, with no parsing or time zone handling.
     */
    private String statisticsTime;
    private String readHitIos;
    private String writeHitIos;

    public String getReadHitIos() {
        return readHitIos;
    }

    public void setReadHitIos(String readHitIos) {
        this.readHitIos = readHitIos;
    }

    public String getWriteHitIos() {
        return writeHitIos;
    }

    public void setWriteHitIos(String writeHitIos) {
        this.writeHitIos = writeHitIos;
    }

    public String getStatisticsTime() {
        return statisticsTime;
    }

    public void setStatisticsTime(String statisticsTime) {
        this.statisticsTime = statisticsTime;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getKbRead() {
        return kbRead;
    }

    public void setKbRead(String kbRead) {
        this.kbRead = kbRead;
    }

    public String getKbWritten() {
        return kbWritten;
    }

    public void setKbWritten(String kbWritten) {
        this.kbWritten = kbWritten;
    }

    public String getKbTransferred() {
        return kbTransferred;
    }

    public void setKbTransferred(String kbTransferred) {
        this.kbTransferred = kbTransferred;
    }

    public String getReadIos() {
        return readIos;
    }

    public void setReadIos(String readIos) {
        this.readIos = readIos;
    }

    public String getWriteIos() {
        return writeIos;
    }

    public void setWriteIos(String writeIos) {
        this.writeIos = writeIos;
    }

    public String getTotalIos() {
        return totalIos;
    }

    public void setTotalIos(String totalIos) {
        this.totalIos = totalIos;
    }


    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    /**
     * Prints the instance name and ID and six counters. elementName, statisticsTime and the two
     * hit counters are left out, so these log lines do not show them.
     */
    @Override
    public String toString() {
        return "\nSTATISTICS INFO :" +
                "Instacen name :" + instanceName +
                "|| Instance Id :" + instanceId +
                " || KiloBytes Read :" + kbRead +
                " || KiloBytes Written :" + kbWritten +
                " || Kilo Bytes Transferred:" + kbTransferred +
                " || Read Ios :" + readIos +
                " || Write Ios :" + writeIos +
                " || Total Ios :" + totalIos;

    }
}
