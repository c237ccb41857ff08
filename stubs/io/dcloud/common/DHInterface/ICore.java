// Stand-in for the DCloud web-app runtime (not served; a host program): the core that the runtime hands to its starter.
package io.dcloud.common.DHInterface;

public interface ICore {
    interface ICoreStatusListener {
        void onCoreReady(ICore core);

        void onCoreInitEnd(ICore core);

        boolean onCoreStop();
    }
}
