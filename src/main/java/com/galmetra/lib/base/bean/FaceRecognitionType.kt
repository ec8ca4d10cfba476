package com.galmetra.lib.base.bean

/** What a face check is for: the random sign-in of a live class, or the anti-cheat check of a course. */
enum class FaceRecognitionType {
    FaceRecognitionPCLivePunch, FaceRecognitionAppCoursePunch
}
