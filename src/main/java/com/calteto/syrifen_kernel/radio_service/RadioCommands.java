package com.calteto.syrifen_kernel.radio_service;

/**
 * Commands RadioService takes over its Messenger; each travels as its ordinal in Message.what.
 */
public enum RadioCommands {
    PLAY,
    PAUSE,
    RESUME,
    UPDATE_STATE
}
