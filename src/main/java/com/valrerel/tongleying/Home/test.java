/*
 * Declares an empty public class named test with no members.
 */
package com.valrerel.tongleying.Home;

public class test {
}
