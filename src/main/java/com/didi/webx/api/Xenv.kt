package com.didi.webx.api

/**
 * The app that hosts the SDK; its lower-case name goes to the server as xenv.
 */
enum class Xenv {
    PASSENGER,
    BIKE
}
