// Stand-in for the iflytek speech SDK (not served): one recognition result in the SDK's JSON form.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
