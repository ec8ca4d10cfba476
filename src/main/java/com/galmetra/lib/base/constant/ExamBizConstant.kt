package com.galmetra.lib.base.constant

object ExamBizConstant {
    /** What the exercise screen opened through biz_exam does with the paper: answer it, or show its analysis. */
    enum class ExerJSBridgeType(val value: Int) {
        EXER_START(1), EXER_ANSWER(2)
    }
}
