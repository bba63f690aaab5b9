// Stand-in for the iFlytek speech SDK's SpeechError: why speaking failed.
package com.iflytek.speech;

public class SpeechError extends Exception {
	public SpeechError(String message) {
		super(message);
	}
}
