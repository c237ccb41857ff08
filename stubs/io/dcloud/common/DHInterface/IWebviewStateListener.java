// Stand-in for the DCloud web-app runtime (not served; a host program): follows a web view (-1 ready, 1 page finished, 4 title received).
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener {
    Object onCallBack(int type, Object args);
}
