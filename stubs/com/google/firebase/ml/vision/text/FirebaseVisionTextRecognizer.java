/*
 * Runs Tesseract's English model twice, for blocks and lines, and files each non-blank line under
 * the first block box holding its centre, dropping unplaced lines and empty blocks; the Task comes
 * back already finished.
 */
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

/**
 * Stand-in for Firebase ML Kit text recognition (not served): recognition is done by Tesseract through Tess4J. Each line goes into the block whose box
 * holds its centre. The data path is TESSDATA_PREFIX, else Debian's.
 */
public final class FirebaseVisionTextRecognizer {
	private static final String DEFAULT_DATA_PATH = "/usr/share/tesseract-ocr/5/tessdata";

	public Task<FirebaseVisionText> processImage(FirebaseVisionImage image) {
		try {
			Tesseract tesseract = new Tesseract();
			String dataPath = System.getenv("TESSDATA_PREFIX");
			tesseract.setDatapath(dataPath != null ? dataPath : DEFAULT_DATA_PATH);
			tesseract.setLanguage("eng");
			List<Word> blockWords = tesseract.getWords(image.getImage(), TessPageIteratorLevel.RIL_BLOCK);
			List<Word> lineWords = tesseract.getWords(image.getImage(), TessPageIteratorLevel.RIL_TEXTLINE);
			List<List<FirebaseVisionText.Line>> lines = new ArrayList<>();
			for (int i = 0; i < blockWords.size(); i++) {
				lines.add(new ArrayList<>());
			}
			for (Word line : lineWords) {
				String text = line.getText().trim();
				if (text.isEmpty()) {
					continue;
				}
				Rectangle box = line.getBoundingBox();
				for (int i = 0; i < blockWords.size(); i++) {
					if (blockWords.get(i).getBoundingBox().contains(box.getCenterX(), box.getCenterY())) {
						lines.get(i).add(new FirebaseVisionText.Line(text));
						break;
					}
				}
			}
			List<FirebaseVisionText.TextBlock> blocks = new ArrayList<>();
			for (List<FirebaseVisionText.Line> blockLines : lines) {
				if (!blockLines.isEmpty()) {
					blocks.add(new FirebaseVisionText.TextBlock(blockLines));
				}
			}
			return Tasks.forResult(new FirebaseVisionText(blocks));
		} catch (RuntimeException | Error e) {
			return Tasks.forException(new Exception(e));
		}
	}
}
