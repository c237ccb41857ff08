// Reads the input of the stand-ins for the device and the outside services (position, places,
// spoken text) from stubs/settings.json, or from the file that the system property stubs.settings
// names, so that a run or a test gives its own input.
package stubsettings;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class StubSettings {

    public static JSONObject get() {
        String path = System.getProperty("stubs.settings", "stubs/settings.json");
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stand-in settings " + path, e);
        }
    }
}
