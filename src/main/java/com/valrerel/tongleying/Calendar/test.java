/*
 * Declares an empty public class named test, with no members.
 */
package com.valrerel.tongleying.Calendar;

public class test {
}
