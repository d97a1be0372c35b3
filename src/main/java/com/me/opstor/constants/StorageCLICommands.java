/*
 * Maps a model id string to the command lines used to query one family of storage system, and
 * stores them in public String fields grouped by element type. A caller passes a
 * StorageCLICommands object to getStorageCommandsForModel, which writes into that argument rather
 * than into the receiver, so one instance can fill another. Each switch case sets only the fields
 * its device family uses. All other fields keep their current value, which is null on a fresh
 * object. Callers then read the fields directly; on a fresh object, a null field means the chosen
 * model has no command for it.
 */
package com.me.opstor.constants;

public class StorageCLICommands {
	
	 /**
	  * Every case of the model switch sets this, so after a call with a known id it is the one
	  * field sure to be non-null.
	  */
	 public String testConnection=null;
	 public String version=null;
	 public String deviceInfo=null;
	 
	 // Cluster
	 public String cluster=null;
	 public String clusterList=null;
	 public String clusterStatus=null;
	 public String clusterStats=null;
	 public String clusterSpace=null;
	 
	 // Control Station
	 public String controlStation=null; 
	 
	 
	 // Storage
	 public String storageSize=null;
	 /**
	  * Cases 53, 65, 66 and 67 set storageInfo; in case 53 it carries a literal <name> token, and
	  * in the uemcli cases it does not.
	  */
	 public String storageInfo=null;
	 public String storageList=null;
	 public String storageGeneral=null;
	 public String storageResource=null;
	 /**
	  * Cases 66 and 67 put the /remote/sys query here, while case 65 puts the same command in
	  * remoteSystem.
	  */
	 public String remoteStorageInfo=null;

	 // File System
	 public String fileSystem=null;
	 public String fileSystemList=null;
	 public String fileSystemStatus=null;
	 
	 // Storage Pool
	 public String storagePool=null;
	 public String storagePoolList=null;
	 public String storagePoolStatus=null;
	 
	 // Disk
	 public String disk=null;
	 public String diskList=null;
	 public String diskStatus=null;

	 // vDisk
	 public String vDisk=null;
	 public String vDiskList=null;
	 public String vDiskStatus=null;

	 // Volume
	 public String volume=null;
	 /**
	  * Set by cases 53, 68 and 61. In 68 it is the bare list, and the volume field holds the <id>
	  * form.
	  */
	 public String volumeList=null;
	 public String volumeStatus=null;
	 public String volumeStats=null;
	 public String volumeSpace=null;

	 // Host
	 public String host=null;
	 public String hostList=null;
	 /**
	  * hostLunList, hostVolumeList and hostGroupAssociationList are set only by case 61.
	  */
	 public String hostLunList=null;
	 public String hostVolumeList=null;
	 public String hostGroupAssociationList=null;
	 public String hoststatus=null;
	 public String hostSpace=null;
	 public String hostStats=null;

	 // Node
	 public String node=null;
	 public String nodeList=null;
	 public String nodeStatus=null;
	 
	 // Battery
	 public String battery=null;
	 public String batteryList=null;
	 public String batteryStatus=null;
	 
	 // SSD
	 public String ssd=null;
	 public String ssdList=null;
	 public String ssdStatus=null;
	 
	 // Fan
	 public String fan=null;
	 public String fanList=null;
	 public String fanStatus=null;
	 
	 // FC Port
	 public String fcport=null;
	 public String fcportList=null;
	 public String fcportStatus=null;
	 
	 // Eth Port
	 public String ethport=null;
	 public String ethportList=null;
	 public String ethportStatus=null;
	 
	 /**
	  * Cases 66 and 67 (/net/port) and 68 (lsportfc) fill port, while case 61 fills portList, so
	  * which field holds the port command depends on the model.
	  */
	 public String port=null;
	 public String portStatus=null;
	 public String portList=null;
	 
	 // iSCSI
	 public String iscsi=null;
	 /**
	  * Set by cases 65, 66 and 67 with the same /net/iscsi/node command.
	  */
	 public String iscsiNode=null;
	 public String iscsiList=null;
	 public String iscsiInitiator=null;
	 //job
	 public String job=null;
	 public String jobList=null;
	 public String jobStatus=null;
	 
	 //nfsShare
	 public String nfsShare=null;
	 public String nfsShareList=null;
	 
	 //cmbshare
	 public String cmbShare=null;
	 public String cmbShareList=null;
	 
	 //sas
	 public String sas=null;
	 public String sasInfo=null;
	 
	 //cifs
	 public String cifs=null;
	 public String cifsList=null;
	 
	 //lun
	 public String lun=null;
	 public String lunList=null;
	 public String lunStatus=null;
	 
	//tier
	 public String tier=null;
	 public String tierList=null;
	 public String tierStatus=null;
	 
	//zone
	 public String zone=null;
	 public String zoneList=null;
	 
