/*
 * Rates a password as -1 when empty, 0 weak, 1 medium or 2 strong, from its length and from how
 * many character kinds it mixes, as counted by getPwdElementCount.
 */
package com.galmetra.android.defaults.uc.util;

import android.text.TextUtils;

public class PwdChecker {

    /**
     * 检测密码强度.
     *
     * @param passwordStr 密码
     */
    public static int checkPasswordStrength(String passwordStr) {

        if (TextUtils.isEmpty(passwordStr)) {
            return -1;
        }
        int pwdLength = passwordStr.length();

        int pwdElementCount = getPwdElementCount(passwordStr);

        // Weak if under 8 characters, or of one kind and at most 10 long; for example
        // "12345678901" (11 digits, one kind) escapes weak and falls through to 1.
        if ((pwdElementCount == 1 && pwdLength <= 10) || pwdLength < 8) { //弱口令
            return 0;
        }

        // Strong needs three kinds at 12 or more characters, or two kinds at 16 or more;
        // "abc12345" has two kinds at length 8, so it returns 1.
        if ((pwdElementCount == 3 && pwdLength >= 12) || (pwdElementCount == 2 && pwdLength >= 16)) { //强口令
            return 2;
        }

        return 1;
    }

    /**
     * 获取密码的组成元素,情况有7种：纯数字，纯字母，特殊字符无，特殊字符有。0-9有，A-Z有，a-z有，非数字字母有 返回1-3，[0-9][a-z][A-Z][非数字字母].
     * 每有一个则为一，最多为3
     *
     * @param pwdStr 密码
     */
    public static int getPwdElementCount(String pwdStr) {
        // Branches are tried in order and the first match decides; digits and underscore count as
        // word characters, so "_" is not special here, and text with digits, letters and a
        // non-word character keeps the default 3.
        int pwdElementCount = 3;

        //元素数量
        if (pwdStr.matches("\\d*")) { //纯数字
            pwdElementCount = 1;


        } else if (pwdStr.matches("[a-zA-Z]+")) { //纯字母
            pwdElementCount = 1;

        } else if (pwdStr.matches("\\W+$")) { //只有特殊字符
            pwdElementCount = 1;

        } else if (pwdStr.matches("\\D*")) { //没有数字
            // Reached only after the single-kind checks fail, so this means no digits but more
            // than one kind, e.g. "abc!" gives 2.
            pwdElementCount = 2;


        } else if (pwdStr.matches("[\\d\\W]*")) { //没有字母
            pwdElementCount = 2;

        } else if (pwdStr.matches("\\w*")) { //没有特殊字符
            pwdElementCount = 2;

        } else if (pwdStr.matches("[\\w\\W]*")) { //数字,字母,特殊字符都有
            pwdElementCount = 3;
        }

        return pwdElementCount;
    }
}
