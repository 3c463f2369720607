/*
 * Validates strings against regular expressions. matchesAll splits a pattern list on "######" and
 * treats entries prefixed with "%%%%%%" as must-not-match. It tests each entry against the trimmed
 * value with full-string matching and stops at the first failure. isPhoneNumber checks a fixed
 * 11-digit pattern.
 */
package com.oblalor.android.lib.debug;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Validator
{

	/**
	 * <p>
	 * CharSequence是一个定义字符串操作的接口，它包括 CharBuffer, Segment, String, StringBuffer,
	 * StringBuilder。这个接口的用途是允许对来自许多类型字符序列的统一访问。
	 * </p>
	 * <p>
	 * patterns 为以 ###### 分隔的多个正则表达式，以 %%%%%% 开头的表示必须不匹配；
	 * 全部满足时返回 true。
	 * </p>
	 */
	public static boolean matchesAll(CharSequence patterns, CharSequence strValue)
	{
		if (patterns == null || strValue == null)
		{
			return false;
		}
		
		boolean matchesAll = false;
        String[] patternArr = ((String)patterns).split("######");
        for (int i = 0; i < patternArr.length; i++)
        {
            String pattern = patternArr[i];
            boolean reverse = false;
            // The prefix counts only at position 0, and its six characters are stripped before
            // compiling. Example: the patterns "\d+######%%%%%%0+" accept "123" but reject "000",
            // because "000" also matches 0+.
            if (pattern.indexOf("%%%%%%") == 0)
            {
                reverse = true;
                pattern = patternArr[i].substring(6);
            }
            // matches() requires the whole trimmed value to fit, not just a substring; each
            // pattern is recompiled on every call.
            Matcher m = Pattern.compile(pattern).matcher(strValue.toString().trim());
            if (reverse)
            {
                matchesAll = !m.matches();
            }
            else
            {
                matchesAll = m.matches();
            }
            if (!matchesAll)
            {
                return matchesAll;
            }
        }

		return matchesAll;
	}
	
	public static boolean isPhoneNumber(String phoneStr)
	{
		boolean isPhone = false;
		
		if (null != phoneStr && phoneStr.trim().length() != 0)
		{
			// Accepts exactly 11 digits: a 1, then 3, 4, 5 or 8, then nine more digits. E.g.
			// 13800000000 passes, while 12800000000 and 1380000000 fail. The value is not trimmed,
			// so surrounding spaces fail the match.
			Pattern phonePattern = Pattern.compile("^1[3458]\\d{9}$");
			if (phonePattern.matcher(phoneStr).matches())
			{
				isPhone = phonePattern.matcher(phoneStr).matches();
			}
		}
		return isPhone;
	}
}
