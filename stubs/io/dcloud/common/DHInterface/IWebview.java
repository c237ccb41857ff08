// Stand-in for the DCloud web-app runtime (not served; a host program): a web view of the runtime, in which scripts run.
package io.dcloud.common.DHInterface;

public interface IWebview {
    IApp obtainApp();

    void executeScript(String script);
}
