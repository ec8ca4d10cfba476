/*
 * Login codes; each ModifyPwdType carries its integer code in value.
 */
package com.galmetra.lib.base.constant

object LoginBizConstant {
    enum class ModifyPwdType(val value: Int) {
        MODIFY_PWD_TYPE_RESET(1)
    }
}
