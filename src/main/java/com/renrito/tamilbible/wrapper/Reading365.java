/*
 * Declares an empty type with no fields or methods; its instances carry no data.
 */
package com.renrito.tamilbible.wrapper;

public class Reading365 {
}
