/*
 * Decodes the uri's stream with ImageIO into a BufferedImage; undecodable data throws IOException.
 */
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/** Stand-in for Firebase ML Kit text recognition (not served): an image read from a uri. */
public final class FirebaseVisionImage {
	private final BufferedImage image;

	private FirebaseVisionImage(BufferedImage image) {
		this.image = image;
	}

	public static FirebaseVisionImage fromFilePath(Context context, Uri uri) throws IOException {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			BufferedImage image = ImageIO.read(in);
			if (image == null) {
				throw new IOException("Not an image: " + uri);
			}
			return new FirebaseVisionImage(image);
		}
	}

	public BufferedImage getImage() {
		return image;
	}
}
