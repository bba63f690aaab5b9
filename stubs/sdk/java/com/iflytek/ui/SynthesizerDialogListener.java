// Stand-in for the iFlytek speech SDK's SynthesizerDialogListener: told when speaking starts
// and ends (error null when it ended well).
package com.iflytek.ui;

import com.iflytek.speech.SpeechError;

public interface SynthesizerDialogListener {
	void onPlayBegin();

	void onEnd(SpeechError error);
}
