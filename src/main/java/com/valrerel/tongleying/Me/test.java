/*
 * An empty public class whose only member is a no-argument constructor; it holds no state and has
 * no behavior.
 */
package com.valrerel.tongleying.Me;

public class test {
    public test(){
    }
}
