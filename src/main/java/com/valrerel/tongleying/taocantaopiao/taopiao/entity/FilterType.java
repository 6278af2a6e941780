/*
 * Plain holder that pairs a filter's description with its list of child option strings.
 */
package com.valrerel.tongleying.taocantaopiao.taopiao.entity;

import java.util.List;

public class FilterType {
    public String desc;
    public List<String> child;
}
