// Stand-in for the Baidu map SDK (not served): anything drawn over the map.
package com.baidu.mapapi.map;

public class Overlay {
}
