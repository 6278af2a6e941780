/*
 * Declares an empty class named test in the Find package, with no members.
 */
package com.valrerel.tongleying.Find;

public class test {
}
