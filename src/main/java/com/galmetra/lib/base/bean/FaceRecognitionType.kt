package com.galmetra.lib.base.bean

/**
 * What a face check is for, as the face match service records it.
 */
enum class FaceRecognitionType {
    /** The check during course study. */
    FaceRecognitionAppCoursePunch,

    /** The random sign-in during a live broadcast. */
    FaceRecognitionPCLivePunch
}
