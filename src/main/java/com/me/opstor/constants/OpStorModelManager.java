/*
 * Assigns each supported storage model a numeric code held as a String, giving the rest of the
 * program one place to look up the code for a device type. Because the values are strings, they
 * must be compared with equals rather than ==, and a code read from elsewhere must match exactly,
 * with no padding or leading zeros. The values are not all consecutive nor in declaration order,
 * and one value is shared by two names.
 */
package com.me.opstor.constants;

public class OpStorModelManager {
    /**
     * The lowest code; numbering starts at "1" and skips values such as "3" and "4", which no
     * constant here uses.
     */
    public static final String LSI = "1";
    public static final String STORAGETEK_TAPELIBRARY = "2";
    public static final String ACCORDANCE = "5";
    public static final String BROCADE_FC_SWITCH = "6";
    public static final String SNIA_FC_SWITCH = "8";
    public static final String CISCO_FC_SWITCH = "9";
    public static final String ATL_TAPELIBRARY = "10";

    public static final String HITACHI_THUNDER = "11";
    public static final String ADIC_1000_TAPELIBRARY = "12";
    public static final String NETAPP_RAID = "13";
    public static final String OVERLAND_TAPELIBRARY = "14";
    public static final String ADIC_100_TAPELIBRARY = "15";
    public static final String INFORTREND = "16";
    public static final String QUALSTAR_TAPELIBRARY = "17";
    public static final String EMC_CLARIION = "18";
    public static final String ARECA = "19";
    public static final String HP_EVA_CLI = "20";
    public static final String EMC_CENTERA = "21";
    public static final String IBM_3584_TAPELIBRARY = "22";
    public static final String IBM_ESS = "24";
    public static final String HITACHI_LIGHTNING = "26";
    public static final String HP_EVA_SMI = "27";
    public static final String HP_TL_TAPELIBRARY = "28";
    public static final String STOREDGE_6920 = "29";
    public static final String HDS_SMI = "30";

    public static final String ADIC_500_TAPELIBRARY = "32";

    public static final String EMC_SYMMETRIX = "34";
    public static final String DELL_EQUALLOGIC = "35";

    public static final String STK_SL_8500_TAPELIBRARY = "37";
    public static final String IBM_TS3100_TAPELIBRARY = "38";
    public static final String IBM_DS8000 = "41";
    public static final String SPECTRALOGIC = "42";
    public static final String SPECTRALOGIC_SECOND_MODEL = "43";
    public static final String IBM_TS3200_TAPELIBRARY = "44";
    public static final String PROMISE_RAID = "45";
    public static final String HP_MSA_P2000 = "46";

    public static final String FIBRENETIX = "48";

    public static final String EMC_CELERRA_SMI = "50";
    /**
     * Holds "13", the same value as NETAPP_RAID, so a code of "13" equals both constants, and a
     * String switch cannot list both as separate cases because the labels would be duplicates.
     */
    public static final String NETAPP_SNMP = "13";
    public static final String HP_3PAR = "51";
    public static final String EMC_VNX_FILE = "53";
    public static final String EMC_CELERRA_CLI = "54";
    public static final String EMC_VNX_BLOCK = "55";
    public static final String PURESTORAGE = "61";
    public static final String EMC_ISILON = "62";
    public static final String EMC_UNITY = "65";
    public static final String EMC_VNXE_3_SERIES = "66";
    public static final String EMC_VNXE_3200 = "67";
    public static final String IBM_VXX00 = "68";

    public static final String NETAPP_E = "69";
    public static final String DELL_COMPELLENT = "70";

    public static final String HPE_NIMBLE = "71";
    public static final String PURESTORAGE_API = "72";
    
    public static final String ONTAPCLUSTER = "73";

    public static final String HUAWEI = "74";

    public static final String HITACHI = "75";
    public static final String FUJITSU_STORAGE = "76";
    public static final String SYNOLOGY_DSM = "77";

    public static final String HUAWEI_18800 = "78";

    public static final String HUAWEI_CLUSTER = "79";

    public static final String FUSION_STORAGE = "80";

    public static final String INFINIDAT_STORAGE = "81";
    public static final String HPE_STORAGE = "82";

    public static final String KAMINARIO_STORAGE = "83";
    public static final String QNAP_STORAGE = "84";
    public static final String ISILON_STORAGE = "85";
    public static final String IBMDS_STORAGE = "86";
    
    /**
     * Declared before codes 87 and 88, so reading down the file does not give ascending order;
     * choosing a new unused code means checking every value, not just the last line.
     */
    public static final String IBM_SPECTRUM_VIRTUALIZE = "90";
    
    public static final String IBM_FS_840_900_STORAGE = "87";
    public static final String EMC_UNITY_STORAGE = "88";
    
    public static final String HPE_STORONCE = "92";
    /**
     * Declared after HPE_STORONCE's "92", another place where declaration order differs from value
     * order.
     */
    public static final String HPE_PRIMERA_STORAGE = "91";
    public static final String FUSION_8X = "93";
    public static final String EMC_DATA_DOMAIN = "94";
    	
    public static final String EMC_UNISPHERE = "95";
    public static final String HPE_XP = "96";
    public static final String DELL_EMC_POWERVAULT_ME4 = "97";
    /**
     * "98" is the largest value here, but gaps such as "89" mean the largest plus one is not the
     * only unused code.
     */
    public static final String TEGILE_INTELLIFLASH = "98";
}
