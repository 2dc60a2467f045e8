/*
 * Converts text to pinyin with the pinyin4j library, building the output format again on each
 * call.
 */
package org.cocos2dx.cpp;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Cn2Spell {

	/** 汉字转为不带声调的小写拼音，其他字符原样保留 */
	public String toPinYin(String text) throws BadHanyuPinyinOutputFormatCombination {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// The empty separator joins syllables with no space, so 中国 gives zhongguo, and true lets
		// "wo ai 2!" through unchanged.
		return PinyinHelper.toHanYuPinyinString(text, format, "", true);
	}
}
