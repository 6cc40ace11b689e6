/*
 * Enumerates two screenshot kinds, FULL and CUSTOM.
 */
package com.renrito.tamilbible.shreenShort;

public enum ScreenshotType {
    FULL,CUSTOM
}
