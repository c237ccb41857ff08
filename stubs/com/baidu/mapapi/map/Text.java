// Stand-in for the Baidu map SDK (not served): a text overlay.
package com.baidu.mapapi.map;

public class Text extends Overlay {
}
