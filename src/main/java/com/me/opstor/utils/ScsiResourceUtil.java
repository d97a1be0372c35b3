/*
 * Collects SCSI device and SCSI adapter details for one managed host and adds them as
 * HostScsiDeviceInfo and HostScsiAdapterInfo rows to a DataObject supplied by the caller.
 * populateHostSCSIInfo must run first, because it stores the host name, IP address, target OS
 * name, device id and DataObject in fields that the later methods read. The route then depends on
 * both the OS this JVM runs on and the target's OS name. A Linux target is read over telnet from
 * /proc. A Windows target is handled only from a Windows JVM, which runs devcon.exe against the
 * remote machine. The resulting rows are only added to the DataObject.
 */
package com.me.opstor.utils;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.me.opstor.common.SANLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ScsiResourceUtil {

    
    SANLogger out = new SANLogger(ScsiResourceUtil.class.getName());

    /**
     * Receives every parsed row through addRow; populateHostSCSIInfo sets it, and the update
     * methods need it set before they are called.
     */
    DataObject dataObject = null;
    /**
     * Written into the DEVICE_ID column of each row so the rows point back to the host; stays -1
     * until populateHostSCSIInfo sets it.
     */
    long deviceId = -1l;
    TelnetProtocolOptionsImpl telnetOpts = null;

    /**
     * OS name of the target host, separate from this JVM's own os.name; it is matched by substring
     * ("Linux", "Windows") to choose how the host is queried.
     */
    String hostOsName = null;
    String moName = null;
    /**
     * Host used for the telnet connection and for devcon's -m: remote-machine argument.
     */
    String ipAddress = null;
    Properties moProps = null;
    
    
    public void populateHostSCSIInfo(Properties moProperties, DataObject dataObj, long devId, String osName) throws Exception {
        moProps = moProperties;
        moName = moProps.getProperty("name");
        ipAddress = moProps.getProperty("ipAddress");
        out.fine("ScsiResourceUtil : populateHostSCSIInfo : MO "+moName +"OS : "+osName);
        this.dataObject = dataObj;
        this.deviceId = devId;
        this.hostOsName = osName;
        
        
        // The choice depends on the OS of the machine running this JVM, not the target; on any
        // other local OS nothing is collected and no rows are added.
        if (System.getProperty("os.name").indexOf("Linux") != -1) {
            processLocalLinux(moProperties.getProperty("modelId"));
        } else if (System.getProperty("os.name").indexOf("Windows") != -1) {
            processLocalWindows(moProperties.getProperty("modelId"));
        }
    }

    void processLocalLinux(String mid) {
        out.fine("ScsiResourceUtil : processLocalLinux : MO "+moName +"OS : "+hostOsName);
        // From a Linux JVM, a Linux target is handled over telnet.
        if (hostOsName.indexOf("Linux") != -1) {
            processRemoteLinux(mid);
        } else if (hostOsName.indexOf("WIN") != -1) {
        }
    }

    void processRemoteLinux(String mid) {
        out.fine("ScsiResourceUtil : processRemoteLinux : MO "+moName +"OS : "+hostOsName);
        // Prompt strings are tried in order, and the first one that lets a session open is kept
        // for the commands that follow.
        String prompts[] = new String[] { ">", "#", "$" };

        boolean connected = false;
        CLIMessage msg = new CLIMessage("");
        CLIMessage response;
        String rsp;
        CLISession sess = null;
        TelnetProtocolOptionsImpl telnetOpts = null;

        // Try each prompt until a telnet session opens
        for (int i = 0; i < prompts.length; i++) {
            // Each attempt builds fresh options on telnet port 23; any exception while opening is
            // logged and the loop moves to the next prompt, so if all three fail, connected stays
            // false and no command is sent.
            try {
                telnetOpts = new TelnetProtocolOptionsImpl();
                telnetOpts.setRemotePort(23);
                telnetOpts.setRemoteHost(ipAddress);
                telnetOpts.setPrompt(prompts[i]);
                msg.setCLIPrompt(prompts[i]);
                telnetOpts.setLoginTimeout(30000);
                sess = new CLISession(telnetOpts);
                sess.open();
                connected = true;

            } catch (Exception exp) {
                out.throwing("ScsiResourceUtil", "populateHostResourceDetails", exp);
                continue;
            }

            // Reached only after open() succeeded, so sess holds the working session.
            break;
        }

        if (connected) {
            try {
                // The device listing runs before the adapter listing; an exception in either one
                // is logged, skips the remaining steps and leaves any rows already added in the
                // DataObject.
                msg.setData("cat /proc/scsi/scsi");
                response = sess.syncSend(msg);
                rsp = response.getData();
                updateLinuxScsiDeviceInfo(rsp);

                msg.setData("cat /proc/pci |grep SCSI");
                response = sess.syncSend(msg);
                rsp = response.getData();
                updateLinuxScsiAdapterInfo(rsp);
                sess.close();
            } catch (Exception e) {
                out.warning("Exception while modelling SCSI Info " + moName);
                out.throwing("ScsiResourceUtil", "processRemoteLinux", e);
            }
        }

    }

    /**
     * Parses /proc/scsi/scsi text into one HostScsiDeviceInfo row per device block, and returns
     * without adding rows when the text contains no "Host" at all.
     */
    public void updateLinuxScsiDeviceInfo(String responseString) throws DataAccessException {
        out.fine("ScsiResourceUtil : updateLinuxScsiDeviceInfo : MO "+moName +"OS : "+hostOsName);
        String tableColumn[] = new String[] {"SCSI_ADAPTER","SCSI_CHANNEL_NO","SCSI_ID","LUN_NO","VENDOR","MODEL","REVISION","TYPE","ANSI_SCSI_REVISION"};
        String patterns[] = new String[] {"Host:","Channel:","Id:","Lun:","Vendor:","Model:","Rev:","Type:","ANSI SCSI revision:"};
        String lineSplitPattern = "Host:";
        
        if(responseString.indexOf("Host")==-1){
            return;
        }
        out.info("SCSI devices available for MO : "+moName);        
        // Splitting on "Host:" puts the text before the first device (an empty string if the text
        // starts with the label) in element 0. That element lacks the other labels and is skipped,
        // so the first real device normally gets SCSI_DEVICE_ID 1.
        String s[] = responseString.split(lineSplitPattern);
                
        for(int j=0;j<s.length;j++){
            // Puts back the label that split removed, so Host: is found by position like the other
            // labels.
            String scsiRow = "Host:"+s[j];
            int idx[] = new int[patterns.length];
            String values[] = new String[patterns.length];
            boolean validRow = true;
            
            // A block missing any of the nine labels is skipped and gets no row.
            for(int h=0;h<patterns.length;h++){
                idx[h] = scsiRow.indexOf(patterns[h]);
                if(idx[h]==-1){
                    validRow = false;
                    break;
                }
            }
            
            
            if(validRow){
                // Each value is the text from its label up to the next label, so the labels must
                // appear in the listed order, and the last value runs to the end of its line.
                // Example: a block with Host: scsi0 Channel: 00 Id: 01 Lun: 00, then Vendor: ATA
                // Model: ST380 Rev: 3.AA, then Type: Direct-Access ANSI SCSI revision: 05 gives
                // scsi0, 00, 01, 00, ATA, ST380, 3.AA, Direct-Access and 05.
                for(int h=0;h<patterns.length;h++){
                    if(h==(patterns.length-1)){
                        values[h] = scsiRow.substring(idx[h]);
                        int x = values[h].indexOf("\n");
                        if(x!=-1){
                            values[h] = values[h].substring(0,x);
                        }
                    }else{
                        values[h] = scsiRow.substring(idx[h], idx[h+1]);
                    }
                    if(values[h]==null) break; 
                    // Removes the label text and the whitespace around the value, including line
                    // breaks that fall between labels.
                    values[h] = values[h].substring(patterns[h].length()).trim();
                }
                Row hostScsiDeviceRow = new Row("HostScsiDeviceInfo");
                hostScsiDeviceRow.set("DEVICE_ID", deviceId);
                for(int colIdx=0;colIdx<tableColumn.length;colIdx++){
                    hostScsiDeviceRow.set(tableColumn[colIdx], values[colIdx]);
                }
                // Uses the split index, not a count of valid blocks, so skipped blocks leave gaps
                // in the ids.
                hostScsiDeviceRow.set("SCSI_DEVICE_ID", new Integer(j));
                dataObject.addRow(hostScsiDeviceRow);
            }
            
        }
        out.fine("ScsiResourceUtil : updateLinuxScsiDeviceInfo Completed: MO "+moName +"OS : "+hostOsName);
    }
    /**
     * Parses /proc/pci lines filtered for SCSI into HostScsiAdapterInfo rows that carry only
     * VENDOR and MODEL.
     */
    public void updateLinuxScsiAdapterInfo(String responseString) throws DataAccessException {
        out.fine("ScsiResourceUtil : updateLinuxScsiAdapterInfo : MO "+moName +"OS : "+hostOsName);
        String lineSplitPattern = "SCSI storage controller:";
        int multipleScsiDeviceAdapter = -1;
        int x = responseString.indexOf("SCSI storage controller:");
        if(x==-1){
            return;
        }
        // Cuts away everything before the first controller label, so element 0 of the split is
        // empty and yields no row, and real adapters start at SCSI_ADAPTER_ID 1.
        responseString=responseString.substring(x);
        out.info("SCSI adapters available for MO : "+moName);        
        String s[] = responseString.split(lineSplitPattern);
        
        for(int j=0;j<s.length;j++){
            String scsiRow = s[j];
            // s1[0] is the text before the first digit, and its last space marks where the vendor
            // ends and the model begins.
            String s1[] = scsiRow.split("[0-9]", 2);     
            if(s1.length>0){
                multipleScsiDeviceAdapter = scsiRow.indexOf("(#");
                // An entry is skipped if it contains "(#", has no space before its first digit, or
                // has no "(rev".
                if(multipleScsiDeviceAdapter==-1){
                    int vendorEnd = s1[0].lastIndexOf(" ", s1[0].length());
                    if(vendorEnd!=-1){
                        // Example: " Adaptec AIC-7892A U160/m (rev 2)." gives s1[0] " Adaptec
                        // AIC-", vendorEnd 8, vendor " Adaptec" and model " AIC-7892A U160/m ";
                        // neither value is trimmed.
                        String vendor = scsiRow.substring(0, vendorEnd);
                        int modelEnd = scsiRow.indexOf("(rev");
                        if(modelEnd!=-1){
                            String model = scsiRow.substring(vendorEnd, modelEnd);
                            Row hostScsiAdapterRow = new Row("HostScsiAdapterInfo");
                            hostScsiAdapterRow.set("DEVICE_ID", deviceId);
                            hostScsiAdapterRow.set("VENDOR", vendor);
                            hostScsiAdapterRow.set("MODEL", model);
                            hostScsiAdapterRow.set("SCSI_ADAPTER_ID", new Integer(j));
                            dataObject.addRow(hostScsiAdapterRow);
                        }
                    }
                }
            }
        }
        out.fine("ScsiResourceUtil : updateLinuxScsiAdapterInfo Completed: MO "+moName +"OS : "+hostOsName);
    }

    /**
     * From a Windows JVM, a Linux target is still read over telnet, while a Windows target is
     * queried with devcon.exe, which must be found on the PATH.
     */
    void processLocalWindows(String mid) {
        out.fine("ScsiResourceUtil : processLocalWindows : MO "+moName +"OS : "+hostOsName);
        if (hostOsName.indexOf("Linux") != -1) {
            processRemoteLinux(mid);
        } else if (hostOsName.indexOf("Windows") != -1) {
            try {
                System.out.println("SCSI Dev List : \n");
                // Devices are listed before adapters; an exception from the device listing skips
                // the adapter listing and is logged instead of thrown.
                updateWindowsScsiDevices();
                System.out.println("SCSI CTRLRS List: \n");
                updateWindowsScsiAdapters();
            } catch (Exception e) {
                out.warning("Exception while modelling SCSI Info : " + moName + " : Check if devcon.exe is installed & included in PATH");
                out.throwing("ScsiResourceUtil", "processLocalWindows", e);
            }
            out.fine("ScsiResourceUtil : processLocalWindows Completed : MO "+moName +"OS : "+hostOsName);
        }

    }
    
    /**
     * Runs devcon find scsi\* against the machine named by ipAddress and turns each output line
     * into a HostScsiDeviceInfo row.
     */
    public void updateWindowsScsiDevices() throws IOException, DataAccessException {
        out.fine("ScsiResourceUtil : updateWindowsScsiDevices : MO "+moName +"OS : "+hostOsName);
        List<String> scsiDevListCmd = new ArrayList<String>();
        scsiDevListCmd.add("devcon.exe");
        // The doubled backslashes in the source become the argument -m:\\ followed by the IP
        // address.
        scsiDevListCmd.add("-m:\\\\" + ipAddress);
        scsiDevListCmd.add("find");
        scsiDevListCmd.add("scsi\\*");
        
        String[] responses = listWindowsDevices(scsiDevListCmd);
        for(int i=0;i<responses.length;i++){
            String response = responses[i];
            // The vendor ends at the first space found from index 1 on, and the model ends where
            // "SCSI" next appears; lines lacking either are skipped. Example: "SEAGATE ST336 SCSI
            // Disk Device" gives VENDOR "SEAGATE", MODEL "ST336 " and TYPE "SCSI Disk Device".
            int modelIdx = response.indexOf(" ",1);
            int devTypeIdx =response.indexOf("SCSI", modelIdx+1);
            if((modelIdx != -1) && (devTypeIdx != -1)){
                Row hostScsiDeviceRow = new Row("HostScsiDeviceInfo");
                hostScsiDeviceRow.set("DEVICE_ID", deviceId);
                hostScsiDeviceRow.set("VENDOR", response.substring(0, modelIdx));
                hostScsiDeviceRow.set("MODEL", response.substring(modelIdx+1, devTypeIdx));
                hostScsiDeviceRow.set("TYPE", response.substring(devTypeIdx,response.length()));
                // Uses the output line index, so skipped lines leave gaps in the ids.
                hostScsiDeviceRow.set("SCSI_DEVICE_ID", new Integer(i));
                dataObject.addRow(hostScsiDeviceRow);
            }
        }
        out.fine("ScsiResourceUtil : updateWindowsScsiDevices Completed: MO "+moName +"OS : "+hostOsName);
    }

    /**
     * Parses the same way as updateWindowsScsiDevices, but runs the findall command and ends the
     * model at "PCI" instead of "SCSI".
     */
    public void updateWindowsScsiAdapters() throws IOException, DataAccessException {
        out.fine("ScsiResourceUtil : updateWindowsScsiAdapters : MO "+moName +"OS : "+hostOsName);
        List<String> scsiCtrlListCmd = new ArrayList<String>();
        scsiCtrlListCmd.add("devcon.exe");
        scsiCtrlListCmd.add("-m:\\\\" + ipAddress);
        // The findall keyword and its quoted value are passed together as a single argument
        // string.
        scsiCtrlListCmd.add("findall =\"SCSIAdapter\"");
        String[] responses = listWindowsDevices(scsiCtrlListCmd);
        for(int i=0;i<responses.length;i++){
            String response = responses[i];
            int modelIdx = response.indexOf(" ",1);
            int devTypeIdx =response.indexOf("PCI", modelIdx+1);
            if((modelIdx != -1) && (devTypeIdx != -1)){
                Row hostScsiAdapterRow = new Row("HostScsiAdapterInfo");
                hostScsiAdapterRow.set("DEVICE_ID", deviceId);
                hostScsiAdapterRow.set("VENDOR", response.substring(0, modelIdx));
                hostScsiAdapterRow.set("MODEL", response.substring(modelIdx+1, devTypeIdx));
                hostScsiAdapterRow.set("TYPE", response.substring(devTypeIdx,response.length()));
                hostScsiAdapterRow.set("SCSI_ADAPTER_ID", new Integer(i));
                dataObject.addRow(hostScsiAdapterRow);
            }
        }
        out.fine("ScsiResourceUtil : updateWindowsScsiAdapters Completed : MO "+moName +"OS : "+hostOsName);
    }
    /**
     * Runs the command through SANUtil.getProcessResponse and splits the returned text on
     * newlines, one array element per line.
     */
    public String[] listWindowsDevices(List<String> command) throws IOException {
        out.fine("ScsiResourceUtil : listWindowsDevices : MO "+moName +"OS : "+hostOsName);
        return SANUtil.getProcessResponse(command, "\n").split("\n");
    }


}
