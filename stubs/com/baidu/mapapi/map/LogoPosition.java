// Stand-in for the Baidu map SDK (not served): where the map logo sits.
package com.baidu.mapapi.map;

public enum LogoPosition {
    logoPostionleftBottom
}
