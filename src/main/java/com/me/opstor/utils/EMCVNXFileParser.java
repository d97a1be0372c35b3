/*
 * Turns the text output of storage CLI commands into model objects held by an EMCVNXFileInfo, with
 * one parse method per kind of object. Most methods cut the text into blocks with
 * splitStringToList and turn each block into a key/value map through the shared CLIParser. They
 * then match keys to setters on a new inner-class model and store the finished list in a field of
 * the EMCVNXFileInfo. Disk output is read as a column table by parseListInformation, and CIFS
 * output is cut and read line by line. The two link methods need file-system and storage-pool
 * models whose disks, clients and members are already filled. Failures are mostly logged and
 * skipped block by block rather than thrown.
 */
package com.me.opstor.utils;

import com.me.opstor.common.SANLogger;
import com.me.opstor.engine.cli.parser.CLIParser;
import com.me.opstor.engine.cli.parser.CLIParserImpl;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileAttachedStorage;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileCIFS;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileCheckPoint;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileControlStation;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileDataMover;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileDeduplication;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileDisk;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileEnvironment;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileMirrorView;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileReplicate;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileStoragePool;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileStoragePoolFSLink;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileStoragePoolVolumeLink;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileSystem;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileSystemDiskLink;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileVirtualDataMover;
import com.me.opstor.utils.EMCVNXFileInfo.EMCVNXFileVolume;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class EMCVNXFileParser {
	/**
	 * One parser instance serves every method. Each call hands it one block of text plus
	 * separators. The key tests below expect keys in lower case without spaces (for example
	 * standbylocation), so keys in any other form match no setter and are ignored.
	 */
	private CLIParser cliParser = new CLIParserImpl();

	/**
	 * Reads the whole control-station text as one key/value map and fills a single
	 * EMCVNXFileControlStation. That station becomes the only element of
	 * vnxFile.contolStationList. Short keys such as location, version and status are matched with
	 * equals. Longer ones are matched with indexOf, so any key that merely contains ipv4address
	 * still reaches setIpV4Address.
	 */
	protected void parseControlStration(String controlStationString, EMCVNXFileInfo vnxFile) {

		out.info("[EMCVNXFileParse - parseControlStration ] Parsing Control Station  string \n"
				+"Control Station String :"+controlStationString);
		try{
			// No block splitting is done here. The whole string is handed over as one unit, with
			// null for both trailing separators, unlike the comma and colon that the list parsers
			// pass.
			Map<String,String> controlStationProps = cliParser.getPropMapFromString(controlStationString, "=", null, null);
			EMCVNXFileControlStation primaryControlStation = vnxFile.new EMCVNXFileControlStation();
			List<EMCVNXFileControlStation> controlStationList = new ArrayList<EMCVNXFileControlStation>();
			// standbylocation and location are both exact tests, so the standby location never
			// lands in setLocation. An indexOf test such as hostname accepts any key containing
			// that text. If two keys reach the same setter, the one iterated later in the map
			// wins.
			for(Entry<String,String> entry : controlStationProps.entrySet()){
				try{
					if(entry.getKey().indexOf("hostname") != -1){
						primaryControlStation.setHostName(entry.getValue());
					}
					else if(entry.getKey().equals("standbylocation")){
						primaryControlStation.setStandByLocation(entry.getValue());
					}
					else if(entry.getKey().indexOf("standbystatus") != -1){
						primaryControlStation.setStandByStatus(entry.getValue());	
					}
					else if(entry.getKey().equals("location")){
						primaryControlStation.setLocation(entry.getValue());
					}
					else if(entry.getKey().equals("version")){
						primaryControlStation.setVersion(entry.getValue());
					}
					else if(entry.getKey().indexOf("ipv4address") != -1){
						primaryControlStation.setIpV4Address(entry.getValue());
					}
					else if(entry.getKey().indexOf("ipv6address") != -1){
						primaryControlStation.setIpV6Address(entry.getValue());	
					}
					else if(entry.getKey().indexOf("ipv4gateway") != -1){
						primaryControlStation.setIpV4Gateway(entry.getValue());
					}
					else if(entry.getKey().indexOf("ipv4netmask") != -1){
						primaryControlStation.setIpV4NetMask(entry.getValue());
					}
					else if(entry.getKey().indexOf("ipv6gateway") != -1){
						primaryControlStation.setIpV6Gateway(entry.getValue());
					}
					else if(entry.getKey().indexOf("dnsdomain") != -1){
						primaryControlStation.setDnsDomain(entry.getValue());
					}
					else if(entry.getKey().indexOf("dnsservers") != -1){
						primaryControlStation.setDnsServer(entry.getValue());
					}
					else if(entry.getKey().equals("status")){
						primaryControlStation.setStatus(entry.getValue());
					}
				}
				catch(Exception e){
					// A failing setter skips only this one entry. The loop goes on, and the
					// station is still stored with whatever fields were set before the failure.
					out.throwing(e);
					out.warning("[EMCVNXFileParser - getControlStation ] Exception while creation object for control Station String :"+entry+":Message:"+e.getMessage());
				}
			}
			// The list is rebuilt on every successful call and holds exactly one station. This is
			// true even when no key matched; in that case none of the station's setters were
			// called.
			controlStationList.add(primaryControlStation);
			vnxFile.contolStationList = controlStationList;
			out.info(" [EMCVNXFileParser - getControlStation] Primary Control Station :"+primaryControlStation);
			}
		catch(Exception e){
			// If building the map throws, nothing is assigned, and vnxFile.contolStationList keeps
			// whatever it held before this call.
			out.throwing(e);
			out.warning("[EMCVNXFileParser - getControlStation] Exception While Modelling Control Station Information : Messaeg :"+e.getMessage());
		}
		
	}
	/**
	 * Builds one EMCVNXFileDataMover per block that starts at a line beginning with id, then
	 * replaces vnxFile.dataMoverList with the result. Outside the per-block catch there are only
	 * the logging, the split and the final assignment. The split catches its own errors and
	 * returns an empty list, so empty or unreadable input leaves an empty list rather than the old
	 * one.
	 */
	protected void parseDataMover(String dataMovers,EMCVNXFileInfo vnxFile){
		
		out.info("[EMCVNXFileParse - ParseDataMover ] Parsing datamover string \n"
				+"DataMover String :"+dataMovers);
		List<String> dataMoverList = null;

		List<EMCVNXFileDataMover> dataMoverArrList = new ArrayList< EMCVNXFileDataMover> ();
		dataMoverList = splitStringToList(dataMovers, "id");

		for(String dataMover : dataMoverList){
			try{
				// Comma and colon are passed as the extra separators. The same arguments are used
				// for virtual data movers, file systems, storage pools and volumes.
				Map<String,String> response = cliParser.getPropMapFromString(dataMover, "=", ",", ":");

				EMCVNXFileDataMover dataMoverModel = vnxFile.new  EMCVNXFileDataMover();
				for(Entry<String,String> entry : response.entrySet()){
				    
				   if(entry.getKey().equals("id")){
                        dataMoverModel.setDataMoverId(entry.getValue());
                    }
				   else if(entry.getKey().equals("name")){
                        dataMoverModel.setDataMoverName(entry.getValue());
                    }
				   else if(entry.getKey().equals("policy")){
                        dataMoverModel.setPolicy(entry.getValue());
                    }
				   else if(entry.getKey().equals("acl")){
                        dataMoverModel.setAcl(entry.getValue());
                    }
				   else if(entry.getKey().equals("owner")){
                        dataMoverModel.setOwner(entry.getValue());
                    }
				   else if(entry.getKey().equals("type")){
                        dataMoverModel.setType(entry.getValue());
                    }
				   else if(entry.getKey().equals("slot")){
                        dataMoverModel.setSlot(entry.getValue());
                    }
				   else if(entry.getKey().equals("standby")){
                        dataMoverModel.setStandBy(entry.getValue());
                    }
				   else if(entry.getKey().equals("status")){
                        dataMoverModel.setStatus(entry.getValue());
                    }
				   else if(entry.getKey().equals("defined")){
                        dataMoverModel.setDefined(entry.getValue());
                    }
				   else if(entry.getKey().equals("actual")){
                        dataMoverModel.setActual(entry.getValue());
                    }			
				}
				// A model is added even when no key matched, so the list length equals the number
				// of id blocks that did not throw.
				dataMoverArrList.add(dataMoverModel);
			}
			catch(Exception e){
				// Logs the failure and skips only this block; the remaining blocks are still
				// modelled.
				out.throwing(e);
				out.warning("[EMCVNXFileParser : parseDataMover ] Exception While Modelling data Mover information :"+e.getMessage());
			}
		}
		vnxFile.dataMoverList = dataMoverArrList;
		out.info("[EMCVNXFileParser : parseDataMover ] Completed Modelling DataMover Information");
	}

	/**
	 * Follows the same flow as parseDataMover, but for virtual data movers, with its own keys such
	 * as mountedfs, rootfs, i18nmode and server. Like parseDataMover, it has no outer try and
	 * assigns vnxFile.virtualDataMoverList even when the list is empty because no line starts with
	 * id.
	 */
	protected void parseVirtualDataMover(String vDataMoverStr,EMCVNXFileInfo vnxFile){
		List<String> vDataMoverList = null;

		List<EMCVNXFileVirtualDataMover> vDataMoverArrList = new ArrayList< EMCVNXFileVirtualDataMover> ();

		vDataMoverList = splitStringToList(vDataMoverStr, "id");

		for(String vDataMover : vDataMoverList){
			try{
				Map<String,String> response = cliParser.getPropMapFromString(vDataMover, "=", ",", ":");
				EMCVNXFileVirtualDataMover vDataMoverModel = vnxFile.new EMCVNXFileVirtualDataMover();
				for(Entry<String,String> entry : response.entrySet()){
					if(entry.getKey().equals("id")){
						vDataMoverModel.setDataMoverId(entry.getValue());
					}
					else if(entry.getKey().equals("name")){
						vDataMoverModel.setDataMoverName(entry.getValue());
					}
					else if(entry.getKey().equals("acl")){
						vDataMoverModel.setAcl(entry.getValue());
					}
					else if(entry.getKey().equals("type")){
						vDataMoverModel.setType(entry.getValue());
					}
					else if(entry.getKey().equals("defined")){
						vDataMoverModel.setDefined(entry.getValue());
					}
					else if(entry.getKey().equals("mountedfs")){
						vDataMoverModel.setMountedFS(entry.getValue());
					}
					else if(entry.getKey().equals("rootfs")){
						vDataMoverModel.setRootFS(entry.getValue());
					}
					else if(entry.getKey().equals("status")){
						vDataMoverModel.setStatus(entry.getValue());
					}
					else if(entry.getKey().equals("actual")){
						vDataMoverModel.setActual(entry.getValue());
					}
					else if(entry.getKey().equals("i18nmode")){
						vDataMoverModel.setI18Mode(entry.getValue());
					}	
					else if(entry.getKey().equals("server")){
						vDataMoverModel.setServer(entry.getValue());
					}
				}
				vDataMoverArrList.add(vDataMoverModel);
			}
			catch(Exception e){
				out.throwing(e);
				out.warning("[EMCVNXFileParse - parseVDataMover ] Exception While Parsing Virtual data Mover : String :"+vDataMover+":Message :"+e.getMessage());
			}
		}
		vnxFile.virtualDataMoverList = vDataMoverArrList;
		out.info("[EMCVNXFileParser : parseDataMover ] Completed Modelling Virtaul DataMover Information");
	}

	/**
	 * Models each id block as an EMCVNXFileSystem. Plain keys map one to one onto setters, and the
	 * stor_devs and disks values become string lists. The free-form value under <specialcase> is
	 * sliced into file-system, volume and checkpoint sections, and splitStorageInformation picks
	 * the total, avail and used numbers out of each. vnxFile.fileSystemList is replaced only when
	 * the outer block completes.
	 */
	protected void parseFileSystem(String fileSystemStr,EMCVNXFileInfo vnxFile){			
		try{
			List<String> fileSystemList = null;
			List<EMCVNXFileSystem> fileSystemArrList = new ArrayList< EMCVNXFileSystem> ();
			fileSystemList = splitStringToList(fileSystemStr, "id");
			for(String fileSystem : fileSystemList){			
				try{
					Map<String,String> response = cliParser.getPropMapFromString(fileSystem, "=", ",", ":");
					EMCVNXFileSystem fileSystemModel = vnxFile.new EMCVNXFileSystem();
					for(Entry<String, String> entry : response.entrySet()){
						if(entry.getKey().equals("id")){
							fileSystemModel.setFileSystemId(entry.getValue());
						}
						else if(entry.getKey().equals("name")){
							fileSystemModel.setFileSystemName(entry.getValue());
						}
						else if(entry.getKey().equals("acl")){
							fileSystemModel.setAcl(entry.getValue());
						}
						else if(entry.getKey().equals("in_use")){
							fileSystemModel.setInUse(entry.getValue());
						}
						else if(entry.getKey().equals("type")){
							fileSystemModel.setType(entry.getValue());
						}
						else if(entry.getKey().equals("volume")){
							fileSystemModel.setVolume(entry.getValue());
						}
						else if(entry.getKey().equals("pool")){
							fileSystemModel.setPool(entry.getValue());
						}
						else if(entry.getKey().equals("member_of")){
							fileSystemModel.setMemberOf(entry.getValue());
						}
						else if(entry.getKey().equals("worm")){
							fileSystemModel.setWorm(entry.getValue());
						}
						else if(entry.getKey().equals("worm_clock")){
							fileSystemModel.setWormClock(entry.getValue());
						}
						else if(entry.getKey().indexOf("wormdefaultretentionperiod") != -1){
							fileSystemModel.setWormDefRetentionPeriod(entry.getValue());
						}
						else if(entry.getKey().indexOf("wormmaximumretentionperiod") != -1){
							fileSystemModel.setWormMaxRetentionPeriod(entry.getValue());
						}
						else if(entry.getKey().indexOf("wormmaxretentiondate") != -1){
							fileSystemModel.setWormMaxRetentionDate(entry.getValue());
						}
						else if(entry.getKey().indexOf("wormminimumretentionperiod") != -1){
							fileSystemModel.setWormMinRetentionPeriod(entry.getValue());
						}
						else if(entry.getKey().indexOf("flrauto_lock") != -1){
							fileSystemModel.setFlrAutoLock(entry.getValue());
						}
						else if(entry.getKey().indexOf("flrauto_delete") != -1){
							fileSystemModel.setFlrAutoDelete(entry.getValue());
						}
						else if(entry.getKey().indexOf("flrpolicyinterval") != -1){
							fileSystemModel.setFlrPolicyInterval(entry.getValue());
						}
						else if(entry.getKey().indexOf("flrepochyear") != -1){
							fileSystemModel.setFlrEpochYear(entry.getValue());
						}
						else if(entry.getKey().equals("rw_servers")){
							fileSystemModel.setRwServer(entry.getValue());
						}
						else if(entry.getKey().equals("ro_servers")){
							fileSystemModel.setRoServer(entry.getValue());
						}
						else if(entry.getKey().equals("rw_vdms")){
							fileSystemModel.setRwVdms(entry.getValue());
						}
						else if(entry.getKey().equals("ro_vdms")){
							fileSystemModel.setRoVdms(entry.getValue());
						}
						else if(entry.getKey().equals("auto_ext")){
							fileSystemModel.setAutoExtent(entry.getValue());
						}
						else if(entry.getKey().equals("thin")){
							fileSystemModel.setThin(entry.getValue());
						}
						else if(entry.getKey().equals("deduplication")){
							fileSystemModel.setDeduplication(entry.getValue());
						}
						else if(entry.getKey().equals("thin_storage")){
							fileSystemModel.setThinStorage(entry.getValue());
						}
						else if(entry.getKey().equals("tiering_policy")){
							fileSystemModel.setTieringPolicy(entry.getValue());
						}
						else if(entry.getKey().equals("ckpts")){
							fileSystemModel.setCheckpoints(entry.getValue());
						}
						else if(entry.getKey().equals("compressed")){
							fileSystemModel.setCompressed(entry.getValue());
						}
						else if(entry.getKey().equals("mirrored")){
							fileSystemModel.setMirrored(entry.getValue());
						}
						else if(entry.getKey().equals("checkpt_of")){
							fileSystemModel.setCkptOf(entry.getValue());
						}
						else if(entry.getKey().equals("<specialcase>")){
							// The unit is set only when the report says sizes in MB, in any case.
							// Otherwise setStorageUnit is never called for this file system.
							if(entry.getValue().toLowerCase().indexOf("sizes in mb") != -1){
								fileSystemModel.setStorageUnit("MB");
							}

							String sourceStr = entry.getValue();
							String[] savVolKeys = {"ckpt_usage_on_savvol"};
							// splitStorageInformation returns no entry when ckpt_usage_on_savvol
							// is absent, so the savvol usage is set only when the report carries
							// it.
							Map<String, String> storageMap = splitStorageInformation(sourceStr,savVolKeys);
							if(storageMap.size() > 0){
								out.info("[EMCVNXFileParse - ckpt_usage_on_savvol ] Checking the savvol usage:"+storageMap);
								fileSystemModel.setCkptSavvolUsage(storageMap.get(savVolKeys[0]));
							}
							String fileSystemSize  = "";
							String volumeSize  = "";
							String checkPointSize  = "";
							// The report is cut at the first size, volume and ckptfs, so each
							// section's total, avail and used cannot be read from another section.
							// Example: 'size total = 100 avail = 60 used = 40 volume total = 120
							// avail = 80 used = 40 ckptfs total = 10 avail = 10 used = 0' gives
							// three slices starting at size, volume and ckptfs. The cuts expect
							// that order; if volume came before size, substring would throw and
							// the per-block catch would drop this file system.
							if(sourceStr.indexOf("size") != -1){
								if(sourceStr.indexOf("volume") != -1){
									fileSystemSize = sourceStr.substring(sourceStr.indexOf("size"), sourceStr.indexOf("volume"));
								}
								else{
									// With no volume marker, the file-system slice runs to the end
									// of the report. The first total, avail and used after size
									// are still taken, and they belong to the file-system section
									// when it comes first.
									fileSystemSize = sourceStr.substring(sourceStr.indexOf("size"));
								}
								// The volume slice ends at ckptfs when there is one, and otherwise
								// at the end of the report. If the report has no size at all, none
								// of the three slices is cut and no sizes are set.
								if(sourceStr.indexOf("volume") != -1 && sourceStr.indexOf("ckptfs")!= -1){
									volumeSize = sourceStr.substring(sourceStr.indexOf("volume"), sourceStr.indexOf("ckptfs"));
								}
								else if(sourceStr.indexOf("volume") != -1){
									volumeSize = sourceStr.substring(sourceStr.indexOf("volume"));
								}
								if(sourceStr.indexOf("ckptfs") != -1){
									checkPointSize = sourceStr.substring(sourceStr.indexOf("ckptfs"));
								}
							}
							Map<String, String> sizeInfoMap = null;
							String[]  keys = {"total","avail","used"};
							// Each non-empty slice is searched for the same three keys. For the
							// slice 'size total = 100 avail = 60 used = 40 ' the map is total=100,
							// avail=60, used=40. A key missing from the slice makes get return
							// null, which is passed to the setter unchanged.
							if(!fileSystemSize.equals("")){
								sizeInfoMap = splitStorageInformation(fileSystemSize, keys);
								fileSystemModel.setFsTotalSize(sizeInfoMap.get("total"));
								fileSystemModel.setFsUsedSize(sizeInfoMap.get("used"));
								fileSystemModel.setFsAvailSize(sizeInfoMap.get("avail"));
							}
							if(!volumeSize.equals("")){
								sizeInfoMap = splitStorageInformation(volumeSize, keys);
								fileSystemModel.setVolTotalSize(sizeInfoMap.get("total"));
								fileSystemModel.setVolUsedSize(sizeInfoMap.get("used"));
								fileSystemModel.setVolAvailSize(sizeInfoMap.get("avail"));
							}
							if(!checkPointSize.equals("")){
								sizeInfoMap = splitStorageInformation(checkPointSize, keys);
								fileSystemModel.setCkptTotalSize(sizeInfoMap.get("total"));
								fileSystemModel.setCkptUsedSize(sizeInfoMap.get("used"));
								fileSystemModel.setCkptAvailSize(sizeInfoMap.get("avail"));
							}
						}						
						else if(entry.getKey().equals("stor_devs")){

							// The value is split on commas without trimming, so 'd1, d2' yields
							// 'd1' and ' d2'. The same holds for disks below, whose elements
							// parseLinkInfoFromFS turns into one link each.
							String []  storDevsArr = entry.getValue().split(",");
							List<String> storDevsList = new ArrayList<String>();
							for(String storDevs : storDevsArr){
								storDevsList.add(storDevs);
							}
							fileSystemModel.setStorDevs(storDevsList);
						}					
						else if(entry.getKey().equals("disks")){

							String [] disks = entry.getValue().split(",");
							List<String> disksList = new ArrayList<String>();
							for(String disk : disks){
								disksList.add(disk);
							}
							fileSystemModel.setDisks(disksList);

						}
					}
					// The model is added even when the <specialcase> parsing found nothing; blocks
					// that threw are left out.
					fileSystemArrList.add(fileSystemModel);
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser - parseFileSystem ] Exception while modelling the fileSystem , File System String  :"+fileSystem+":Message :"+e.getMessage());

				}
			}
			vnxFile.fileSystemList = fileSystemArrList;
		}
		catch(Exception e){
			// Reached only if something outside the per-block catch fails. vnxFile.fileSystemList
			// then keeps its previous value.
			out.throwing(e);
			out.warning("[EMCVNXFileParser - parseFileSystem ] Exception while modelling the fileSystem , :Message :"+e.getMessage());

		}
	}

	/**
	 * Flattens the disk lists of file-system models into EMCVNXFileSystemDiskLink rows of
	 * file-system id and disk name, one row per disk. Example: a file system with id 5 and disks
	 * [d1, d2] yields (5, d1) and (5, d2). There is no try here, so a null list or a failing
	 * getter throws out of this method and leaves vnxInfo.fsDiskLink unchanged.
	 */
	protected void parseLinkInfoFromFS(List<EMCVNXFileSystem> fileSystemList,EMCVNXFileInfo vnxInfo){
		List<EMCVNXFileSystemDiskLink> fsDiskLink = new ArrayList<EMCVNXFileSystemDiskLink>();
		for(EMCVNXFileSystem fileSystem : fileSystemList){
			if(fileSystem.getDisks() != null && !fileSystem.getDisks().equals("")){
				// File systems whose disks list is null add no rows. Disk names are copied exactly
				// as the model holds them, leading spaces included.
				for(String disk : fileSystem.getDisks()){
					EMCVNXFileSystemDiskLink diskLink = vnxInfo.new EMCVNXFileSystemDiskLink();
					diskLink.setFileSystemId(fileSystem.getFileSystemId());
					diskLink.setDiskName(disk);
					fsDiskLink.add(diskLink);
				}
			}
		}
		// The field is replaced wholesale, so calling this twice does not accumulate rows.
		vnxInfo.fsDiskLink = fsDiskLink;
	}

	/**
	 * Builds two link lists from storage-pool models. Each comma-separated name in clients becomes
	 * a file-system-name-to-pool row, and each name in members becomes a volume-to-pool row.
	 * Example: clients 'fs1,fs2' and members 'v1' on pool 3 give FS links (fs1,3) and (fs2,3) and
	 * volume link (v1,3). A null list is only logged, and both link fields are left untouched.
	 */
	protected void parseLinkInfoFromStoragePool(List<EMCVNXFileStoragePool> storagePoolList,EMCVNXFileInfo vnxInfo){
		try{
			if(storagePoolList != null){
				List<EMCVNXFileStoragePoolFSLink> fsPoolLinkList = new ArrayList<EMCVNXFileStoragePoolFSLink>();
				List<EMCVNXFileStoragePoolVolumeLink >volumePoolLinkList = new ArrayList<EMCVNXFileStoragePoolVolumeLink>();
				for(EMCVNXFileStoragePool storagePool : storagePoolList){
					try{
						if(storagePool.getClients() != null && !storagePool.getClients().equals("")){
							// split(',') does not trim, so a space after a comma stays part of the
							// stored name.
							String[] clientArr = storagePool.getClients().split(",");
							for(String fsName : clientArr){
								EMCVNXFileStoragePoolFSLink fsPoolLink = vnxInfo.new EMCVNXFileStoragePoolFSLink();
								fsPoolLink.setFileSystemName(fsName);
								fsPoolLink.setPoolId(storagePool.getStoragePoolId());
								fsPoolLinkList.add(fsPoolLink);
							}
						}			
						if(storagePool.getMembers() != null && !storagePool.getMembers().equals("")){
							String[] volumeArr = storagePool.getMembers().split(",");
							for(String volume : volumeArr){
								EMCVNXFileStoragePoolVolumeLink volumeLink = vnxInfo.new EMCVNXFileStoragePoolVolumeLink();
								volumeLink.setVolumeName(volume);
								volumeLink.setPoolId(storagePool.getStoragePoolId());
								volumePoolLinkList.add(volumeLink);
							}
						}			
					}
					catch(Exception e){
						// Rows go straight into the shared lists, so a pool that throws midway
						// keeps the links it already added. Later pools are still processed.
						out.throwing(e);
						out.warning("[EMCVNXFileParser - parseLinkInfoFromStoragePool ] Exception while parsing the link information for the storage pool: Storage Pool :"+storagePool);
					}

				}
				// Both fields are replaced together, even when every pool was skipped, in which
				// case both become empty lists.
				vnxInfo.storagePoolFSLink = fsPoolLinkList;
				vnxInfo.storageVolumeLink = volumePoolLinkList;
			}
			else{
				out.info("[EMCVNXFileParser - parseLinkInfoFromStoragePool ] Storage Pool list is null : Not able to parse the link information");
			}
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser - parseLinkInfoFromStoragePool ] Exception while parsing the link information for the storage pool: Message :"+e.getMessage());
		}
	}

	/**
	 * Models each id block as an EMCVNXFileStoragePool. clients and members are kept here as raw
	 * comma-separated strings; parseLinkInfoFromStoragePool splits them later.
	 * vnxFile.storagePoolList is replaced unless something outside the per-block catch fails.
	 */
	protected void parseStoragePool(String storagePoolStr,EMCVNXFileInfo vnxFile){

		try{
			List<String> storagePoolList = null;
			List<EMCVNXFileStoragePool> storagePoolArrList = new ArrayList<EMCVNXFileStoragePool> ();
			storagePoolList = splitStringToList(storagePoolStr, "id");
			for(String storagePool : storagePoolList){
				try{
					Map<String,String> response = cliParser.getPropMapFromString(storagePool, "=", ",", ":");
					EMCVNXFileStoragePool storagePoolModel = vnxFile.new EMCVNXFileStoragePool();
					for(Entry<String, String> entry : response.entrySet()){
						if(entry.getKey().equals("id")){
							storagePoolModel.setStoragePoolId(entry.getValue());
						}
						else if(entry.getKey().equals("name")){
							storagePoolModel.setStoragePoolName(entry.getValue());
						}
						else if(entry.getKey().equals("description")){
							storagePoolModel.setDescription(entry.getValue());
						}
						else if(entry.getKey().equals("acl")){
							storagePoolModel.setAcl(entry.getValue());
						}
						else if(entry.getKey().equals("in_use")){
							storagePoolModel.setInUse(entry.getValue());
						}
						else if(entry.getKey().equals("clients")){
							storagePoolModel.setClients(entry.getValue());
						}
						else if(entry.getKey().equals("members")){
							storagePoolModel.setMembers(entry.getValue());
						}
						else if(entry.getKey().equals("default_slice_flag")){
							storagePoolModel.setDefaultSliceFlag(entry.getValue());
						}
						else if(entry.getKey().equals("is_user_defined")){
							storagePoolModel.setIsUserDefined(entry.getValue());
						}
						else if(entry.getKey().equals("thin")){
							storagePoolModel.setThin(entry.getValue());
						}
						else if(entry.getKey().equals("disk_type")){
							storagePoolModel.setDiskType(entry.getValue());
						}
						else if(entry.getKey().equals("server_visibility")){
							storagePoolModel.setServerVisibility(entry.getValue());
						}
						else if(entry.getKey().equals("is_greedy")){
							storagePoolModel.setIsGreedy(entry.getValue());
						}
						else if(entry.getKey().equals("template_pool")){
							storagePoolModel.setTemplatePool(entry.getValue());
						}
						else if(entry.getKey().equals("num_stripe_members")){
							storagePoolModel.setNumOfStripedMembers(entry.getValue());
						}
						else if(entry.getKey().equals("stripe_size")){
							storagePoolModel.setStripeSize(entry.getValue());
						}
						else if(entry.getKey().indexOf("storage_system") != -1){
							storagePoolModel.setStorageSystem(entry.getValue());
						}
					}
					storagePoolArrList.add(storagePoolModel);
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser - parseStoragePool ] Exception while parsing single  storage Pool information : Storage Pool String :"+storagePool+"Message :"+e.getMessage());
				}
			}
			vnxFile.storagePoolList  = storagePoolArrList;
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser - parseStoragePool ] Exception while parsing storage Pool information : Message :"+e.getMessage());
		}
	}

	/**
	 * Disk output is a table rather than key/value blocks, so it goes through parseListInformation
	 * with id as the header marker. Each row map becomes one EMCVNXFileDisk, and the result
	 * replaces vnxFile.diskList. Keys are the lower-cased header words, so the tests below compare
	 * against lower-case column names.
	 */
	protected void parseDiskInformation(String diskInfoStr,EMCVNXFileInfo vnxFile){
		out.info("[EMCVNXFileParse - ParseDiskInformation] Parsing Disk Information :"+diskInfoStr);
		try{
			List<Map<String,String>> diskInfoMap  = parseListInformation(diskInfoStr, "id");
			List<EMCVNXFileDisk>diskList = new ArrayList<EMCVNXFileDisk>();
			for(Map<String,String> diskMap : diskInfoMap){
				try{
					EMCVNXFileDisk diskInfo = vnxFile.new EMCVNXFileDisk();
					out.info("[EMCVNXFileParser - parseDiskInformation ] Disk Map Information :"+diskMap);
					for(Entry<String, String>entry : diskMap.entrySet()){
						// This if stands apart from the chain below. A sizemb column both marks
						// the unit as MB and, through the size test further down, supplies the
						// size value.
						if(entry.getKey().equals("sizemb")){
							diskInfo.setUnits("MB");
						}
						if(entry.getKey().equals("id")){
							diskInfo.setDiskId(entry.getValue());
						}
						else if(entry.getKey().equals("servers")){
							diskInfo.setServers(entry.getValue());
						}
						else if(entry.getKey().equals("name")){
							diskInfo.setDiskName(entry.getValue());
						}
						else if(entry.getKey().equals("inuse")){
							diskInfo.setInUse(entry.getValue());
						}
						else if(entry.getKey().equals("type")){
							diskInfo.setType(entry.getValue());
						}
						else if(entry.getKey().indexOf("size") != -1){
							diskInfo.setSize(entry.getValue());
						}
						else if(entry.getKey().indexOf("storageid") != -1){
							diskInfo.setStorageDeviceId(entry.getValue());
						}
					}
					diskList.add(diskInfo);
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser - parseVolumeInformation ] Exception While parsing Disk information : Map :"+diskMap+"Message :"+e.getMessage());
				}
			}
			// Rows that parseListInformation dropped for a wrong column count never reach this
			// point, so the list can be shorter than the table.
			vnxFile.diskList = diskList;
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("{EMCVNXFileParser - parseDiskInformation ] Exception while Modelling Disk Information :Message :"+e.getMessage());
		}
	}

	/**
	 * Models each id block as an EMCVNXFileVolume and replaces vnxFile.volumeList with the result.
	 * The <specialcase> value is lower-cased before the size lookup, so total, avail and used
	 * match in any case.
	 */
	protected void parseVolumeInformation(String volumeInfoStr, EMCVNXFileInfo vnxFile){
		try{
			out.info("[EMCVNXFileParse - parseVolumeInformation] Parsing Volume Information :"+volumeInfoStr);
			List<String> volumeInfoList =  null;
			List<EMCVNXFileVolume> volumeArrList = new ArrayList<EMCVNXFileVolume>();
			volumeInfoList = splitStringToList(volumeInfoStr, "id");
			for(String volumeStr : volumeInfoList){
				try{
					Map<String, String> response = cliParser.getPropMapFromString(volumeStr, "=", ",", ":");
					EMCVNXFileVolume volumeInfo = vnxFile.new EMCVNXFileVolume();
					for(Entry<String,String> entry : response.entrySet()){
						if(entry.getKey().equals("id")){
							volumeInfo.setVolumeId(entry.getValue());
						}
						else if(entry.getKey().equals("name")){
							volumeInfo.setVolumeName(entry.getValue());
						}
						else if(entry.getKey().equals("in_use")){
							volumeInfo.setInUse(entry.getValue());
						}
						else if(entry.getKey().equals("type")){
							volumeInfo.setType(entry.getValue());
						}
						else if(entry.getKey().equals("acl")){
							volumeInfo.setAcl(entry.getValue());
						}
						else if(entry.getKey().equals("cltype")){
							volumeInfo.setClientType(entry.getValue());
						}
						else if(entry.getKey().equals("clid")){
							volumeInfo.setClientId(entry.getValue());
						}
						else if(entry.getKey().equals("<specialcase>")){
							if(entry.getValue().toLowerCase().indexOf("sizes in mb") != -1){
								volumeInfo.setUnits("MB");
							}
							String[] keys = {"total","avail","used"};
							// Unlike parseFileSystem, the report is not sliced, so each key takes
							// its first occurrence anywhere in the value. Example: 'Total = 500
							// Avail = 200 Used = 300' gives total=500, avail=200, used=300.
							Map<String,String> specialMap = splitStorageInformation(entry.getValue().toLowerCase(), keys);
							volumeInfo.setTotalSpace(specialMap.get("total"));
							volumeInfo.setUsedSpace(specialMap.get("used"));
							volumeInfo.setAvailSpace(specialMap.get("avail"));
						}		
					}
					volumeArrList.add(volumeInfo);
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser - parseVolumeInformation ] Exception While parsing volume information : Map :"+volumeStr+"Message :"+e.getMessage());
				}
			}
			vnxFile.volumeList = volumeArrList;
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("{EMCVNXFileParser - parseVolumeInformation ] Exception while Modelling Volume Information :Message :"+e.getMessage());
		}		
	}
	/**
	 * Models each id block as an EMCVNXFileReplicate, passing no extra separators to the map
	 * builder. Status, host and port keys are matched exactly. Size, time and rate keys are
	 * matched by indexOf, so a key only needs to contain that text. vnxFile.replicationSessionList
	 * is replaced unless the outer catch fires.
	 */
	protected void parseReplicationSession(String replicationSessionInfoStr,EMCVNXFileInfo vnxFile){
		try{
			out.info("[EMCVNXFileParse - ParseDataMover ] Parsing datamover string \n"
					+"DataMover String :"+replicationSessionInfoStr);
			List<String> replicateSessionList = null;

			List<EMCVNXFileReplicate> replicateSessionArrList = new ArrayList< EMCVNXFileReplicate> ();
			replicateSessionList = splitStringToList(replicationSessionInfoStr, "id");

			for (String replicateSession : replicateSessionList){
				try{
					Map<String,String> response = cliParser.getPropMapFromString(replicateSession, "=", null, null);
					EMCVNXFileReplicate replicateSessionModel = vnxFile.new EMCVNXFileReplicate();
					for(Entry<String, String> entry : response.entrySet()){

                       // This test is independent of the chain below. Any key that mentions kb/s,
                       // in any case, sets the transfer unit, and the same entry still goes on
                       // through the setter tests.
                       if(entry.getKey().toLowerCase().indexOf("kb/s") != -1){
                            replicateSessionModel.setTransferUnit("KB / s");
                        }
                        if(entry.getKey().equals("id")){
                            replicateSessionModel.setSessionId(entry.getValue());
                        }
                        else if(entry.getKey().equals("name")){
                            replicateSessionModel.setSessionName(entry.getValue());
                        }
                        else if(entry.getKey().equals("sourcestatus")){
                            replicateSessionModel.setSourceStatus(entry.getValue());
                        }
                        else if(entry.getKey().equals("networkstatus")){
                            replicateSessionModel.setNetworkStatus(entry.getValue());
                        }
                        else if(entry.getKey().equals("destinationstatus")){
                            replicateSessionModel.setDestinationStatus(entry.getValue());
                        }
                        else if(entry.getKey().equals("lastsynctime")){
                            replicateSessionModel.setLastSyncTime(entry.getValue());
                        }
                        else if(entry.getKey().equals("type")){
                            replicateSessionModel.setType(entry.getValue());
                        }
                        else if(entry.getKey().equals("celerranetworkserver")){
                            replicateSessionModel.setCelerraNetworkServer(entry.getValue());
                        }
                       else if(entry.getKey().equals("dartinterconnect")){
                            replicateSessionModel.setDartInterconnect(entry.getValue());
                        }
                        else if(entry.getKey().equals("peerdartinterconnect")){
                            replicateSessionModel.setPeerDartInterconnect(entry.getValue());
                        }
                        else if(entry.getKey().equals("replicationrole")){
                            replicateSessionModel.setReplicationRole(entry.getValue());
                        }
                        else if(entry.getKey().equals("sourcefilesystem")){
                            replicateSessionModel.setSourceFileSystem(entry.getValue());
                        }
                        else if(entry.getKey().equals("sourceinterface")){
                            replicateSessionModel.setSourceInterface(entry.getValue());
                        }
                        else if(entry.getKey().equals("sourcedatamover")){
                            replicateSessionModel.setSourceDataMover(entry.getValue());
                        }
                        else if(entry.getKey().equals("sourcecontrolport")){
                            replicateSessionModel.setControlPort(entry.getValue());
                        }
                        else if(entry.getKey().equals("sourcecurrentdataport")){
                            replicateSessionModel.setSourceCurrentDataPort(entry.getValue());
                        }
                        else if(entry.getKey().equals("destinationfilesystem")){
                            replicateSessionModel.setDestinationFileSystem(entry.getValue());
                        }
                        else if(entry.getKey().equals("destinationdatamover")){
                            replicateSessionModel.setDestinationDataMover(entry.getValue());
                        }
                        else if(entry.getKey().equals("destinationinterface")){
                            replicateSessionModel.setDestinationInterface(entry.getValue());
                        }
                        else if(entry.getKey().equals("destinationcontrolport")){
                            replicateSessionModel.setDestinationControlPort(entry.getValue());
                        }
                        else if(entry.getKey().equals("destinationdataport")){
                            replicateSessionModel.setDestinationDataPort(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("maxoutof") != -1){
                            replicateSessionModel.setMaxOutOfSyncTime(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("nexttransfersize") != -1){
                            replicateSessionModel.setNextTransferSize(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("snaponsource") != -1){
                            replicateSessionModel.setLatestSnapSource(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("snapondestination") != -1){
                            replicateSessionModel.setLatestSnapDestination(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("currenttransfersize") != -1){
                            replicateSessionModel.setCurrentTransferSize(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("currenttransferremain") != -1){
                            replicateSessionModel.setCurrentTransferRemain(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("completiontime") != -1){
                            replicateSessionModel.setEstimatedCompletionTime(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("isfullcopy") != -1){
                            replicateSessionModel.setIsCurrentTransferFullCopy(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("currenttransferrate") != -1){
                            replicateSessionModel.setCurrentTransferRate(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("currentreadrate") != -1){
                            replicateSessionModel.setCurrentReadRate(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("currentwriterate") != -1){
                            replicateSessionModel.setCurrentWriteRate(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("previoustransferrate") != -1){
                            replicateSessionModel.setPreviousTransferRate(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("previousreadrate") != -1){
                            replicateSessionModel.setPreviousReadRate(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("previouswriterate") != -1){
                            replicateSessionModel.setPreviousWriteRate(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("averagetransferrate") != -1){
                            replicateSessionModel.setAverageTransferRate(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("averagereadrate") != -1){
                            replicateSessionModel.setAverageReadRate(entry.getValue());
                        }
                        else if(entry.getKey().indexOf("averagewriterate") != -1){
                            replicateSessionModel.setAverageWriteRate(entry.getValue());
                        }
					}
					replicateSessionArrList.add(replicateSessionModel);
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser : ParseReplcationSession ] Exception While parsing replication Session Information" +
							"String :"+replicateSession+"Message :"+e.getMessage());
				}
			}		
			vnxFile.replicationSessionList =replicateSessionArrList;
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser : ParseReplcationSession ] Exception While parsing replication Session Information" +
					"Message :"+e.getMessage());
		}
	}
	/**
	 * Splits the mirror output into blocks that start at a line beginning with name, models each
	 * as an EMCVNXFileMirrorView and replaces vnxFile.mirrorViewSyncList. Blocks are keyed by name
	 * rather than id, so any line starting with name inside a block starts a new mirror.
	 */
	protected void parseMirroViewSyncInfo(String mirrorViewSyncStr,EMCVNXFileInfo vnxFile){
		try{
			out.info("[EMCVNXFileParse - ParseDataMover ] Parsing datamover string \n"
					+"DataMover String :"+mirrorViewSyncStr);
			List<String> mirrorViewSyncList = null;
			List<EMCVNXFileMirrorView> mirrorViewSyncArrList = new ArrayList< EMCVNXFileMirrorView> ();
			mirrorViewSyncList = splitStringToList(mirrorViewSyncStr, "name");
			for(String mirrorViewSync : mirrorViewSyncList){
				try{
					Map<String,String> response = cliParser.getPropMapFromString(mirrorViewSync, "=", null, null);
					EMCVNXFileMirrorView mirrorViewSyncModel = vnxFile.new EMCVNXFileMirrorView();
					for(Entry<String, String> entry : response.entrySet()){
						// These are separate ifs rather than an else-if chain, so every entry is
						// checked against every test. An entry whose key contains more than one of
						// the indexOf texts would call more than one setter.
						if(entry.getKey().equals("name")){
							mirrorViewSyncModel.setName(entry.getValue());
						}
						if(entry.getKey().equals("description")){
							mirrorViewSyncModel.setDescription(entry.getValue());
						}
						if(entry.getKey().equals("uid")){
							mirrorViewSyncModel.setUid(entry.getValue());
						}
						if(entry.getKey().equals("state")){
							mirrorViewSyncModel.setState(entry.getValue());
						}
						if(entry.getKey().equals("role")){
							mirrorViewSyncModel.setRole(entry.getValue());
						}
						if(entry.getKey().equals("condition")){
							mirrorViewSyncModel.setCondition(entry.getValue());
						}
						if(entry.getKey().equals("recoverypolicy")){
							mirrorViewSyncModel.setRecoveryPolicy(entry.getValue());
						}
						if(entry.getKey().equals("numberofmirrors")){
							mirrorViewSyncModel.setNumOfMirrors(entry.getValue());
						}
						if(entry.getKey().equals("mode")){
							mirrorViewSyncModel.setMode(entry.getValue());
						}
						if(entry.getKey().equals("owner")){
							mirrorViewSyncModel.setOwner(entry.getValue());
						}
						if(entry.getKey().equals("mirroreddisks")){
							mirrorViewSyncModel.setMirroredDisks(entry.getValue());
						}
						if(entry.getKey().indexOf("localclar") !=-1){
							mirrorViewSyncModel.setLocalClariionId(entry.getValue());
						}
						if(entry.getKey().indexOf("remoteclar") !=-1){
							mirrorViewSyncModel.setRemoteClariionId(entry.getValue());
						}
						 if(entry.getKey().indexOf("mirrordirec") !=-1){
							mirrorViewSyncModel.setMirrorDirection(entry.getValue());
						}
					}
					mirrorViewSyncArrList.add(mirrorViewSyncModel);
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser : parseMirrorView Information] Exception While Modelling Miror view " +
							"String:"+mirrorViewSync+":Message :"+e.getMessage());
				}
			}
			vnxFile.mirrorViewSyncList = mirrorViewSyncArrList;
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser : parseMirrorView Information] Exception While Modelling Miror view " +
					":Message :"+e.getMessage());
		}
	}
	/**
	 * Blocks start at lines beginning with Component, in any case. Each block becomes an
	 * EMCVNXFileEnvironment, and the result replaces vnxFile.environmentStatusList. The map is
	 * built with only ':' as the extra separator.
	 */
	protected void parseEnvironmentStatus(String environmentStatusStr,EMCVNXFileInfo vnxFile){
		try{
			out.info("[EMCVNXFileParse - parseEnvironmentStatus ] Parsing Environement Status string :"+environmentStatusStr);
			List<String> environmentStatusList = null;
			List<EMCVNXFileEnvironment> environmentStatusArrList = new ArrayList< EMCVNXFileEnvironment> ();
			environmentStatusList = splitStringToList(environmentStatusStr,"Component");
			for(String environmentStatus : environmentStatusList){
				try{
					Map<String, String> response  = cliParser.getPropMapFromString(environmentStatus, "=", null, ":");
					out.info("[EMCVNXFileParse - parseEnvironmentStatus ]f<Map >"+response);
					EMCVNXFileEnvironment environmentStatusModel = vnxFile.new EMCVNXFileEnvironment();
					for(Entry<String, String> entry : response.entrySet()){
						if(entry.getKey().equals("component")){
							environmentStatusModel.setComponentName(entry.getValue());
						}
						if(entry.getKey().equals("powerstatus")){
							environmentStatusModel.setPowerStatus(entry.getValue());
						}
						// Power and temperature readings are told apart by the unit text in the
						// key: (wat for power and (deg for temperature. The present and
						// rollingaverage prefixes pick the current or the averaged value.
						if(entry.getKey().indexOf("present(wat") !=-1){
							environmentStatusModel.setPresentPower(entry.getValue());
						}
						if(entry.getKey().indexOf("rollingaverage(wat") != -1){
							environmentStatusModel.setRollingAveragePower(entry.getValue());
						}
						if(entry.getKey().equals("temperaturestatus")){
							environmentStatusModel.setTemperatureStatus(entry.getValue());
						}
						if(entry.getKey().indexOf("present(deg") != -1){
							environmentStatusModel.setPresentTemperatue(entry.getValue());
						}
						if(entry.getKey().indexOf("rollingaverage(deg") != -1){
							environmentStatusModel.setRollingAverageTemperature(entry.getValue());
						}
					}
					environmentStatusArrList.add(environmentStatusModel);
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser - parseEnvironmentStatus] Exception while parsing environment Status Information" +
							"String :"+environmentStatus+":Message"+e.getMessage());
				}
			}
			vnxFile.environmentStatusList =environmentStatusArrList;
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser - parseEnvironmentStatus] Exception while parsing environment Status Information :Message"+e.getMessage());
		}
	}
	/**
	 * Keeps only the part of the storage output before the Storage Processors section, cuts it
	 * into id blocks and models each block as an EMCVNXFileAttachedStorage. The result replaces
	 * vnxFile.attachedStorageList. A null input fails on toLowerCase inside the outer try and
	 * leaves the field unchanged.
	 */
	protected void parseStorageEnvironment(String storageInfoStr, EMCVNXFileInfo vnxFile){
		try{
			out.info("[EMCVNXFileParse - parseStorageEnvironment ] Parsing Storage Environment string :"+storageInfoStr);
			List<String> storageInfoList = null;
			List<EMCVNXFileAttachedStorage> storageInfoListArr = new ArrayList< EMCVNXFileAttachedStorage> ();
			// The presence test ignores case, but split uses the exact text Storage Processors. A
			// heading in a different case passes the test, splits nothing and keeps the whole
			// string. Text that begins with the heading leaves an empty string and no blocks.
			if(storageInfoStr.toLowerCase().indexOf("storage processors") != -1){
				storageInfoStr = storageInfoStr.split("Storage Processors")[0];
			}
			storageInfoList = splitStringToList(storageInfoStr, "id");
			for(String storageInfo : storageInfoList){
				try{
					Map<String,String> response = cliParser.getPropMapFromString(storageInfo, "=", null, ":");
					out.info("[EMCVNXFileParse - parseStorageEnvironment ]Response Map >"+response);
					EMCVNXFileAttachedStorage storageInfoModel = vnxFile.new EMCVNXFileAttachedStorage();
					// Separate ifs again. operating-environment is matched by indexOf, so any key
					// containing it is accepted.
					for(Entry<String, String> entry : response.entrySet()){
						if(entry.getKey().equals("id")){
							storageInfoModel.setId(entry.getValue());
						}
						if(entry.getKey().equals("arrayname")){
							storageInfoModel.setArrayName(entry.getValue());
						}
						if(entry.getKey().equals("num_disks")){
							storageInfoModel.setNumOfDisks(entry.getValue());
						}
						if(entry.getKey().equals("num_storage_grps")){
							storageInfoModel.setNumOfStorageGroups(entry.getValue());
						}
						if(entry.getKey().equals("type")){
							storageInfoModel.setStorageType(entry.getValue());
						}
						if(entry.getKey().equals("model_type")){
							storageInfoModel.setModelType(entry.getValue());
						}
						if(entry.getKey().equals("model_num")){
							storageInfoModel.setModelNumber(entry.getValue());
						}
						if(entry.getKey().equals("num_raid_grps")){
							storageInfoModel.setNumOfRaidGroups(entry.getValue());
						}
						if(entry.getKey().equals("low_watermark")){
							storageInfoModel.setLowWaterMark(entry.getValue());
						}
						if(entry.getKey().equals("high_watermark")){
							storageInfoModel.setHighWaterMark(entry.getValue());
						}
						if(entry.getKey().indexOf("operating-environment") !=-1){
							storageInfoModel.setOperatingEnvironment(entry.getValue());
						}
					}
					storageInfoListArr.add(storageInfoModel);
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser - parseStorageEnvironment] Exception while parsing storage Information" +
							"String :"+storageInfo+":Message"+e.getMessage());
				}
			}
			vnxFile.attachedStorageList = storageInfoListArr;
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser - parseStorageEnvironment] Exception while parsing storage Information :Message"+e.getMessage());
		}
	}
	/**
	 * Blocks start at lines beginning with Id. The splitter ignores case, so this behaves the same
	 * as id elsewhere. Each block becomes an EMCVNXFileDeduplication, and the result replaces
	 * vnxFile.deduplicationList.
	 */
	protected void parseDeduplicationInfo(String deduplicationStr, EMCVNXFileInfo vnxFile){
		try{
			out.info("[EMCVNXFileParse - parseDeduplicationInfo ] Parsing Deduplication Information" +
					"string :"+deduplicationStr );
			List<String> deduplicationList = null;
			List<EMCVNXFileDeduplication> deduplicationArrList = new ArrayList< EMCVNXFileDeduplication> ();
			deduplicationList = splitStringToList(deduplicationStr, "Id");
			for(String deduplication : deduplicationList){
				try{
					Map<String, String> response = cliParser.getPropMapFromString(deduplication, "=", null, ":");
					EMCVNXFileDeduplication deduplicationModel = vnxFile.new EMCVNXFileDeduplication();
					for(Entry<String, String>entry : response.entrySet()){
						if(entry.getKey().equals("id")){
							deduplicationModel.setFileSystemId(entry.getValue());
						}
						else if(entry.getKey().equals("name")){
							deduplicationModel.setFileSystemName(entry.getValue());
						}
						else if(entry.getKey().equals("deduplication")){
							deduplicationModel.setDeduplicationState(entry.getValue());
						}
						else if(entry.getKey().equals("status")){
							deduplicationModel.setStatus(entry.getValue());
						}	
						else if(entry.getKey().equals("filesscanned")){
							deduplicationModel.setNumFilesScanned(entry.getValue());
						}
						else if(entry.getKey().equals("filesdeduped")){
							deduplicationModel.setNumFilesDeduped(entry.getValue());
						}
						else if(entry.getKey().indexOf("lastfilesystemscan") != -1){
							deduplicationModel.setLastFileScan(entry.getValue());
						}
						else if(entry.getKey().indexOf("filesystemcapacity") != -1){
							deduplicationModel.setFileSystemCapacity(entry.getValue());
						}
						else if(entry.getKey().indexOf("spacesaved") != -1){
							deduplicationModel.setSpaceSaved(entry.getValue());
						}
						else if(entry.getKey().indexOf("casesensitive") != -1){
							deduplicationModel.setCaseSensitive(entry.getValue());
						}
						else if(entry.getKey().indexOf("detectionmethod") != -1){
							deduplicationModel.setDuplicateDetectionMethod(entry.getValue());
						}
						else if(entry.getKey().indexOf("accesstime") != -1){
							deduplicationModel.setAccessTime(entry.getValue());
						}
						else if(entry.getKey().equals("modificationtime")){
							deduplicationModel.setModificationTime(entry.getValue());
						}
						else if(entry.getKey().equals("minimumsize")){
							deduplicationModel.setMinimumSize(entry.getValue());
						}
						else if(entry.getKey().equals("maximumsize")){
							deduplicationModel.setMaximumSize(entry.getValue());
						}		
						else if(entry.getKey().indexOf("fileextensionexclude") != -1){
							deduplicationModel.setFileExcludedList(entry.getValue());
						}
						else if(entry.getKey().indexOf("minimumscaninter") != -1){
							deduplicationModel.setMinimumScanInterval(entry.getValue());
						}
						else if(entry.getKey().indexOf("savvolthreshold") != -1){
							deduplicationModel.setSavvolThreshold(entry.getValue());
						}
						else if(entry.getKey().indexOf("backupdatathres") != -1){
							deduplicationModel.setBackupDataThreshold(entry.getValue());
						}
						else if(entry.getKey().indexOf("cifscompression") != -1){
							deduplicationModel.setCifsCompressedEnabled(entry.getValue());
						}
						else if(entry.getKey().indexOf("pathnameexclude") != -1){
							deduplicationModel.setPathExcludedList(entry.getValue());
						}
						else if(entry.getKey().indexOf("compressionmethod") != -1){
							deduplicationModel.setCompressionMethod(entry.getValue());
						}
					}
					deduplicationArrList.add(deduplicationModel);
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser - parseDeduplicationInfo] Exception while parsing Deduplication Information" +
							"String :"+deduplication+":Message"+e.getMessage());
				}
			}
			vnxFile.deduplicationList =deduplicationArrList;
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser - parseEnvironmentStatus] Exception while parsing environment Status Information :Message"+e.getMessage());
		}
	}
	/**
	 * Same shape as parseDeduplicationInfo, but keeps only id, name, description, state and
	 * nextrun for each EMCVNXFileCheckPoint. The id and name go into the model's file-system id
	 * and name fields.
	 */
	protected void parseCheckPointInfo(String checkPointStr, EMCVNXFileInfo vnxFile){
		try{
			out.info("[EMCVNXFileParse - parseCheckPointInfo ] Parsing Check Point Information " +
					"string :"+checkPointStr);
			List<String> checkPointList = null;
			List<EMCVNXFileCheckPoint> checkPointArrList = new ArrayList< EMCVNXFileCheckPoint> ();
			checkPointList = splitStringToList(checkPointStr,"Id");
			for(String checkPoint : checkPointList){
				try{
					Map<String ,String> response = cliParser.getPropMapFromString(checkPoint,"=",null,":");
					EMCVNXFileCheckPoint checkPointModel = vnxFile.new EMCVNXFileCheckPoint();
					for(Entry<String, String>entry : response.entrySet()){
						if(entry.getKey().equals("id")){
							checkPointModel.setFileSystemId(entry.getValue());
						}	
						else if(entry.getKey().equals("name")){
							checkPointModel.setFileSystemName(entry.getValue());
						}
						else if(entry.getKey().equals("description")){
							checkPointModel.setDescription(entry.getValue());
						}	
						else if(entry.getKey().equals("state")){
							checkPointModel.setState(entry.getValue());
						}
						else if(entry.getKey().equals("nextrun")){
							checkPointModel.setNextRun(entry.getValue());
						}					
					}
					checkPointArrList.add(checkPointModel);
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser - checkPointParse] Exception while parsing Deduplication Information" +
							"String :"+checkPoint+":Message"+e.getMessage());
				}
			}
			vnxFile.checkPointList =checkPointArrList;
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser - parseCheckPoint] Exception while parsing checkpoint Status Information :Message"+e.getMessage());
		}
	}
	/**
	 * Works in two passes. The first pass cuts the CIFS output into one text block per mover,
	 * starting at a header line that begins with server or vdm and ends with a colon. The second
	 * pass reads each block line by line into an EMCVNXFileCIFS. Lines before the first header
	 * belong to no block and are dropped. One model is added per block even if no line matched,
	 * and vnxFile.cifsList is replaced unless the outer catch fires.
	 */
	protected void parseCifsShareInformation(String cifsStr,EMCVNXFileInfo vnxFile){
		out.info("[EMCVNXFileParse - parseCifsShareInformation] CIFS Share Information Parsing starts");
		try{
			// Splits on \n only. A trailing \r stays on each line, but the trim calls below remove
			// it before the header and body tests.
			String[] cifsStrArr = cifsStr.split("\n");
			List<String> dataMoverCifsList = new ArrayList<String> ();
			for(int i=0;i<cifsStrArr.length;i++){
				try{
					// The header is stored untrimmed, while following lines are added trimmed, so
					// indentation survives only on the first line of a block.
					String serverCifs = cifsStrArr[i];
					String tempStr = cifsStrArr[i].trim();
					// Only header lines open a block. The outer loop still visits body lines,
					// because i does not jump past the block, but they open nothing.
					if((tempStr.startsWith("server") && tempStr.endsWith(":")) || (tempStr.startsWith("vdm") && tempStr.endsWith(":"))){
						// a mover header on the last line forms a block of its own
						if(i+1 >= cifsStrArr.length){
							dataMoverCifsList.add(serverCifs);
						}
						for(int j=i+1;j<cifsStrArr.length;j++){
							String serverTempStr =  cifsStrArr[j].trim();
							// Because of how && and || bind, the non-empty check only guards the
							// first clause. The last two tests use tempStr, the header line, so
							// "ends with ':'" is always true there. A dashed line counts as a
							// boundary only when the next line mentions "vdm". If the dashed line
							// is the last line, it is kept as part of this block.
							if(!serverTempStr.equals("") && (serverTempStr.startsWith("server") && tempStr.endsWith(":"))
							|| (serverTempStr.startsWith("vdm") && tempStr.endsWith(":")) || (serverTempStr.indexOf("--------------") != -1 
							&& j + 1 < cifsStrArr.length && (cifsStrArr[j + 1].toLowerCase().indexOf("vdm") != -1)))
							{
								// The boundary line is not part of this block. The outer loop
								// reaches it later and opens a new block if it is a header.
								dataMoverCifsList.add(serverCifs);
								break;
							}
							else{
								serverCifs = serverCifs+"\n"+serverTempStr;
							}
							// Reaching the last line without a boundary closes the block with
							// everything gathered so far.
							if(j == cifsStrArr.length-1){
								dataMoverCifsList.add(serverCifs);
								break;
							}		
						}
					}
				}
				catch(Exception e){
					// A failure while gathering one header's block drops only that block; the
					// outer loop moves on to the next line.
					out.throwing(e);
					out.warning("[EMCVNXFileParse - parseCifsShareInformation] Exception while splitting information : " +
							"Skipping String:"+cifsStrArr[i]+":Message:"+e.getMessage());
				}
			}
			for(String s :  dataMoverCifsList){
				out.info("[EMCVNXFileParse - parseCifsShareInformation] Splitted Information\n "+s);
			}
			List<EMCVNXFileCIFS>  cifsList = new  ArrayList<EMCVNXFileCIFS>();

			for(String cifsInfo : dataMoverCifsList){
				String[] cifsInfoArr = cifsInfo.split("\\n");
				EMCVNXFileCIFS cifsModel = vnxFile.new EMCVNXFileCIFS();
				for(int i=0;i<cifsInfoArr.length;i++){
					try{
						// The header sets both the mover name, which is the full header text with
						// its colon, and the mover type. Because the header was kept untrimmed, a
						// header with leading spaces sets neither.
						if(cifsInfoArr[i].toLowerCase().startsWith("server")){
							cifsModel.setMoverName(cifsInfoArr[i]);
							cifsModel.setMoverType("Data Mover");
						}
						if(cifsInfoArr[i].toLowerCase().startsWith("vdm")){
							cifsModel.setMoverName(cifsInfoArr[i]);
							cifsModel.setMoverType("VDM");
						}
						// The thread count is the first word of the line. Body lines were trimmed
						// in the first pass, so '4 threads started' gives 4.
						if(cifsInfoArr[i].toLowerCase().indexOf("threads started") != -1 ){
							cifsModel.setNumOfThreads(cifsInfoArr[i].split("\\s+")[0].trim());
						}
						// A new if begins the else-if chain, so a threads-started line also runs
						// through the tests below. For a line containing not started, the whole
						// trimmed line is stored as the thread count.
						if(cifsInfoArr[i].toLowerCase().indexOf("not started") != -1 ){
							cifsModel.setNumOfThreads(cifsInfoArr[i].trim());
						}
						else if(cifsInfoArr[i].toLowerCase().indexOf("usermapper") != -1 && cifsInfoArr[i].indexOf("=") != -1){
							// Only the text between the first and second '=' is kept.
							cifsModel.setUserMapper(cifsInfoArr[i].split("=")[1].trim());
						}
						else if(cifsInfoArr[i].toLowerCase().indexOf("enabled interface") != -1 && cifsInfoArr[i].indexOf(":") != -1){
							// The text between the first and second colon starts the list, and the
							// loop below appends the following lines until the first blank one.
							// That loop advances the block index i itself, so those lines are not
							// tested again, and the outer i++ then steps over the blank line.
							String enabledInterfaces = cifsInfoArr[i].split(":").length > 1 ? cifsInfoArr[i].split(":")[1] : "";
							for(i=i+1;i<cifsInfoArr.length;i++){
								if(cifsInfoArr[i].trim().length() > 0){
									enabledInterfaces = enabledInterfaces +"\n"+cifsInfoArr[i].trim();
								}
								else{
									break;
								}
							}
							cifsModel.setEnabledInterfaces(enabledInterfaces);
						}
						else if(cifsInfoArr[i].toLowerCase().indexOf("disabled interface") != -1 && cifsInfoArr[i].indexOf(":") != -1){
							// Disabled and unused interface sections are gathered the same way as
							// enabled ones, each ending at the first blank line.
							String disabledInterfaces = cifsInfoArr[i].split(":").length > 1 ? cifsInfoArr[i].split(":")[1] : "";
							for(i=i+1;i<cifsInfoArr.length;i++){
								if(cifsInfoArr[i].trim().length() > 0){
									disabledInterfaces = disabledInterfaces +"\n"+cifsInfoArr[i].trim();
								}
								else{
									break;
								}
							}
							cifsModel.setDisabledInterfaces(disabledInterfaces);
						}
						else if(cifsInfoArr[i].toLowerCase().indexOf("unused interface") != -1 && cifsInfoArr[i].indexOf(":") != -1){
							String unusedInterfaces = cifsInfoArr[i].split(":").length > 1 ? cifsInfoArr[i].split(":")[1] : "";
							for(i=i+1;i<cifsInfoArr.length;i++){
								if(cifsInfoArr[i].trim().length() > 0){
									unusedInterfaces = unusedInterfaces +"\n"+cifsInfoArr[i].trim();
								}
								else{
									break;
								}
							}
							cifsModel.setUnusedInterfaces(unusedInterfaces);
						}
						else if(cifsInfoArr[i].toLowerCase().indexOf("domain") != -1){
							// Tokens are read in order. The token after DOMAIN is the domain name,
							// and ++j skips it. Tokens containing fqdn, site or rc with an '='
							// give the text after the '='. Example: 'DOMAIN D1 FQDN=x.y SITE=S1
							// RC=3' gives D1, x.y, S1 and 3. A DOMAIN token at the end of the line
							// makes ++j run past the array; the catch logs it and later lines
							// still parse.
							String [] spaceSplitted = cifsInfoArr[i].split("\\s+");
							for(int j=0;j<spaceSplitted.length;j++){
								if(spaceSplitted[j].equalsIgnoreCase("DOMAIN")){
									cifsModel.setDomain(spaceSplitted[++j]);
								}
								else if(spaceSplitted[j].toLowerCase().indexOf("fqdn") != -1){
									if(spaceSplitted[j].indexOf("=") != -1){
										String fqdn = spaceSplitted[j].split("=").length > 1 ? spaceSplitted[j].split("=")[1] : "";
										cifsModel.setDomainFQDN(fqdn);
									}
								}
								else if(spaceSplitted[j].toLowerCase().indexOf("site") != -1){
									if(spaceSplitted[j].indexOf("=") != -1){
										String site = spaceSplitted[j].split("=").length > 1 ? spaceSplitted[j].split("=")[1] : "";
										cifsModel.setDomainSITE(site);
									}	
								}
								else if(spaceSplitted[j].toLowerCase().indexOf("rc") != -1 ){
									if(spaceSplitted[j].indexOf("=") != -1){
										String rc =spaceSplitted[j].split("=").length > 1 ? spaceSplitted[j].split("=")[1] : "";
										cifsModel.setDomainRC(rc);
									}
								}
							}
						}		
						else if(cifsInfoArr[i].toLowerCase().indexOf("cifs server") != -1 ){
							// Any line mentioning domain is taken by the branch above first. The
							// server name is the third whitespace-separated word, so 'CIFS Server
							// S1 RC=2' gives S1; a line with fewer words gives an empty name.
							String cifsServer = cifsInfoArr[i].split("\\s+").length > 2 ? cifsInfoArr[i].split("\\s+")[2] : "";
							cifsModel.setCifsServer(cifsServer);
							// Following non-blank lines are read as this server's details until a
							// blank line, again advancing i so the outer chain does not test them.
							// if= is tested after full computer name and before the password
							// tests, and a line containing it is stored whole as the used
							// interfaces.
							for(i = i+1;i<cifsInfoArr.length;i++){
								if(cifsInfoArr[i].trim().length() > 0){
									if(cifsInfoArr[i].toLowerCase().indexOf("full computer name") != -1){
										String computerName = cifsInfoArr[i].split("=").length > 1 ? cifsInfoArr[i].split("=")[1]: ""; 
										cifsModel.setFullComputerName(computerName);
									}
									else if(cifsInfoArr[i].toLowerCase().indexOf("if=") != -1){
										String usedInterfaces = cifsInfoArr[i];
										cifsModel.setUsedInterfaeces(usedInterfaces);
									}
									else if(cifsInfoArr[i].toLowerCase().indexOf("password change interval") != -1){
										String changeInterval = cifsInfoArr[i].split(":").length > 1 ? cifsInfoArr[i].split(":")[1]: ""; 
										cifsModel.setPasswordChangeInterval(changeInterval);
									}
									else if(cifsInfoArr[i].toLowerCase().indexOf("password version") != -1){
										String passwordVersion = cifsInfoArr[i].split(":").length > 1 ? cifsInfoArr[i].split(":")[1]: ""; 
										cifsModel.setPasswordVersions(passwordVersion);
									}
									else if(cifsInfoArr[i].toLowerCase().indexOf("fqdn") != -1){
										String fqdn = cifsInfoArr[i].split("=").length > 1 ? cifsInfoArr[i].split("=")[1]: ""; 
										cifsModel.setCifsFQDN(fqdn);
									}	
								}
								else{
									break;
								}								
							}		
						}
					}
					catch(Exception e){
						out.throwing(e);
						out.warning("[EMCVNXFileParser - parsecifsShareInformation] Exception while parsing cifs information Model:String"+cifsInfo+":Message:"+e.getMessage());
					}
				}
				// The model is added even if some lines threw, keeping the fields that were set
				// before each failure.
				cifsList.add(cifsModel);
			}
			vnxFile.cifsList = cifsList;		
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser - parsecifsShareInformation] Exception while parsing CIFS Share Information :Message"+e.getMessage());
		}
	}
	// Groups the lines into blocks, each starting at a line that begins with startPos (case-insensitive)
	private List<String> splitStringToList(String source, String startPos){

		// Returned as is on failure, so callers get an empty list for null or unreadable input
		// instead of an exception.
		List<String> entityList =new ArrayList<String>();
		try{
			BufferedReader reader = new BufferedReader(new StringReader(source));
			String currentLine =  reader.readLine();
			while(currentLine != null){
				// The match is against the untrimmed line. An indented marker does not start a
				// block, while a line that merely begins with the marker text, for example
				// identity for id, does.
				if(currentLine.toLowerCase().startsWith(startPos.toLowerCase())){
					String dataMoverStr = currentLine;	
					// Every line up to the next marker, blank lines included, is appended to the
					// current block after a \n.
					while((currentLine =  reader.readLine()) != null){
						if(currentLine.toLowerCase().startsWith(startPos.toLowerCase())){
							entityList.add(dataMoverStr);
							break;
						}
						dataMoverStr = dataMoverStr.concat("\n"+currentLine);
					}
					// End of input closes the last block. In the break case, the marker line is
					// still in currentLine, and the continue starts the next block from it without
					// reading a new line. Example: lines 'junk', 'id=1', 'name=a', 'id=2' give
					// ['id=1\nname=a', 'id=2'].
					if(currentLine == null){
						entityList.add(dataMoverStr);
					}
					continue;
				}
				currentLine = reader.readLine();
			}
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser - splitStringToList ] Exception While Seperating Information for each entity"+e.getMessage());
		}
		return entityList;
	}
	/**
	 * Reads a whitespace-aligned table. The first line whose trimmed text starts with startPos
	 * (case-sensitive) supplies the column keys in lower case. Each later non-empty line with
	 * exactly as many words becomes a key-to-value map. Example: header 'id inuse sizeMB' then '1
	 * y 2048' gives {id=1, inuse=y, sizemb=2048}, while '2 n' is dropped. Lines before the header
	 * are ignored.
	 */
	private List<Map<String,String>>parseListInformation(String source, String startPos){
		List<Map<String,String>> propMapList = new ArrayList<Map<String,String>>();
		List<String> keyList =new ArrayList<String>();
		try{
			String[] lineSeperatedString = source.split("\n");
			boolean isKeyProcessed = false;
			for(String singleLine : lineSeperatedString){	
				try{
					if(singleLine != null && singleLine.length() > 0){
						// The untrimmed line is split, so leading spaces produce an empty first
						// word. An indented header gets an empty first key, and rows must then
						// have the same leading-space shape to match the count.
						String[] propArray = singleLine.split("\\s+");
						// Only the first header counts; any later line starting with startPos is
						// treated as a data row.
						if(!isKeyProcessed && singleLine.trim().startsWith(startPos)){
							for(String key : propArray){
								keyList.add(key.trim().toLowerCase());
							}
							isKeyProcessed = true;
						}
						else if(isKeyProcessed){
							Map<String,String> diskMap = new HashMap<String, String>();
							// A value containing spaces splits into extra words and fails this
							// count, so such rows are dropped without a log entry.
							if(propArray.length == keyList.size()){
								for(int i=0;i<propArray.length;i++){
									diskMap.put(keyList.get(i),propArray[i].trim());
								}
								propMapList.add(diskMap);
							}
						}
					}
				}
				catch(Exception e){
					out.throwing(e);
					out.warning("[EMCVNXFileParser : parseListInformation ] Exception While parsing the list information : Line :"+singleLine+":Message :"+e.getMessage());
				}
			}
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser : parseListInformation ] Exception While parsing the list information :Message  :"+e.getMessage());
		}
		return propMapList;
	}
	/**
	 * For each key, finds its first occurrence in storageStr and takes the first following word
	 * that is not empty, '=' or ':'. Matching is case-sensitive and by substring, so used also
	 * matches inside unused. Keys that are absent, or followed only by separators, get no entry,
	 * and callers' get then returns null.
	 */
	private Map<String,String> splitStorageInformation(String storageStr,String[] keys){
		Map<String,String> specialMap = new HashMap<String, String>();
		try{
			for(String key : keys){
				if(storageStr.indexOf(key) != -1){
					// Example: in 'total = 100 avail = 60', the text after total splits into '',
					// '=', '100', 'avail' and so on. The empty word and '=' are skipped, and 100
					// is stored.
					String afterSearch = storageStr.substring((storageStr.indexOf(key)+key.length()));																	
					String [] searchStringArr = afterSearch.split("\\s+");
					for(String s : searchStringArr){
						if(!s.equals("") && !s.equals("\\s+") && !s.equals("=") && !s.equals(":") ){
							try{
								// The number check only decides whether to log. A non-integer word
								// such as 1.5G, or a number above Integer.MAX_VALUE, is logged and
								// still stored. Either way the loop stops at the first candidate.
								Integer.parseInt(s);
								specialMap.put(key,s);
								break;
							}
							catch(Exception e){
								out.warning("[EMCVNXFileParser : splitStorageInformation ] Not a valid number " +
										"skipping the information : String :"+s);
								specialMap.put(key, s);
								break;
							}
						}
					}
				}
			}										
		}
		catch(Exception e){
			out.throwing(e);
			out.warning("[EMCVNXFileParser : splitStorageInformation ] Exception while splitting storage information Message:"+e.getMessage());
		}
		return specialMap;
	}
	/**
	 * Static logger shared by all instances. It is named after EMCVNXFileHelper, so entries from
	 * this class appear under that name.
	 */
	private static SANLogger out = new SANLogger(EMCVNXFileHelper.class.getName());
}
