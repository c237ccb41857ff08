// Plain stand-in for the iflytek speech recognizer (not served; it needs the microphone and the
// iflytek server): listening gives the listener the text of "speech" in stubs/settings.json as one
// result in the SDK's JSON form, then the end of speech, on the main thread.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import stubsettings.StubSettings;

public class SpeechRecognizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean listening;

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        recognizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(0);
            }
        });
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening) {
                    return;
                }
                listener.onBeginOfSpeech();
                try {
                    JSONObject word = new JSONObject().put("w", StubSettings.get().optString("speech"));
                    JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
                    JSONObject result = new JSONObject().put("ws", new JSONArray().put(ws));
                    listener.onResult(new RecognizerResult(result.toString()), true);
                } catch (Exception e) {
                    listener.onError(new SpeechError());
                }
                listener.onEndOfSpeech();
                listening = false;
            }
        });
        return 0;
    }

    public void stopListening() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        return true;
    }
}
