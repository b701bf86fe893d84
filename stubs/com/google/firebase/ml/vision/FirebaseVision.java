package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;

/** Stand-in for Firebase ML Kit text recognition (not served): hands out the on-device text recognizer. */
public final class FirebaseVision {
	private static final FirebaseVision INSTANCE = new FirebaseVision();

	public static FirebaseVision getInstance() {
		return INSTANCE;
	}

	public FirebaseVisionTextRecognizer getOnDeviceTextRecognizer() {
		return new FirebaseVisionTextRecognizer();
	}
}