	 //Storage Processor
	 public String storageProcessor=null;
	 public String storageProcessorList=null;
	//Storage Profile
	 public String storageProfile=null;
	 public String storageProfileList=null;
	 
	 //Disk Group
	 public String diskGroup=null;
	 public String diskGroupList=null;
	 
	 // Controller
	 public String controller = null;
	 /**
	  * In case 68, controllerList carries <id> and controller is the bare list. That is the
	  * reverse of disk, node, volume, storagePool and host in the same case, where the *List field
	  * is bare and the singular field takes <id>.
	  */
	 public String controllerList = null;
	 public String controllerStatus = null;

	// Host Group
	public String hostGroup = null;
	public String hostGroupSpace = null;
	public String hostGroupList = null;


	 //DataMover
	 public String dataMover=null; //server
	 public String dataMoverList=null;
	 
	 //Virtual DataMover
	 public String virtualdataMover=null;
	 public String virtualdataList=null;
	 
	 //Attached Storage
	 public String attachedStorage=null;
	 
	//IO Group
	 public String ioGroup = null;
	 public String ioGroupList = null;

	//Enclosure
    public String enclosure = null;
    public String enclosureList =null;

	//Event Log
	public String eventLog = null;
	public String eventLogList =null;


	/**
	 * Only case 65 fills this: five command strings taken from other fields, in the order
	 * systemGeneral, storageGeneral, storageInfo, version, remoteSystem.
	 */
	public String[] clusterArr=null;
	
	/**
	 * Only case 65 sets remoteHost; cases 66 and 67 store the same /remote/host command in host.
	 */
	public String remoteHost=null;
	public String systemGeneral=null;
	public String remoteSystem=null;
	/**
	 * The metrics fields are set only by case 65. metricsHist and metricsRt differ only in /hist
	 * versus /rt, and both carry a literal <path> token and -interval 60.
	 */
	public String metrics=null;
	public String metricsRt=null;
	public String metricsHist=null;

	public String snapShot = null;
	public String snapShotList = null;  //To get the list of snapshots


	public String hardware=null;
	/**
	 * hardwareList, networkList and directoryList are set only by case 61.
	 */
	public String hardwareList=null;

	public String network=null;
	public String networkList=null;
	public String networkStatus=null;
	public String networkStats=null;

	/**
	 * Only case 68 sets this, and like eventLog it passes -delim : rather than the comma its other
	 * commands use.
	 */
	public String hostVdiskMap = null;

