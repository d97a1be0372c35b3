/*
 * Sorts a flat list of hardware maps, one map per component, into controller and chassis groups
 * using the dotted name in each map. The constructor stores the list and runs init once. init
 * turns each map into a HardwareObject, files one-part names as controllers or chassis, and wraps
 * two-part names in ControllerComponents or ChassisComponents according to their prefix.
 * Controller parts are also indexed in hardwaredata by controller name and type label, which the
 * per-controller getters read; chassis parts go only into flat lists.
 */
package com.me.opstor.utils.storageapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PureStorageHardwareObject {

    /**
     * Raw input, expected to hold Map elements: init iterates it as Iterator<Map>, so any other
     * element type fails with a ClassCastException during the loop.
     */
    public List hardwaredetails = new ArrayList();
    /**
     * Top-level entries whose whole name starts with CT, or with CH, kept in input order.
     */
    public List<HardwareObject> controllerdetails = new ArrayList<>();
    public List<HardwareObject> chassisdetails = new ArrayList<>();
    /**
     * Every two-part CT or CH entry, including those whose suffix matched no known type.
     */
    public List<ControllerComponents> controllercomponents = new ArrayList<>();
    public List<ChassisComponents> chassiscomponents = new ArrayList<>();
    /**
     * Per-type lists filled by the prefix checks in init; an entry lands in at most one of them.
     */
    public List<ControllerComponents> temperaturecomponentlist = new ArrayList<>();
    public List<ControllerComponents> ethernetcomponentlist = new ArrayList<>();
    public List<ControllerComponents> coolingcomponentlist = new ArrayList<>();
    public List<ControllerComponents> fcComponentlist = new ArrayList<>();
    public List<ControllerComponents> sasComponentlist = new ArrayList<>();
    public List<ControllerComponents> infinibandcomponentlist = new ArrayList<>();
    public List<ChassisComponents> drivelist = new ArrayList<>();
    public List<ChassisComponents> memorylist = new ArrayList<>();
    public List<ChassisComponents> powermodulelist = new ArrayList<>();
    public List<ChassisComponents> chassistemperaturelist = new ArrayList<>();
    /**
     * Maps controller name to type label to components, e.g. CT0 to Ethernet port to [ETH0, ETH1];
     * only CT parents are added, so chassis names are never keys.
     */
    public Map<String, Map<String, List<ControllerComponents>>> hardwaredata = new HashMap<String, Map<String, List<ControllerComponents>>>();

    /**
     * Private, so every instance is built from a list and has init run.
     */
    private PureStorageHardwareObject() {
    }

    public PureStorageHardwareObject(List list) {

        try {
            // Keeps the caller's list object itself, so later changes to it show through
            // hardwaredetails but do not re-run the grouping.
            this.hardwaredetails = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must run after hardwaredetails is set because init reads it; a null list makes
        // iterator() throw NullPointerException here.
        init();
    }

    private void init() {
        // Walks entries in input order; values are taken from each map as plain Objects, so a
        // missing key leaves its field null.
        Iterator<Map> hardware = hardwaredetails.iterator();
        while (hardware.hasNext()) {
            Map data = hardware.next();
            HardwareObject obj = new HardwareObject();
            obj.status = data.get("status");
            obj.name = data.get("name");
            obj.identify = data.get("identify");
            obj.model = data.get("model");
            obj.serial = data.get("serial");
            obj.details = data.get("details");
            obj.speed = data.get("speed");
            obj.voltage = data.get("voltage");
            obj.index = data.get("index");
            obj.temperature = data.get("temperature");
            obj.serial = data.get("serial");
            // Entries without a name are dropped and appear in no list.
            if (obj.name != null) {
                // Names look like "CT0" / "CH0" or "CT0.ETH0" / "CH0.BAY1"
                String[] componentName = obj.name.toString().split("\\.");
                List tempList = null;
                // An empty array only comes from a name made of dots alone, such as ".", because
                // split drops trailing empty strings.
                if (componentName.length == 0) {
                    continue;
                } else if (componentName.length < 2) {
                    String hardawareName = componentName[0];
                    if (hardawareName.startsWith("CH")) {
                        obj.parentType = "Chassis";
                        chassisdetails.add(obj);
                    } else if (hardawareName.startsWith("CT")) {
                        obj.parentType = "Controller";
                        controllerdetails.add(obj);
                    }
                } else {
                    // Reuses the parent's existing inner map, so components from several entries
                    // pile up under the same controller.
                    Map<String, List<ControllerComponents>> listofcomponents;
                    String parentcomponentType = componentName[0];
                    if (hardwaredata.get(parentcomponentType) != null) {
                        listofcomponents = hardwaredata.get(parentcomponentType);
                    } else {
                        listofcomponents = new HashMap<String, List<ControllerComponents>>();
                    }

                    // Only the first two parts are used, so CT0.ETH0.X is filed as ETH0 under CT0.
                    String subcomponentType = componentName[1];
                    if (parentcomponentType.startsWith("CT")) {
                        ControllerComponents comp = new ControllerComponents();
                        comp.obj = obj;
                        comp.name = subcomponentType;
                        comp.controllername = parentcomponentType;
                        comp.parentName = parentcomponentType;
                        // The first matching prefix wins; with no match the type label stays null
                        // and the entry joins no per-type list.
                        if (subcomponentType.startsWith("ETH")) {
                            comp.controllercomponentType = "Ethernet port";
                            ethernetcomponentlist.add(comp);
                        } else if (subcomponentType.startsWith("FAN")) {
                            comp.controllercomponentType = "Cooling fan";
                            coolingcomponentlist.add(comp);

                        } else if (subcomponentType.startsWith("FC")) {
                            comp.controllercomponentType = "Fibre Channel port";
                            fcComponentlist.add(comp);

                        } else if (subcomponentType.startsWith("IB")) {
                            comp.controllercomponentType = "InfiniBand port";
                            infinibandcomponentlist.add(comp);

                        } else if (subcomponentType.startsWith("SAS")) {
                            comp.controllercomponentType = "SAS port";
                            sasComponentlist.add(comp);

                        } else if (subcomponentType.startsWith("TMP")) {
                            comp.controllercomponentType = "Temperature sensor";
                            temperaturecomponentlist.add(comp);

                        }
                        // Worked example: CT0.ETH0 becomes ETH0 with label Ethernet port, joins
                        // ethernetcomponentlist, and is appended to hardwaredata[CT0][Ethernet
                        // port], a list created on first use; an unmatched suffix is stored under
                        // the null key, which HashMap accepts.
                        tempList = listofcomponents.get(comp.controllercomponentType);
                        if (tempList == null) {
                            tempList = listofcomponents.get(comp.controllercomponentType);
                            if (tempList == null) {
                                tempList = new ArrayList();
                            }
                            tempList.add(comp);
                        } else {
                            tempList.add(comp);
                        }
                        listofcomponents.put(comp.controllercomponentType, tempList);
                        // Putting the inner map back registers a newly created map; for a known
                        // parent it is the same map again.
                        hardwaredata.put(parentcomponentType, listofcomponents);
                        controllercomponents.add(comp);
                    } else if (parentcomponentType.startsWith("CH")) {
                        ChassisComponents comp = new ChassisComponents();
                        comp.obj = obj;
                        comp.chassisname = subcomponentType;
                        comp.parentName = parentcomponentType;
                        // The four prefixes cannot overlap, so at most one of these separate
                        // checks matches; an unmatched suffix still goes into chassiscomponents
                        // with a null type label.
                        if (subcomponentType.startsWith("BAY")) {
                            comp.chassiscomponentType = "Storage bay";
                            drivelist.add(comp);
                        }
                        if (subcomponentType.startsWith("NVB")) {
                            comp.chassiscomponentType = "Chassis memory";
                            memorylist.add(comp);
                        }
                        if (subcomponentType.startsWith("PWR")) {
                            comp.chassiscomponentType = "Chassis Power";
                            powermodulelist.add(comp);
                        }
                        if (subcomponentType.startsWith("TMP")) {
                            comp.chassiscomponentType = "Chassis temperature";
                            chassistemperaturelist.add(comp);
                        }
                        chassiscomponents.add(comp);

                    }

                }
            }
        }
    }

    /**
     * The controller must be a key of hardwaredata, which needs at least one two-part CT entry
     * with that parent; otherwise the first get returns null and the chained get throws
     * NullPointerException. Returns null when the controller has no entry of this type.
     */
    public List<ControllerComponents> getTemperaturedetailsForController(String controller) {
        return hardwaredata.get(controller).get("Temperature sensor");
    }

    /**
     * Same lookup and precondition as the temperature getter, with the SAS port label.
     */
    public List<ControllerComponents> getSASportForController(String controller) {
        return hardwaredata.get(controller).get("SAS port");
    }

    public List<ControllerComponents> getInfiniBandportForController(String controller) {
        return hardwaredata.get(controller).get("InfiniBand port");
    }

    public List<ControllerComponents> getFibreChannelportForController(String controller) {
        return hardwaredata.get(controller).get("Fibre Channel port");
    }

    public List<ControllerComponents> getCoolingfanForController(String controller) {
        return hardwaredata.get(controller).get("Cooling fan");
    }

    public List<ControllerComponents> getEthernetportForController(String controller) {
        return hardwaredata.get(controller).get("Ethernet port");
    }

    /**
     * Returns the live list of top-level CT entries, not a copy.
     */
    public List getController() {
        return controllerdetails;
    }

    public List getchassisdetails() {
        return chassisdetails;
    }

    /**
     * Holds one input map's values unchanged; init never fills slot, and it sets parentType only
     * for top-level entries.
     */
    public class HardwareObject {

        public Object status;
        Object slot;
        public Object name;
        public Object temperature;
        public Object index;
        Object identify;
        public Object voltage;
        public Object model;
        public Object speed;
        public Object serial;
        Object details;
        Object parentType;
    }

    /**
     * Inner and non-static, so each instance is bound to the enclosing object; name holds the
     * suffix, and controllername and parentName both hold the parent part.
     */
    public class ControllerComponents {

        public HardwareObject obj;
        public String name;
        public String controllername;
        String controllercomponentType;
        String parentName;
    }

    /**
     * chassisname holds the suffix after the dot; the parent part is in parentName.
     */
    public class ChassisComponents {

        public HardwareObject obj;
        String chassisname;
        String chassiscomponentType;
        public String parentName;
    }
}
