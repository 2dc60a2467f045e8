/*
 * Holds static voice-input state. init stores the context, creates a Cn2Spell and opens private
 * SharedPreferences named by TAG. It must run before onClickVioce or resultPinyin, which use those
 * fields. resultPinyin converts text through Cn2Spell.toPinYin. language records 0 or 1.
 */
package org.cocos2dx.cpp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.LinkedHashMap;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class VoiceUitty {
	private static String TAG = "VoiceUitty";
	private static SharedPreferences mSharedPreferences;
	private static Context mContext;
	private static HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	private static Cn2Spell cn2Spell = null;
	private static int mLanguage;
	@SuppressLint("NewApi")
	//初始化设置
	boolean init(Context ctx) {
		
		mContext = ctx;
		cn2Spell = new Cn2Spell();
		mSharedPreferences = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		
		return true;
	}
	
    //获取听写语音结果
	public native static void printResult(String result);
    //调用cpp底层调用说话
	public native static void errorVoice();
	
	public static void onClickVioce() {
		mIatResults.clear();
		// The flag defaults to true when no value is stored, so the message prints only after
		// false has been saved.
		boolean isShowDialog = mSharedPreferences.getBoolean(TAG, true);
		if (!isShowDialog) {
			System.out.println("-----开始说话------------"+isShowDialog);
		}
	}
        
	/**
	 * 对改成转为拼音显示
	 */
	public static String resultPinyin(String text) {
		String pinYin = null;
		StringBuffer resultBuffer = new StringBuffer();
		resultBuffer.append(text);
		try {
			pinYin = cn2Spell.toPinYin(resultBuffer.toString());
		} catch (BadHanyuPinyinOutputFormatCombination e) {		
			e.printStackTrace();
		}
		return pinYin;
	}
	private static  void language (int lang) {

		// Values other than 0 and 1 leave mLanguage unchanged.
		if (lang == 0) {

			mLanguage = 0;

		} else if (lang == 1) {

			mLanguage = 1;
		}
	}
}
