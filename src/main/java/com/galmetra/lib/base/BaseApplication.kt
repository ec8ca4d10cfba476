package com.galmetra.lib.base

import android.app.Application

/**
 * Base of the app's Application; the app's own start-up work is in its subclass.
 */
open class BaseApplication : Application()
