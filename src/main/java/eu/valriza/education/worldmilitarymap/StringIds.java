package eu.valriza.education.worldmilitarymap;

/**
 * Each value is the decimal form of its hex suffix, e.g. 0x7f110000 = 2131820544, and every id has
 * third byte 0x11. Named fields follow the same scheme.
 */
public abstract class StringIds
{
	public static int string_7f110000 = 2131820544;
	public static int string_7f110021 = 2131820577;
	public static int string_7f110026 = 2131820582;
	public static int string_7f110028 = 2131820584;
	public static int string_7f110029 = 2131820585;
	public static int string_7f11002a = 2131820586;
	public static int string_7f11002c = 2131820588;
	public static int string_7f11002d = 2131820589;
	public static int string_7f110033 = 2131820595;
	public static int string_7f110034 = 2131820596;
	public static int string_7f110035 = 2131820597;
	public static int string_7f110036 = 2131820598;
	public static int string_7f11005d = 2131820637;
	public static int string_7f110094 = 2131820692;
	public static int string_7f110097 = 2131820695;
	public static int string_7f11009a = 2131820698;
	public static int string_7f11009b = 2131820699;
	public static int string_7f11009c = 2131820700;
	public static int string_7f1100ca = 2131820746;
	public static int string_7f1100d6 = 2131820758;
	public static int string_7f1100dc = 2131820764;
	public static int string_7f1100dd = 2131820765;
	public static int string_7f1100de = 2131820766;
	public static int string_7f1100e1 = 2131820769;
	public static int string_7f1100e2 = 2131820770;
	public static int string_7f1100e3 = 2131820771;
	public static int string_7f1100e4 = 2131820772;
	public static int string_7f11011f = 2131820831;
	public static int string_7f110122 = 2131820834;
	public static int string_7f110128 = 2131820840;
	public static int string_7f11012f = 2131820847;
	public static int string_7f110150 = 2131820880;
	public static int string_7f110151 = 2131820881;
	public static int string_7f110154 = 2131820884;
	public static int string_7f110159 = 2131820889;
	public static int string_7f11015b = 2131820891;
	public static int string_7f11016c = 2131820908;
	public static int string_7f110170 = 2131820912;
	public static int string_7f110173 = 2131820915;
	public static int string_7f11019e = 2131820958;
	public static int string_7f1101b6 = 2131820982;
	public static int string_7f1101b7 = 2131820983;
	public static int string_7f1101b8 = 2131820984;
	public static int string_7f1101b9 = 2131820985;
	public static int string_7f1101ba = 2131820986;
	public static int string_7f1101bb = 2131820987;
	public static int string_7f1101bc = 2131820988;
	public static int string_7f1101bd = 2131820989;
	public static int string_7f1101be = 2131820990;
	public static int string_7f1101bf = 2131820991;
	public static int string_7f1101c0 = 2131820992;
	public static int string_7f1101c1 = 2131820993;
	public static int string_7f1101c2 = 2131820994;
	public static int string_7f1101c3 = 2131820995;
	public static int string_7f1101c4 = 2131820996;
	public static int string_7f1101c5 = 2131820997;
	public static int string_7f1101c6 = 2131820998;
	public static int string_7f110224 = 2131821092;
	public static int string_7f110225 = 2131821093;
	public static int string_7f110254 = 2131821140;
	public static int string_7f110259 = 2131821145;
	public static int string_7f11025b = 2131821147;
	public static int string_7f11025c = 2131821148;
	public static int string_7f11025d = 2131821149;
	public static int string_7f11025e = 2131821150;
	/**
	 * This is 0x7f110260, which falls between string_7f11025e and string_7f110261 in ascending
	 * order.
	 */
	public static int loadingMessage = 2131821152;
	public static int string_7f110261 = 2131821153;
	public static int string_7f110262 = 2131821154;
	public static int string_7f110263 = 2131821155;
	public static int string_7f110264 = 2131821156;
	public static int string_7f110265 = 2131821157;
	public static int string_7f110266 = 2131821158;
	public static int string_7f110267 = 2131821159;
	public static int string_7f110268 = 2131821160;
	public static int string_7f110269 = 2131821161;
	public static int string_7f11026a = 2131821162;
	public static int string_7f11026b = 2131821163;
	public static int string_7f11026c = 2131821164;
	public static int string_7f11026d = 2131821165;
	public static int string_7f11026e = 2131821166;
	public static int string_7f110270 = 2131821168;
	/**
	 * This is 0x7f11027c; the link ids that follow are 0x7f110282, 0x7f110284, 0x7f110285,
	 * 0x7f110286 and 0x7f110287.
	 */
	public static int contactEmail = 2131821180;
	public static int string_7f11027e = 2131821182;
	public static int websiteUrl = 2131821186;
	public static int moreAppsUrl = 2131821188;
	public static int rateUrl = 2131821189;
	/**
	 * Read by SettingsFragment only when the rateUrl intent cannot be built.
	 */
	public static int rateFallbackUrl = 2131821190;
	public static int privacyPolicyUrl = 2131821191;
}
