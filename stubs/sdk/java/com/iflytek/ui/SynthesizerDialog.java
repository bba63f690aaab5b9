// Stand-in for the iFlytek speech SDK's SynthesizerDialog: speaks the text through Android's
// TextToSpeech. Text shown before the engine is ready is spoken once its init succeeds.
// There is no dialog window: hide() has nothing to hide and speaking goes on.
package com.iflytek.ui;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.iflytek.speech.SpeechError;

import java.util.Locale;

public class SynthesizerDialog implements TextToSpeech.OnInitListener {
	private final TextToSpeech tts;
	private SynthesizerDialogListener listener;
	private String text = "";
	private int speed = 50;
	private int volume = 100;
	private boolean ready;
	private boolean pending;

	/** params (the engine's app id) is not needed by Android's engine. */
	public SynthesizerDialog(Context context, String params) {
		tts = new TextToSpeech(context, this);
	}

	public void setListener(SynthesizerDialogListener listener) {
		this.listener = listener;
	}

	/** params names an iFlytek voice; Android's engine speaks with its own Chinese voice. */
	public void setText(String text, String params) {
		this.text = text;
	}

	public void setVoiceName(String name) {
	}

	/** 0..100, 50 is normal speed. */
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/** 0..100. */
	public void setVolume(int volume) {
		this.volume = volume;
	}

	public void show() {
		if (ready) {
			speak();
		} else {
			pending = true;
		}
	}

	public void hide() {
	}

	public void onInit(int status) {
		if (status != TextToSpeech.SUCCESS) {
			if (listener != null) {
				listener.onEnd(new SpeechError("TextToSpeech init failed: " + status));
			}
			return;
		}
		ready = true;
		tts.setLanguage(Locale.CHINA);
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			public void onStart(String id) {
				if (listener != null) {
					listener.onPlayBegin();
				}
			}

			public void onDone(String id) {
				tts.shutdown();
				if (listener != null) {
					listener.onEnd(null);
				}
			}

			public void onError(String id) {
				tts.shutdown();
				if (listener != null) {
					listener.onEnd(new SpeechError("TextToSpeech failed"));
				}
			}
		});
		if (pending) {
			pending = false;
			speak();
		}
	}

	private void speak() {
		tts.setSpeechRate(speed / 50f);
		Bundle p = new Bundle();
		p.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume / 100f);
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, p, "syn");
	}
}
