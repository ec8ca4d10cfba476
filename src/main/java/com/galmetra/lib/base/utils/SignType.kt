package com.galmetra.lib.base.utils

/** Kinds of sign-in a sign popup asks for. */
enum class SignType {
    RANDOM_SIGN
}
