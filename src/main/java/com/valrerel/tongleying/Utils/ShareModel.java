/*
 * Declares an empty public class with no fields or methods.
 */
package com.valrerel.tongleying.Utils;

public class ShareModel {
}
