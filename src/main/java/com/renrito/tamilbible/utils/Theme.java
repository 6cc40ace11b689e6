/*
 * Names eleven colour theme choices; ordinals run from zero in listed order.
 */
package com.renrito.tamilbible.utils;

public enum Theme {
    PALETTE_COLOR,
    DEFAULT,
    GREEN,
    RED,
    BLUE,
    PINK,
    ORANGE,
    LIGHT_BLUE,
    LIGHT_GREEN,
    LIGHT_ORANGE,
    LIGHT_RED,
}
