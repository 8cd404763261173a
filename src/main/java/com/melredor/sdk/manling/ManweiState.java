package com.melredor.sdk.manling;

/**
 * The order counts: ManweiSDK compares ordinals.
 */
enum ManweiState {
    StateDefault, StateIniting, StateInited, StateLogin, StateLogined,
}
