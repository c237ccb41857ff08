// Stand-in for the iflytek speech SDK (not served): a recognition error.
package com.iflytek.cloud;

public class SpeechError {
}
