/*
 * Cuts a rectangular region of an image into equal frames and draws one frame at a time by
 * clipping to the frame's size and drawing the whole image shifted into place. create fills
 * per-frame source offsets in row-major order. An optional indices array maps positions in an
 * animation sequence to those frames. frame is the current sequence position that nextFrame,
 * previousFrame and setFrame move and that draw renders.
 */
package app.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TileSheet {
	public Image image = null;

	public int frame;

	public int frameCount;

	public int frameWidth;

	public int frameHeight;

	public int[] indices;

	protected int[] offsetX;

	protected int[] offsetY;

	private static final int ANCHOR = Graphics.TOP | Graphics.LEFT;

	private TileSheet() {
	}

	/**
	 * The region must lie inside the image and divide evenly into frames, otherwise
	 * IllegalArgumentException is thrown; a 64x32 region with 16x16 frames yields 4 x 2 = 8
	 * frames.
	 */
	public static TileSheet create(Image img, int x, int y, int width,
			int height, int frameWidth, int frameHeight) {
		int imageWidth = img.getWidth();
		int imageHeight = img.getHeight();

		// Check for valid arguments
		if ((x < 0) || (y < 0) || (width <= 0) || (height <= 0)
				|| (x + width > imageWidth) || (y + height > imageHeight)
				|| (frameWidth <= 0) || (frameHeight <= 0)
				|| !(width % frameWidth == 0) || !(height % frameHeight == 0)) {
			throw new IllegalArgumentException();
		}

		TileSheet tileSet = new TileSheet();

		// Store off image and member variables
		tileSet.image = img;
		tileSet.frameWidth = frameWidth;
		tileSet.frameHeight = frameHeight;

		// Calculate the sprite tile logic
		int wInFrames = width / frameWidth;
		int hInFrames = height / frameHeight;

		int size = wInFrames * hInFrames;
		tileSet.offsetX = new int[size];
		tileSet.offsetY = new int[size];

		int index;
		// Frames are numbered row by row: in the 4-wide example, frame 5 is row 1, column 1, with
		// source offset (x + 16, y + 16).
		for (int i = hInFrames; --i >= 0;) {
			for (int j = wInFrames; --j >= 0;) {
				index = i * wInFrames + j;
				tileSet.offsetX[index] = x + frameWidth * j;
				tileSet.offsetY[index] = y + frameHeight * i;
			}
		}

		tileSet.frameCount = size;
		return tileSet;
	}

	public int getFrame() {
		return frame;
	}

	public int getFrameCount() {
		return frameCount;
	}

	public int getSize() {
		return offsetX.length;
	}

	/**
	 * Stepping past either end of the sequence wraps around.
	 */
	public void nextFrame() {
		if (++frame >= frameCount) {
			frame = 0;
		}
	}

	public void previousFrame() {
		if (--frame < 0) {
			frame = frameCount - 1;
		}
	}

	public void setFrame(int sequenceIndex) {
		frame = sequenceIndex;
	}

	/**
	 * After this call frameCount is the sequence length, while getSize still returns the number of
	 * cut frames.
	 */
	public void setIndices(int[] frameSequence) {
		frameCount = frameSequence.length;
		indices = frameSequence;
	}

	public void draw(Graphics g, int x, int y, int anchor) {

		this.drawAnchored(g, frame, x, y, anchor);
	}

	/**
	 * The anchor picks the top-left corner, so HCENTER with frameWidth 16 at x 50 gives 42.
	 * Drawing the image shifted back by the frame's offset under a frame-sized clip shows only
	 * that frame. The clip is left set afterwards.
	 */
	public void drawAnchored(Graphics g, int frameIndex, int x, int y, int anchor) {
		// Determine the upper left corner of where the sprite should be drawn
		int upperLeftX = ((anchor & Graphics.HCENTER) != 0) ? x - frameWidth
				/ 2 : (anchor & Graphics.RIGHT) != 0 ? x - frameWidth : x;
		int upperLeftY = ((anchor & Graphics.VCENTER) != 0) ? y - frameHeight
				/ 2 : (anchor & Graphics.BOTTOM) != 0 ? y - frameHeight : y;

		// Look up the index into the animation frame
		int animFrameIndex = (indices == null) ? frameIndex : indices[frameIndex];

		g.setClip(upperLeftX, upperLeftY, frameWidth, frameHeight);
		g.drawImage(image, upperLeftX - offsetX[animFrameIndex], upperLeftY
				- offsetY[animFrameIndex], ANCHOR);
	}
}
