/*
 * Holds the app's shared settings as static fields: directory paths relative to a storage root,
 * media file prefixes and suffixes, server endpoint URLs, size and length limits, recording state
 * and preference keys. Each endpoint is built at class load by appending an "entity!method.action"
 * path to WEB_API_ROOT, and the directory constants are chained off APP_DIR_PATH_ROOT in the same
 * way. getSharedPreferences opens the private store that the listed keys name. getFullPath
 * prefixes a relative path with either the external storage root or the package data directory,
 * and getDBFilePath always uses the data directory.
 */
package com.example.com.hq.xectw;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class AppConfig {
	
	/**
	 * Starts and ends with a separator, so the subfolder constants below append to it directly,
	 * and getFullPath adds no extra leading separator to it.
	 */
	public static final String APP_DIR_PATH_ROOT = "/zhiyou/";
	
	/**
	 * Each root is APP_DIR_PATH_ROOT plus a subfolder ending in "/", so a file name can follow
	 * without another separator.
	 */
	public static final String SYS_ROOTPATH = APP_DIR_PATH_ROOT + "sys/";
	public static final String LOG_ROOTPATH = APP_DIR_PATH_ROOT + "logs/";
	
	/**
	 * The media subfolders below repeat "medias/" rather than building on MEDIA_ROOTPATH, so a
	 * change to one must be copied to the others.
	 */
	public static final String CACHE_ROOTPATH = APP_DIR_PATH_ROOT + "caches/";
	public static final String MEDIA_ROOTPATH = APP_DIR_PATH_ROOT + "medias/";
	
	/**
	 * Combined with the prefixes and suffixes below, for example IMAGE_FILE_PREFIX, a name and
	 * IMAGE_FILE_SUFFIX give "IMG_" + name + ".jpg".
	 */
	public static final String MEDIA_VIDEO_PATH = APP_DIR_PATH_ROOT + "medias/video/";
	public static final String MEDIA_AUDIO_PATH = APP_DIR_PATH_ROOT + "medias/audio/";
	public static final String MEDIA_IMAGE_PATH = APP_DIR_PATH_ROOT + "medias/image/";
	public static final String VIDEO_FILE_SUFFIX = ".mp4";
	public static final String AUDIO_FILE_SUFFIX = ".mp3";
	public static final String IMAGE_FILE_SUFFIX = ".jpg";
	public static final String VIDEO_FILE_PREFIX = "VIDEO_";
	public static final String AUDIO_FILE_PREFIX = "AUDIO_";
	public static final String IMAGE_FILE_PREFIX = "IMG_";
	
	/**
	 * Ends with "/", so each endpoint below is this root followed by a relative action path.
	 */
	public static final String WEB_API_ROOT = "https://203.0.113.10/api/";
	/**
	 * WEB_API_ROOT is this root plus "api/".
	 */
	public static final String WEB_MEDIA_ROOT = "https://203.0.113.10/";
	
	/**
	 * Every endpoint follows WEB_API_ROOT + "entity!method.action"; this one ends in
	 * "index!list.action".
	 */
	public static final String API_INDEX_LIST = WEB_API_ROOT + "index!list.action";
	
	/**
	 * Account group covering login, lookup, the registration steps, verification codes, profile
	 * edits and phone contacts, spread over the member, coder, apply and index entities.
	 */
	public static final String API_ACCOUNT_LOGIN = WEB_API_ROOT + "member!login.action";
	public static final String API_ACCOUNT_FIND_BY_PHONE = WEB_API_ROOT + "member!phone.action";
	public static final String API_ACCOUNT_FIND_BY_EMAIL = WEB_API_ROOT + "member!email.action";
	public static final String API_ACCOUNT_REGIST_VERIFY_ONLY_NUM = WEB_API_ROOT + "member!onlyVerify.action";
	public static final String API_ACCOUNT_REGIST_VERIFY_PHONE = WEB_API_ROOT + "member!phoneReg.action";
	public static final String API_ACCOUNT_REGIST_VERIFY_CODE = WEB_API_ROOT + "member!codeReg.action";
	public static final String API_ACCOUNT_REGIST_SUBMIT_INFO = WEB_API_ROOT + "member!register.action";
	public static final String API_ACCOUNT_SECRET = WEB_API_ROOT + "member!secret.action";
	public static final String API_ACCOUNT_LOCK = WEB_API_ROOT + "member!lock.action";
	public static final String API_ACCOUNT_SEND_VERIFY_CODE = WEB_API_ROOT + "coder!send.action";
	public static final String API_ACCOUNT_EDIT = WEB_API_ROOT + "member!edit.action";
	public static final String API_ACCOUNT_CHANGE_PASSWORD = WEB_API_ROOT + "member!password.action";
	public static final String API_ACCOUNT_INFO = WEB_API_ROOT + "member!detail.action";
	public static final String API_ACCOUNT_SERACH = WEB_API_ROOT + "member!search.action";
	public static final String API_ACCOUNT_PHONE_CONTACTS_ADD = WEB_API_ROOT + "apply!phoneContact.action";
	public static final String API_ACCOUNT_PHONE_CONTACTS_SAVE = WEB_API_ROOT + "index!mailList.action";
	public static final String API_ACCOUNT_PHONE_CONTACTS_INVITE = WEB_API_ROOT + "member!invite.action";
	
	/**
	 * Overcharge group: init, save and add actions on one entity.
	 */
	public static final String API_OVERCHARGE_FRIENDS = WEB_API_ROOT + "overcharge!init.action";
	public static final String API_OVERCHARGE_SAVE = WEB_API_ROOT + "overcharge!save.action";
	public static final String API_OVERCHARGE_ADD = WEB_API_ROOT + "overcharge!add.action";
	
	/**
	 * Gift listings, praise and detail come from "gift" actions; saving an exchange and listing
	 * its history use "exchange" actions.
	 */
	public static final String API_EXCHANGE_LIST_HOT = WEB_API_ROOT + "gift!hot.action";
	public static final String API_EXCHANGE_LIST_FIT = WEB_API_ROOT + "gift!fit.action";
	public static final String API_EXCHANGE_LIST_NORMAL = WEB_API_ROOT + "gift!list.action";
	public static final String API_EXCHANGE_LIST_MONEY = WEB_API_ROOT + "gift!money.action";
	public static final String API_EXCHANGE_PRAISE = WEB_API_ROOT + "gift!praise.action";
	public static final String API_EXCHANGE_DETAIL = WEB_API_ROOT + "gift!detail.action";
	public static final String API_EXCHANGE_SAVE = WEB_API_ROOT + "exchange!save.action";
	public static final String API_EXCHANGE_HISTORY_LIST = WEB_API_ROOT + "exchange!history.action";
	
	/**
	 * Delivery addresses: list, delete and save.
	 */
	public static final String API_DELIVERY_LIST = WEB_API_ROOT + "address!list.action";
	public static final String API_DELIVERY_DELETE = WEB_API_ROOT + "address!delete.action";
	public static final String API_DELIVERY_SAVE = WEB_API_ROOT + "address!save.action";
	
	/**
	 * Chat history listing and message saving.
	 */
	public static final String API_CHAT_LIST_HISTORY = WEB_API_ROOT + "chat!list.action";
	public static final String API_CHAT_MSG_SAVE = WEB_API_ROOT + "chat!save.action";
	
	/**
	 * Two detail sources on different entities, consume_money and grade.
	 */
	public static final String API_DECIBEL_DETAIL = WEB_API_ROOT + "consume_money!list.action";
	public static final String API_DECIBEL_DETAIL2 = WEB_API_ROOT + "grade!list.action";
			
	/**
	 * Private-question group; it uses "Only" action variants where the public group uses "Have"
	 * ones, e.g. historyOnly versus historyHave.
	 */
	public static final String API_PRIVATE_LIST = WEB_API_ROOT + "question!list.action";
	public static final String API_PRIVATE_DETAIL = WEB_API_ROOT + "question!detail.action";
	public static final String API_PRIVATE_MINE_HISTORY = WEB_API_ROOT + "question!historyOnly.action";
	public static final String API_PRIVATE_PUBLISH = WEB_API_ROOT + "question!save.action";
	public static final String API_PRIVATE_PUBLISH_INIT = WEB_API_ROOT + "question!init.action";
	public static final String API_PRIVATE_ASK = WEB_API_ROOT + "ask!save.action";
	public static final String API_PRIVATE_ANSWER = WEB_API_ROOT + "question!answerOnly.action";
	public static final String API_PRIVATE_ARBITRATION_DETAIL = WEB_API_ROOT + "arbitration!detail.action";
	/**
	 * Same URL as API_PUBLIC_ARBITRATION below.
	 */
	public static final String API_PRIVATE_ARBITRATION = WEB_API_ROOT + "arbitration!save.action";
	public static final String API_PRIVATE_ARBITRATION_LIST = WEB_API_ROOT + "arbitration!list.action";
	public static final String API_PRIVATE_KEEP = WEB_API_ROOT + "question!keep.action";
	public static final String API_PRIVATE_QUESTION_EACH = WEB_API_ROOT + "question!eachOnly.action";
	public static final String API_PRIVATE_QUESTION_ANSWERS = WEB_API_ROOT + "answer!detail.action";
	
	
	/**
	 * Public-question group; its list, detail and publish actions are named have, info and add,
	 * where the private group uses list, detail and save.
	 */
	public static final String API_PUBLIC_LIST = WEB_API_ROOT + "question!have.action";
	public static final String API_PUBLIC_DETAIL = WEB_API_ROOT + "question!info.action";
	public static final String API_PUBLIC_PUBLISH = WEB_API_ROOT + "question!add.action";
	public static final String API_PUBLIC_ASK = WEB_API_ROOT + "ask!add.action";
	public static final String API_PUBLIC_ANSWER = WEB_API_ROOT + "question!answerHave.action";
	public static final String API_PUBLIC_MINE_HISTORY = WEB_API_ROOT + "question!historyHave.action";
	/**
	 * Identical to API_PRIVATE_ARBITRATION, so both question types post arbitrations to one
	 * action.
	 */
	public static final String API_PUBLIC_ARBITRATION = WEB_API_ROOT + "arbitration!save.action";
	
	/**
	 * Friend actions: list, home, delete, star, note and appoint.
	 */
	public static final String API_RELATION_FRIEND_LIST = WEB_API_ROOT + "friend!list.action";
	public static final String API_RELATION_FRIEND_HOME = WEB_API_ROOT + "friend!home.action";
	public static final String API_RELATION_FRIEND_DELETE = WEB_API_ROOT + "friend!delete.action";
	public static final String API_RELATION_FRIEND_STAR = WEB_API_ROOT + "friend!star.action";
	public static final String API_RELATION_FRIEND_NOTE = WEB_API_ROOT + "friend!note.action";
	public static final String API_RELATION_FRIEND_APPOINT = WEB_API_ROOT + "friend!appointFriend.action";
	
	/**
	 * The fate group spans the "know", "luck_img" and "luck_question" entities.
	 */
	public static final String API_RELATION_FATE_KNOW = WEB_API_ROOT + "know!save.action";
	public static final String API_RELATION_FATE_LIST = WEB_API_ROOT + "luck_img!list.action";
	public static final String API_RELATION_FATE_QUESTION_INIT = WEB_API_ROOT + "luck_question!list.action";
	public static final String API_RELATION_FATE_QUESTION_SAVE = WEB_API_ROOT + "luck_question!save.action";
	
	/**
	 * Knock list, save and process share the "apply" entity with API_ACCOUNT_PHONE_CONTACTS_ADD.
	 */
	public static final String API_RELATION_KNOW_LIST = WEB_API_ROOT + "know!answer.action";
	public static final String API_RELATION_KNOCK_LIST = WEB_API_ROOT + "apply!list.action";
	public static final String API_RELATION_KNOCK_SAVE = WEB_API_ROOT + "apply!save.action";
	public static final String API_RELATION_KNOCK_PROCESS = WEB_API_ROOT + "apply!update.action";
	
	/**
	 * Cooperation and feedback submissions.
	 */
	public static final String API_SYS_COOPERATION = WEB_API_ROOT + "cooperation!save.action";
	public static final String API_SYS_FEED_BACK = WEB_API_ROOT + "opinion!save.action";
	
	
	/**
	 * The public and private store saves resolve to the same "store!save.action" URL.
	 */
	public static final String API_STORE_PUBLIC_SAVE = WEB_API_ROOT + "store!save.action";
	public static final String API_STORE_PRIVATE_SAVE = WEB_API_ROOT + "store!save.action";
	public static final String API_STORE_MINE_HISTORY = WEB_API_ROOT + "store!list.action";
	public static final String API_STORE_CACNEL = WEB_API_ROOT + "store!cancel.action";
	
	public static final int PAGE_SIZE = 20;
	
	/**
	 * Private; in this class only getDBFilePath reads it.
	 */
	private static final String APP_DB_FILE_NAME = "zhiyou.db";
	
	public static final int REQUEST_THREAD_MAX_SIZE = 3;
	
	public static final int IMAGELOADER_THREAD_MAX_SIZE = 2;	//分支线程数
	
	public static final int QUESTION_ANSWER_MIN_NUM = 2;
	
	public static final int QUESTION_ANSWER_MAX_NUM = 10;

	public static final int FATE_HERE_ANSWER_MAX_NUM = 4;
	
	/**
	 * The password length limits pair up as ACCOUNT_PASSWORD_MIN_LEN 6 and ACCOUNT_PASSWORD_LEN
	 * 16.
	 */
	public static final int ACCOUNT_NICKNAME_LEN = 10;
	public static final int ACCOUNT_SIGNNAME_LEN = 100;
	public static final int ACCOUNT_PASSWORD_LEN = 16;
	public static final int ACCOUNT_PASSWORD_MIN_LEN = 6;
	
	/**
	 * Image sizes come in width and height pairs: head 200x200, minimum 200x160 and high 400x480.
	 */
	public static final int IMAGE_NUM = 6;
	public static final int IMAGE_HEAD_WIDTH = 200;
	public static final int IMAGE_HEAD_HEIGHT = 200;
	public static final int IMAGE_MIN_WIDTH = 200;
	public static final int IMAGE_MIN_HEIGHT = 160;
	public static final int IMAGE_HIGHT_WIDTH = 400;
	public static final int IMAGE_HIGHT_HEIGHT = 480;
	
	/**
	 * Equals 5 × 1024 × 1024.
	 */
	public static final int VIDEO_SIZE_LIMIT = 5242880;
	
	/**
	 * 录音相关配置
	 */
	public static int VOICE_MAX_TIME = 30; 
	
	/**
	 * Unlike the constants above, the recording fields are non-final statics, so any code in the
	 * process can change them and every reader sees the change.
	 */
	public static int VOICE_MIN_TIME = 1;
	
	public static int VIDEO_MAX_TIME = 8;
	
	/**
	 * 0, 1 and 2 are the state values for VOICE_RECODE_STATE, which starts at 0, matching
	 * VOICE_RECORD_NO.
	 */
	public static int VOICE_RECORD_NO = 0    ;//不在录音
	
	public static int VOICE_RECORD_ING = 1   ;//正在录音
	
	public static int VOICE_RECODE_END = 2    ;//录音完成
	
	public static int VOICE_RECODE_STATE = 0;		//录音状态
	
	/**
	 * Recording length and microphone level both start at zero; because they are static, one
	 * recording's values stay visible until they are overwritten.
	 */
	public static float recodeTime = 0.0f;			//录音时长
	
	public static double voiceValue = 0.0;			//麦克风获取的音量值
	
	
	/**
	 * 访问本地配置文件
	 */
	public static final String PERF_CONF_APP_NAME = "com.wxl.app.xxt.perf";
	
	/**
	 * Key names for entries in the preferences file named by PERF_CONF_APP_NAME.
	 */
	public static final String PERF_CONF_USER_TOKEN = "perf_user_token";
	
	public static final String PERF_CONF_SHOW_GUIDE = "perf_show_guide";
	public static final String PERF_CONF_SYS_SHORTCUT = "perf_shortcut";
	public static final String PERF_CONF_SYS_CHECKUP = "perf_checkupdate";
	
	/**
	 * 不使用快捷指令方式
	 */
	public static final boolean SETTING_DEFAULT_SHORTCUT = false;
	
	/**
	 * 引导页标记
	 */
	public static final boolean DEFAULT_SHOW_GUIDE = true;
	/**
	 * One guide key for each feature area, alongside the general PERF_CONF_SHOW_GUIDE key.
	 */
	public static final String PERF_CONF_SHOW_GUIDE_RELATION = "perf_show_guide_relation";
	public static final String PERF_CONF_SHOW_GUIDE_PRIVATE = "perf_show_guide_private";
	public static final String PERF_CONF_SHOW_GUIDE_PUBLIC = "perf_show_guide_public";
	public static final String PERF_CONF_SHOW_GUIDE_FATE = "perf_show_guide_fate";
	public static final String PERF_CONF_SHOW_GUIDE_EXCHANGE = "perf_show_guide_exchange";
	
	/**
	 * 获取配置文件
	 */
	public static SharedPreferences getSharedPreferences(Context context){
		// Every call names the same file, whatever the context, so all callers share one store;
		// MODE_PRIVATE keeps it to this app.
		return context.getSharedPreferences(PERF_CONF_APP_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * 外部存储已挂载时返回其下的路径，否则返回应用数据目录下的路径
	 */
	public static String getFullPath(Context context, String fileName) {
		// A null name yields null rather than a path.
		if (fileName == null) {
			return null;
		}
		// Guarantees the name begins with a separator; e.g. "logs/" becomes "/logs/".
		if (!fileName.startsWith(File.separator)) {
			fileName = File.separator + fileName;
		}
		String fatherDirPath = "";
		String storageState = Environment.getExternalStorageState();
		boolean mountSdcard = (storageState.equals(Environment.MEDIA_MOUNTED));
		// Mounted external storage takes priority; e.g. "logs/" becomes the external root, then
		// "/", then "/logs/".
		if (mountSdcard) {
			fatherDirPath = Environment.getExternalStorageDirectory()
					+ File.separator;
		} else {
			// Otherwise it falls back to <data dir>/data/<package name>/, with the package name
			// from EnvironmentUtil.
			String OWN_DATAPATH = EnvironmentUtil.getPackageInfo(context).packageName;
			fatherDirPath = Environment.getDataDirectory() + File.separator
					+ "data" + File.separator + OWN_DATAPATH + File.separator;
		}
		// The parent ends with a separator and the name starts with one, and the two are joined
		// back to back.
		String fullPath = fatherDirPath + fileName;
		return fullPath;
	}
	
	/**
	 * Unlike getFullPath, it ignores storage state and always puts APP_DB_FILE_NAME directly in
	 * <data dir>/data/<package name>/.
	 */
	public static String getDBFilePath(Context context) {
		String fullPath = null;
		Environment.getExternalStorageState();
		String OWN_DATAPATH = EnvironmentUtil.getPackageInfo(context).packageName;
		String fatherDirPath = Environment.getDataDirectory() + File.separator
				+ "data" + File.separator + OWN_DATAPATH + File.separator;
		String fileName = AppConfig.APP_DB_FILE_NAME;
		fullPath = fatherDirPath + fileName;
		// Logs the resolved path at info level under the tag "db file path-->".
		Log.i("db file path-->", fullPath);
		return fullPath;
	}
}
