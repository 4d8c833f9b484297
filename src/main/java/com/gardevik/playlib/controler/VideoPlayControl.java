/*
 * Singleton wrapper around HCNetSDK for device video setup, plus JSON persistence of room and
 * video item maps. initSdk must succeed before playLogin, which fills a ChanalInfo with a resolved
 * address, a login handle and a channel range. That handle then feeds GetXMLAbility,
 * CompressionCfg and PicCfg, and Cleanup releases the SDK. The Write and Get config methods
 * round-trip maps through Gson as UTF-8 JSON files under FileUtils.getDiskFileDir.
 */
package com.gardevik.playlib.controler;

import android.content.Context;
import android.text.TextUtils;

import com.gardevik.playlib.ChanalInfo;
import com.gardevik.playlib.ResolutionEntry;
import com.gardevik.playlib.RtsVideoItem;
import com.gardevik.playlib.VideoItem;
import com.gardevik.playlib.util.CommonMethod;
import com.gardevik.playlib.util.DebugLog;
import com.gardevik.playlib.util.FileUtils;
import com.gardevik.playlib.util.XMLAbilityHandler;
import com.gardevik.playlib.ysyopen.Room;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hikvision.netsdk.ExceptionCallBack;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.hikvision.netsdk.NET_DVR_COMPRESSIONCFG_V30;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PICCFG_V30;
import com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_COUNTRYID_RET;
import com.hikvision.netsdk.NET_DVR_QUERY_DDNS_COND;
import com.hikvision.netsdk.NET_DVR_QUERY_DDNS_RET;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class VideoPlayControl<T> {
	private static VideoPlayControl videoPlayControler;

	private final String TAG = "VideoPlayControl";

	/**
	 * Created lazily; the lock is taken only while the field is still null. The second check stops
	 * two threads that both passed the first check from creating two instances.
	 */
	public static VideoPlayControl getInstance() {
		if (videoPlayControler == null) {
			synchronized (VideoPlayControl.class) {
				if (videoPlayControler == null) {
					videoPlayControler = new VideoPlayControl();
				}
			}
		}
		return videoPlayControler;
	}

	/**
	 * Returns false and skips the log setup when NET_DVR_Init fails; otherwise it enables SDK
	 * logging to a file directory and returns true.
	 */
	public boolean initSdk() {
		if (!HCNetSDK.getInstance().NET_DVR_Init()) {
			DebugLog.error(TAG, "HCNetSDK init is failed!");
			return false;
		}
		HCNetSDK.getInstance().NET_DVR_SetLogToFile(3, "/mnt/sdcard/sdklog/",
				true);

		return true;
	}

	/**
	 * Returns the negative code from address resolution, -3 when login fails, -2 when an
	 * exception was caught and logged, and 0 otherwise.
	 */
	public int playLogin(ChanalInfo chnInfo) {
		try {
			// An empty device IP means the address must first be resolved through the server
			// queries.
			if (TextUtils.isEmpty(chnInfo.mDeviceIP)) {
				int ret = getAddrInfoByServer(chnInfo);
				if (ret < 0) {
					return ret;
				}
			}

			// A non-negative m_iLogID is an existing login and is reused, so login and callback
			// registration run only once per ChanalInfo.
			if (chnInfo.m_iLogID < 0) {
				loginDevice(chnInfo);
				if (chnInfo.m_iLogID < 0) {
					DebugLog.error(TAG, "This device logins failed!");
					return -3;
				} else {
					ExceptionCallBack oexceptionCbf = getExceptiongCbf();
					if (!HCNetSDK.getInstance().NET_DVR_SetExceptionCallBack(
							oexceptionCbf)) {
						DebugLog.error(TAG,
								"NET_DVR_SetExceptionCallBack is failed!");
					}
				}
			}
		} catch (Exception err) {
			DebugLog.error(TAG, "error: " + err.toString());
			return -2;
		}

		return 0;
	}

	/**
	 * Calls NET_DVR_Login_V30 up to twice. On success it stores the handle in m_iLogID; on failure
	 * it leaves m_iLogID unchanged. It takes the channel range from byChanNum when that is
	 * positive, and otherwise from the IP channel fields.
	 */
	private void loginDevice(ChanalInfo chnInfo) {
		NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
		int userId = HCNetSDK.getInstance().NET_DVR_Login_V30(chnInfo.mDeviceIP,
				chnInfo.mDevicePort, chnInfo.mPlayUser, chnInfo.mPlayPsd,
				deviceInfo);
		if (userId < 0) {
			// retry once
			userId = HCNetSDK.getInstance().NET_DVR_Login_V30(chnInfo.mDeviceIP,
					chnInfo.mDevicePort, chnInfo.mPlayUser, chnInfo.mPlayPsd,
					deviceInfo);
		}
		if (userId >= 0) {
			chnInfo.m_iLogID = userId;
		}
		if (deviceInfo.byChanNum > 0) {
			chnInfo.m_iStartChan = deviceInfo.byStartChan;
			chnInfo.m_iChanNum = deviceInfo.byChanNum;
		} else if (deviceInfo.byIPChanNum > 0) {
			chnInfo.m_iStartChan = deviceInfo.byStartDChan;
			// The IP channel count spans two bytes; for example, byIPChanNum 4 and byHighDChanNum
			// 1 give 4 + 1 * 256 = 260.
			chnInfo.m_iChanNum = deviceInfo.byIPChanNum
					+ deviceInfo.byHighDChanNum * 256;
		}
		DebugLog.info(TAG, "NET_DVR_Login is Successful!");
	}

	/**
	 * Runs two chained server queries. The first fetches a resolve server address; the second uses
	 * it with the app name and device nickname to fetch the device IP and command port into
	 * chnInfo. Returns -2 if the second query fails, otherwise 0.
	 */
	private int getAddrInfoByServer(ChanalInfo chnInfo) throws Exception {
		NET_DVR_QUERY_COUNTRYID_COND struCountryIDCond = new NET_DVR_QUERY_COUNTRYID_COND();
		NET_DVR_QUERY_COUNTRYID_RET struCountryIDRet = new NET_DVR_QUERY_COUNTRYID_RET();

		int iRet = 0;
		struCountryIDCond.wCountryID = 248;
		// Strings are copied as raw bytes into fixed arrays. A string longer than its target array
		// makes arraycopy throw, and the exception propagates to playLogin.
		System.arraycopy(chnInfo.mIPAddr.getBytes(), 0,
				struCountryIDCond.szSvrAddr, 0, chnInfo.mIPAddr.getBytes().length);
		System.arraycopy(chnInfo.mAppName.getBytes(), 0,
				struCountryIDCond.szClientVersion, 0, chnInfo.mAppName.getBytes().length);

		if (HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(0,
				struCountryIDCond, struCountryIDRet)) {
			DebugLog.info(
					TAG,
					"QUERYSVR_BY_COUNTRYID succ,resolve:"
							+ CommonMethod.toValidString(new String(
									struCountryIDRet.szResolveSvrAddr)));

		}

		NET_DVR_QUERY_DDNS_COND struCond = new NET_DVR_QUERY_DDNS_COND();
		NET_DVR_QUERY_DDNS_RET struRet = new NET_DVR_QUERY_DDNS_RET();

		System.arraycopy(chnInfo.mAppName.getBytes(), 0,
				struCond.szClientVersion, 0, chnInfo.mAppName.getBytes().length);
		// The second query runs even when the first failed, using whatever the return struct's
		// address array holds.
		System.arraycopy(struCountryIDRet.szResolveSvrAddr, 0,
				struCond.szResolveSvrAddr, 0,
				struCountryIDRet.szResolveSvrAddr.length);

		System.arraycopy(chnInfo.mDevNickName.getBytes(), 0,
				struCond.szDevNickName, 0, chnInfo.mDevNickName.getBytes().length);

		System.arraycopy("serial no.".getBytes(), 0, struCond.szDevSerial, 0,
				"serial no.".getBytes().length);

		if (HCNetSDK.getInstance().NET_DVR_GetAddrInfoByServer(2, struCond,
				struRet)) {
			chnInfo.mDeviceIP = CommonMethod.toValidString(new String(
					struRet.szDevIP));
			chnInfo.mDevicePort = struRet.wCmdPort;
			DebugLog.info(TAG,
					"QUERYDEV_BY_NICKNAME_DDNS succ,ip:"
							+ CommonMethod.toValidString(new String(
									struRet.szDevIP)) + ", SDK port:"
							+ struRet.wCmdPort + ", http port"
							+ struRet.wHttpPort);
		} else {
			iRet = -2;
		}
		return iRet;
	}

	/**
	 * The callback only logs the exception type; it does not touch login state.
	 */
	public ExceptionCallBack getExceptiongCbf() {
		ExceptionCallBack oExceptionCbf = new ExceptionCallBack() {
			public void fExceptionCallBack(int iType, int iUserID, int iHandle) {
				DebugLog.error(TAG, "recv exception, type:" + iType);
			}
		};
		return oExceptionCbf;
	}

	/**
	 * Returns {index of the largest ResolutionResult, index of the smallest} from the device's XML
	 * ability for channel pixType. Returns {0, 0} when the query fails or anything throws.
	 */
	public int[] GetXMLAbility(int devId, int pixType) {

		int[] index = new int[2];
		index[0] = 0;
		index[1] = 0;
		try {
			byte[] resolveXMLAbility = new byte[65536];
			INT_PTR pretSize = new INT_PTR();
			// The request is pure ASCII, so input.length() equals the byte length passed as the
			// input size.
			String input = "<AudioVideoCompressInfo><AudioChannelNumber>1</AudioChannelNumber>"
					+ "<VoiceTalkChannelNumber>1</VoiceTalkChannelNumber><VideoChannelNumber>"
					+ pixType + "</VideoChannelNumber></AudioVideoCompressInfo>";
			byte[] inBuf = input.getBytes();
			if (HCNetSDK.getInstance().NET_DVR_GetXMLAbility(devId, 8, inBuf,
					input.length(), resolveXMLAbility, 65536, pretSize)) {
				// Only the first pretSize.iValue bytes of the 64 KB buffer hold the reply.
				String resolveXmlability = new String(resolveXMLAbility, 0,
						pretSize.iValue);
				InputStream is = new ByteArrayInputStream(
						resolveXmlability.getBytes("UTF-8"));
				List<ResolutionEntry> listRes = XMLAbilityHandler.getXMltoken(is);
				HashMap<Integer, Integer> hashRes = new HashMap<Integer, Integer>();
				// An empty list throws here, and the catch below leaves the result at {0, 0}.
				int maxRes = listRes.get(0).ResolutionResult;
				int minRes = maxRes;
				for (ResolutionEntry itRes : listRes) {
					if (itRes.ResolutionResult < minRes) {
						minRes = itRes.ResolutionResult;
					}
					if (itRes.ResolutionResult > maxRes) {
						maxRes = itRes.ResolutionResult;
					}
					// With duplicate ResolutionResult values, the last entry's Index wins.
					// Example: entries (5, idx 0), (19, idx 1) and (3, idx 2) give max 19 and min
					// 3, so the result is {1, 2}.
					hashRes.put(itRes.ResolutionResult, itRes.Index);
				}

				index[0] = hashRes.get(maxRes);
				index[1] = hashRes.get(minRes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * Reads the channel's compression struct with command 1040, changes only
	 * struNetPara.byResolution, and writes the struct back with command 1041. When the read
	 * succeeds, all other fields keep the device's values; when it fails, nothing is written. The
	 * byte cast keeps the low 8 bits, so
	 * 256 becomes 0, and both outcomes are only logged.
	 */
	public void CompressionCfg(int userID, int chnId, int resolution) {
		HCNetSDK.getInstance().NET_DVR_Init();

		// Get compression parameters
		NET_DVR_COMPRESSIONCFG_V30 m_CompressionCfg = new NET_DVR_COMPRESSIONCFG_V30();
		if (!HCNetSDK.getInstance().NET_DVR_GetDVRConfig(
				userID, 1040, chnId,
				m_CompressionCfg)) {
			DebugLog.error(
					TAG,
					"get CompressionCfg failed!err: "
							+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			return;
		} else {
			DebugLog.error(
					TAG,
					"get CompressionCfg succ! resolution: "
							+ m_CompressionCfg.struNetPara.byResolution);
		}

		// Set compression parameters
		m_CompressionCfg.struNetPara.byResolution = (byte) resolution;

		// Set the current compression parameters
		if (!HCNetSDK.getInstance().NET_DVR_SetDVRConfig(
				userID, 1041, chnId,
				m_CompressionCfg)) {
			DebugLog.error(
					TAG,
					"Set CompressionCfg failed!err: "
							+ HCNetSDK.getInstance().NET_DVR_GetLastError());
		} else {
			DebugLog.error(TAG, "Set CompressionCfg succ!");
		}
	}

	/**
	 * Returns the channel name read with command 1002 for handle nIndex, decoded as GB2312, or an
	 * empty string on failure. The whole fixed array is decoded, so trailing zero bytes stay in
	 * the result.
	 */
	public String PicCfg(int nIndex, int chnId) {
		String sChanName = "";
		try {
			// Get device parameters
			NET_DVR_PICCFG_V30 m_PicCfg = new NET_DVR_PICCFG_V30();
			if (HCNetSDK.getInstance().NET_DVR_GetDVRConfig(
					nIndex, 1002, chnId,
					m_PicCfg)) {
				sChanName = new String(m_PicCfg.sChanName,"GB2312");

			} else {
				DebugLog.error(
						TAG,
						"NET_DVR_GET_PICCFG_V30 faild! err: "
								+ HCNetSDK.getInstance().NET_DVR_GetLastError());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sChanName;
	}

	/**
	 * Releases the HCNetSDK resources taken by initSdk.
	 */
	public void Cleanup() {
		HCNetSDK.getInstance().NET_DVR_Cleanup();
	}

	/**
	 * Ceiling division: compose 10 with num 4 gives 3, and compose 8 with num 4 gives 2. A num of
	 * 0 throws ArithmeticException.
	 */
	public int CalculateIndex(int compose, int num) {
		int index = 0 ;
		if(compose % num == 0){
			index = compose / num;
		}else{
			index = compose / num +1 ;
		}
		return index;
	}
	
	/**
	 * Serializes the map to JSON, encodes it as UTF-8 and writes it as filename under the disk
	 * file dir. Any exception is printed, not thrown.
	 */
	public void WriteRoomConfig(Context oContext,ConcurrentHashMap<Integer, Room> hashRoomMap , String filename)
	{
		Type type = new TypeToken<HashMap<Integer, Room>>() {}.getType();
		try {
			Gson gson = new Gson();
			String json = gson.toJson(hashRoomMap, type);
			
			InputStream is = new ByteArrayInputStream(json.getBytes("UTF-8"));
			FileUtils.writeFile(FileUtils.getDiskFileDir(oContext),  filename, FileUtils.toBytes(is));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same write path as WriteRoomConfig, for a device map of type T.
	 */
	public void WriteDeivceConfig(Context oContext,ConcurrentHashMap<Integer, T> hashDevice , String filename)
	{
		Type type = new TypeToken<ConcurrentHashMap<Integer, T>>() {}.getType();
		try {
			Gson gson = new Gson();
			String json = gson.toJson(hashDevice, type);
			
			InputStream is = new ByteArrayInputStream(json.getBytes("UTF-8"));
			FileUtils.writeFile(FileUtils.getDiskFileDir(oContext),  filename, FileUtils.toBytes(is));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads the map written by WriteRoomConfig. Null bytes from fileToByte, or empty content (for
	 * which Gson returns null), yield an empty map. Malformed JSON throws to the caller, since
	 * nothing here catches it.
	 */
	public ConcurrentHashMap<Integer, Room> GetRoomConfig(Context oContext , String filename)
	{
		ConcurrentHashMap<Integer, Room> hashRoomList = new ConcurrentHashMap<Integer, Room>(); 
		
		byte[] buf = FileUtils.fileToByte(FileUtils.getDiskFileDir(oContext)+ File.separator +filename);
		
		if (buf != null) {
			InputStream is = new ByteArrayInputStream(buf);
			Type type = new TypeToken<ConcurrentHashMap<Integer, Room>>() {}.getType();
			
			hashRoomList = new Gson().fromJson(FileUtils.convertStreamToString(is), type);
		}
		
		return (hashRoomList == null ? new ConcurrentHashMap<Integer, Room>(): hashRoomList);
	}
	
	
	/**
	 * Same read path as GetRoomConfig, for the VideoItem maps written by WriteVideoItemConfig.
	 */
	public HashMap<Integer, VideoItem> GetVideoItemConfig(Context oContext , String filename)
	{
		HashMap<Integer, VideoItem> hashVideoList = new HashMap<Integer, VideoItem>(); 
		
		byte[] buf = FileUtils.fileToByte(FileUtils.getDiskFileDir(oContext)+ File.separator +filename);
		
		if (buf != null) {
			InputStream is = new ByteArrayInputStream(buf);
			Type type = new TypeToken<HashMap<Integer, VideoItem>>() {}.getType();
			
			hashVideoList = new Gson().fromJson(FileUtils.convertStreamToString(is), type);
		}
		
		return (hashVideoList == null ? new HashMap<Integer, VideoItem>(): hashVideoList);
	}
	
	/**
	 * Same read path, for the RtsVideoItem maps written by WriteNodeItemConfig.
	 */
	public HashMap<Integer, RtsVideoItem> GetVideoLiveItemConfig(Context oContext , String filename)
	{
		HashMap<Integer, RtsVideoItem> hashVideoList = new HashMap<Integer, RtsVideoItem>(); 
		
		byte[] buf = FileUtils.fileToByte(FileUtils.getDiskFileDir(oContext)+ File.separator +filename);
		
		if (buf != null) {
			InputStream is = new ByteArrayInputStream(buf);
			Type type = new TypeToken<HashMap<Integer, RtsVideoItem>>() {}.getType();
			
			hashVideoList = new Gson().fromJson(FileUtils.convertStreamToString(is), type);
		}
		
		return (hashVideoList == null ? new HashMap<Integer, RtsVideoItem>(): hashVideoList);
	}
	
	
	/**
	 * Writes VideoItem maps the same way as WriteRoomConfig; GetVideoItemConfig reads them back.
	 */
	public void WriteVideoItemConfig(Context oContext,HashMap<Integer, VideoItem> hashVideoItem , String filename)
	{
		Type type = new TypeToken<HashMap<Integer, VideoItem>>() {}.getType();
		try {
			Gson gson = new Gson();
			String json = gson.toJson(hashVideoItem, type);
			
			InputStream is = new ByteArrayInputStream(json.getBytes("UTF-8"));
			FileUtils.writeFile(FileUtils.getDiskFileDir(oContext),  filename, FileUtils.toBytes(is));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes RtsVideoItem maps the same way, for GetVideoLiveItemConfig to read back.
	 */
	public void WriteNodeItemConfig(Context oContext,HashMap<Integer, RtsVideoItem> hashVideoItem , String filename)
	{
		Type type = new TypeToken<HashMap<Integer, RtsVideoItem>>() {}.getType();
		try {
			Gson gson = new Gson();
			String json = gson.toJson(hashVideoItem, type);
			
			InputStream is = new ByteArrayInputStream(json.getBytes("UTF-8"));
			FileUtils.writeFile(FileUtils.getDiskFileDir(oContext),  filename, FileUtils.toBytes(is));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取状态栏的高度
	 */
	public int getStatusHeight(Context context) {
		int statusHeight = 0;
		try {
			// Reads the int field status_bar_height from the platform's internal R$dimen class by
			// reflection and converts that resource id to pixels. Any failure, such as a missing
			// class or field, is printed and leaves the result at 0.
			Class<?> localClass = Class.forName("com.android.internal.R$dimen");
			Object localObject = localClass.newInstance();
			int resourceId = Integer.parseInt(localClass
					.getField("status_bar_height").get(localObject)
					.toString());
			statusHeight = context.getResources()
					.getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}
}
