// Stand-in for the iFlytek speech SDK's SynthesizerPlayer: the app only declares a field of
// this type and calls nothing on it (speaking goes through ui.SynthesizerDialog).
package com.iflytek.speech;

public class SynthesizerPlayer {
}
