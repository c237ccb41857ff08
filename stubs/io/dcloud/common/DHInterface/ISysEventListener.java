// Stand-in for the DCloud web-app runtime (not served; a host program): the activity events handed to the runtime.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType {
        onCreateOptionMenu, onKeyDown, onKeyUp, onKeyLongPress, onActivityResult
    }
}
