package com.google.firebase.ml.vision.text;

import java.util.List;

/** Stand-in for Firebase ML Kit text recognition (not served): the recognised text, as blocks of lines. */
public final class FirebaseVisionText {
	private final List<TextBlock> blocks;

	FirebaseVisionText(List<TextBlock> blocks) {
		this.blocks = blocks;
	}

	public List<TextBlock> getTextBlocks() {
		return blocks;
	}

	public static final class TextBlock {
		private final List<Line> lines;

		TextBlock(List<Line> lines) {
			this.lines = lines;
		}

		public List<Line> getLines() {
			return lines;
		}
	}

	public static final class Line {
		private final String text;

		Line(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}
}
