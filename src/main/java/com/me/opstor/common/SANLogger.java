/*
 * Prefixes each message with the logger's name in brackets and forwards it to one of two
 * OpManagerLogger channels. Warnings and exceptions go to SANERR, while info and the finer levels
 * go to SANOUT. Info, warning and exceptions pass level 1, but fine, finer and finest all pass
 * level 4, so those three are indistinguishable in the log.
 */
package com.me.opstor.common;

import com.adventnet.me.opmanager.utils.OpManagerLogger;

public class SANLogger {
    private String logName = null;

    public SANLogger(String name) {
        this.logName = name;
    }

    public void warning(String msg) {
        OpManagerLogger.SANERR.log("["+ this.logName +"]"+msg, 1);

    }
    public void info(String msg) {
        OpManagerLogger.SANOUT.log("["+ this.logName +"]"+msg, 1);

    }
    public void fine(String msg) {
        OpManagerLogger.SANOUT.log("["+ this.logName +"]"+msg, 4);
    }
    public void finest(String msg){
        OpManagerLogger.SANOUT.log("["+ this.logName +"]"+msg, 4);
    }
    public void finer(String msg){
        OpManagerLogger.SANOUT.log("["+ this.logName +"]"+msg, 4);
    }
    public void throwing(Throwable e) {
        OpManagerLogger.SANERR.logException(e, 1);
    }
    public void throwing(String className, String method, Exception e) {
        OpManagerLogger.SANERR.logException(e, 1);
    }


}