	public String directoryList = null;

	
	/**
	 * Delegates with a null version, so sCommands ends up filled just as the three-argument form
	 * would fill it for that modelId.
	 */
	public void getStorageCommandsForModel(String modelId ,StorageCLICommands sCommands) throws Exception {
		getStorageCommandsForModel(modelId,sCommands, null);
	}
	/**
	 * Fills sCommands according to modelId. A null id throws an Exception; a non-null id that
	 * matches no case returns normally and changes nothing. Fields a case does not assign are left
	 * as they were, so reusing one object for two models can mix commands from both.
	 */
	public void getStorageCommandsForModel(String modelId ,StorageCLICommands sCommands, String version) throws Exception {

		// The null check has to come before the switch, because a Java switch on a null String
		// throws NullPointerException instead of reaching any case.
		if(modelId != null ) {
			//Based on model id we assign the commands for model type.
			switch (modelId) {
			// Case 53 uses absolute /nas/bin paths; storageInfo, fileSystem and disk keep literal
			// <name> or <disk> tokens in the string.
			case "53" :
				sCommands.testConnection="/nas/bin/nas_cs -i";
				sCommands.cluster="/nas/bin/nas_inventory -info -all";
				sCommands.storageSize="/nas/bin/nas_pool -size -all";
				sCommands.controlStation="/nas/bin/nas_cs -i";
				sCommands.storageInfo="/nas/bin/nas_storage -info <name>";
				sCommands.storageList="/nas/bin/nas_storage -list";
				sCommands.dataMover="/nas/bin/nas_server -info -all";
				sCommands.virtualdataMover="/nas/bin/nas_server -info -vdm -all";
				sCommands.fileSystemList="/nas/bin/nas_fs -list";
				sCommands.fileSystem="/nas/bin/nas_fs -info -size <name>";
				sCommands.storagePool="/nas/bin/nas_pool -info -all";
				sCommands.diskList="/nas/bin/nas_disk -list";
				sCommands.disk="/nas/bin/nas_disk -info <disk>";
				sCommands.volumeList="/nas/bin/nas_volume -info -size -all";
				break;
			case "65" :
				// testConnection and systemGeneral hold the same /sys/general command.
				sCommands.testConnection="uemcli -noHeader /sys/general show -output csv -detail";
				//Cluster
				sCommands.systemGeneral="uemcli -noHeader /sys/general show -output csv -detail";
				sCommands.storageInfo="uemcli -noHeader /sys/info show -output csv -detail";
				sCommands.version="uemcli -noHeader /sys/soft/ver show -output csv -detail";
				sCommands.remoteSystem="uemcli -noHeader /remote/sys show -output csv -detail";
				sCommands.storageGeneral="uemcli -noHeader /stor/general/system show -output csv -detail";
				// The array takes the values the five fields hold at this point, so each of them
				// must be assigned above this line; an assignment moved below it would leave null
				// in that slot.
				sCommands.clusterArr=new String[]{sCommands.systemGeneral,sCommands.storageGeneral,sCommands.storageInfo,sCommands.version,sCommands.remoteSystem};
				//Port
				sCommands.ethport="uemcli -noHeader /net/port/eth show -output csv -detail";
				sCommands.fcport="uemcli -noHeader /net/port/fc show -output csv -detail";
				sCommands.iscsiNode="uemcli -noHeader /net/iscsi/node show -output csv -detail";
				sCommands.storageProcessor="uemcli -noHeader /env/sp show -output csv -detail";
				//Disk
				sCommands.disk="uemcli -noHeader /env/disk show -output csv -detail";
				//Host
				sCommands.remoteHost="uemcli -noHeader /remote/host show -output csv -detail";
				//Volume
				sCommands.lunList="uemcli -noHeader /stor/prov/luns/group show -output csv -detail";
				sCommands.lun="uemcli -noHeader /stor/prov/luns/lun show -output csv -detail";
				//Pool
				sCommands.storagePool="uemcli -noHeader /stor/config/pool show -output csv -detail";
				// tier keeps a literal <id> token as its -pool argument.
				sCommands.tier="uemcli -noHeader /stor/config/pool/tier -pool <id> show -output csv -detail";
				//JOB
				sCommands.job="uemcli -noHeader /sys/task/job show -output csv -detail";
				//Metrics
				sCommands.metrics= "uemcli -noHeader /metrics/metric/show -detail show -output csv -detail";
				sCommands.metricsHist= "uemcli -noHeader /metrics/value/hist -path <path> show -interval 60 -output csv -detail";
				sCommands.metricsRt= "uemcli -noHeader /metrics/value/rt -path <path> show -interval 60 -output csv -detail";
				break;
			case "66" :
				// Here storageGeneral gets the /sys/general command, whereas case 65 puts
				// /stor/general/system in storageGeneral.
				sCommands.testConnection="uemcli -noHeader /sys/general show -output csv -detail";
				sCommands.storageGeneral="uemcli -noHeader /sys/general show -output csv -detail";
				sCommands.storageInfo="uemcli -noHeader /sys/info show -output csv -detail";
				sCommands.version="uemcli -noHeader /sys/soft/ver show -output csv -detail";
				sCommands.remoteStorageInfo="uemcli -noHeader /remote/sys show -output csv -detail";
				sCommands.iscsiNode="uemcli -noHeader /net/iscsi/node show -output csv -detail";
				sCommands.host="uemcli -noHeader /remote/host show -output csv -detail";
				sCommands.storageProcessor="uemcli -noHeader /env/sp show -output csv -detail";
				sCommands.disk="uemcli -noHeader /env/disk show -output csv -detail";
				sCommands.battery="uemcli -noHeader /env/bat show -output csv -detail";
				sCommands.ssd="uemcli -noHeader /env/ssd show -output csv -detail";
				sCommands.storagePool="uemcli -noHeader /stor/config/pool show -output csv -detail";
				sCommands.storageProfile="uemcli -noHeader /stor/config/profile show -output csv -detail";
				sCommands.port="uemcli -noHeader /net/port show -output csv -detail";
				sCommands.vDisk="uemcli -noHeader /stor/prov/iscsi/vdisk show -output csv -detail";
				sCommands.storageResource="uemcli -noHeader /stor/prov/iscsi/res show -output csv -detail";
				sCommands.nfsShare="uemcli -noHeader /stor/prov/sf/nfs show  -output csv -detail";
				sCommands.storageSize="uemcli -noHeader /stor/prov/pool show -output csv -detail";
				break;
			// Case 67 sets every field case 66 sets, with identical strings, and adds lun and
			// diskGroup, so a change to a shared command needs making in both cases.
			case "67":
				sCommands.testConnection="uemcli -noHeader /sys/general show -output csv -detail";
				sCommands.storageGeneral="uemcli -noHeader /sys/general show -output csv -detail";
				sCommands.storageInfo="uemcli -noHeader /sys/info show -output csv -detail";
				sCommands.version="uemcli -noHeader /sys/soft/ver show -output csv -detail";
				sCommands.remoteStorageInfo="uemcli -noHeader /remote/sys show -output csv -detail";
				sCommands.iscsiNode="uemcli -noHeader /net/iscsi/node show -output csv -detail";
				sCommands.host="uemcli -noHeader /remote/host show -output csv -detail";
				sCommands.storageProcessor="uemcli -noHeader /env/sp show -output csv -detail";
				sCommands.disk="uemcli -noHeader /env/disk show -output csv -detail";
				sCommands.battery="uemcli -noHeader /env/bat show -output csv -detail";
				sCommands.ssd="uemcli -noHeader /env/ssd show -output csv -detail";
				sCommands.storagePool="uemcli -noHeader /stor/config/pool show -output csv -detail";
				sCommands.storageProfile="uemcli -noHeader /stor/config/profile show -output csv -detail";
				sCommands.port="uemcli -noHeader /net/port show -output csv -detail";
				sCommands.vDisk="uemcli -noHeader /stor/prov/iscsi/vdisk show -output csv -detail";
				sCommands.storageResource="uemcli -noHeader /stor/prov/iscsi/res show -output csv -detail";
				sCommands.nfsShare="uemcli -noHeader /stor/prov/sf/nfs show  -output csv -detail";
				sCommands.storageSize="uemcli -noHeader /stor/prov/pool show -output csv -detail";
				sCommands.lun="uemcli -noHeader /stor/prov/luns/lun show -output csv -detail";
				sCommands.diskGroup = "uemcli -noHeader /stor/config/dg show -output csv -detail";
				break;
				case "68" :
				// Case 68 commands pass -delim , except eventLog and hostVdiskMap, which pass
				// -delim :; testConnection and clusterList share the lspartnership command.
				sCommands.testConnection= "lspartnership -delim ,";
				sCommands.clusterList = "lspartnership -delim ,";
				sCommands.cluster = "lssystem -delim ,";
				sCommands.controller="lscontroller -delim ,";
				sCommands.controllerList="lscontroller -delim , <id>";
				sCommands.port="lsportfc -delim ,";
				sCommands.diskGroupList = "lsmdisk -delim ,";
				sCommands.diskGroup = "lsmdisk -delim , <name>";
				sCommands.diskList = "lsdrive -delim ,";
				sCommands.disk = "lsdrive -delim , <id>";
				sCommands.nodeList = "lsnodecanister -delim ,";
				sCommands.node = "lsnodecanister -delim , <id>";
				sCommands.volumeList = "lsvdisk -delim ,";
				sCommands.volume = "lsvdisk -delim , <id>";
				sCommands.storagePoolList = "lsmdiskgrp -delim ,";
				sCommands.storagePool = "lsmdiskgrp -delim , <id>";
				sCommands.hostList= "lshost -delim ,";
				sCommands.host = "lshost -delim , <id>";
				sCommands.ioGroup="lsiogrp -delim ,";
				sCommands.enclosure="lsenclosure -delim ,";
				sCommands.eventLog="lseventlog -delim :";
				sCommands.hostVdiskMap= "lshostvdiskmap -delim :";
                break;
				// These strings match the PureStorageConstants commands, and hostGroupList and
				// hostGroupAssociationList run the same command.
				case "61":
					// These are string literals, not references to the PureStorageConstants
					// fields, so editing a command in one class leaves the other unchanged;
					// testConnection and clusterList share one command here.
					sCommands.testConnection = "purearray list --csv";
					sCommands.clusterList = "purearray list --csv" ;
					sCommands.clusterSpace = "purearray list --space --csv" ;
					sCommands.clusterStats = "purearray monitor --csv --historical 1h" ;
					sCommands.controllerList = "purearray list --controller --csv" ;
					sCommands.portList = "pureport list --csv" ;
					sCommands.volumeList = "purevol list --csv" ;
					sCommands.volumeSpace = "purevol list --space --total --csv" ;
					sCommands.volumeStats = "puremonitor --csv --size --total" ;
					sCommands.snapShotList = "purevol list --snap --csv" ;
					sCommands.diskList = "puredrive list --csv --total" ;
					sCommands.hostGroupSpace = "purehgroup list --space --csv" ;
					sCommands.hostGroupList = "purehgroup list --csv" ;
					sCommands.hostSpace = "purehost list --space --csv" ;
					sCommands.hostList = "purehost list --csv" ;
					sCommands.hostLunList =  "purehost list --all --csv" ;
					sCommands.hostGroupAssociationList =  "purehgroup list --csv" ;
					sCommands.hostVolumeList =  "purehgroup list --connect --csv" ;
					sCommands.hardwareList	=	"purehw list --all --csv";
					sCommands.networkList	=	"purenetwork list --csv";
					sCommands.directoryList = "pureds list --csv";
					break;
			}
		}else {
			// Reached only for a null modelId, with "Model id is null" as the whole message.
			throw new Exception("Model id is null");
		}

	}
}
