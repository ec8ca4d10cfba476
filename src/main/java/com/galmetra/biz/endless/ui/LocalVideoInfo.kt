package com.galmetra.biz.endless.ui

/** A video file of the device. */
class LocalVideoInfo(val filePath: String)
