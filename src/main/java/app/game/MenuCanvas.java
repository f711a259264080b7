/*
 * Full-screen menu canvas that either shows a scrolling, selectable list of item labels or a
 * scrollable page of wrapped text. keyPressed moves the selection or the text offset and reports
 * choices to the MenuListener. paint redraws everything from the shared fields mode, selected,
 * firstVisible and scrollOffset. Layout sizes are fixed once from the screen size when the object
 * is built. showText switches to text mode, and back() notifies the listener with -1 before
 * restoring the previous screen.
 */
package app.game;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Two modes: listMode draws a scrolling item list, and textMode draws the wrapped text given to
 * showText.
 */
public class MenuCanvas extends FullCanvas {

	private MIDlet midlet;

	private Displayable returnScreen;

	private MenuListener listener;

	/**
	 * Width and height are read once at construction, so every layout value derived below stays
	 * fixed afterwards.
	 */
	private int width = getWidth();

	private int height = getHeight();

	private int select;

	private int back;

	private String[] items;

	private Font boldFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_SMALL);

	private Font plainFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private int selected = 0;

	private int itemsY = 20;

	/**
	 * One list row is the bold font height plus 2 pixels of spacing.
	 */
	private int lineHeight = boldFont.getHeight() + 2;

	private int topY = itemsY;

	/**
	 * Rows that fit between the title and the soft-key line; with height 208 and lineHeight 14
	 * this gives (208 - 14 - 4 - 20) / 14 = 12.
	 */
	private int visibleCount = (height - lineHeight - 4 - topY) / lineHeight;

	/**
	 * firstVisible and lastVisible bound the window of rows on screen, and keyPressed keeps
	 * selected inside that window.
	 */
	private int firstVisible = 0;

	private int lastVisible = firstVisible + visibleCount - 1;

	private int selectedColor = 0x33CC66;

	private int itemColor = 0xFFFFFF;

	private int accentColor = 0xFFFF00;

	private int highlightColor = 0x073F3F;

	private int backgroundColor = 0x000000;

	private int fillColor = 0xFFFFFF;

	private int scrollColor = 0xFFFF00;

	private int thumbColor = 0x63652A;

	private final int textMode = 1;

	private final int listMode = 0;

	private int mode = listMode;

	private String title;

	private String text;

	private int scrollOffset = 0;

	private int titleY = 5;

	private int textX = 10;

	private int textY = titleY + 20;

	private int textWidth = width - 20;

	private int textHeight = height - 28 - topY;

	private String separator = "_";

	private int fontHeight = plainFont.getHeight();

	/**
	 * The width of two characters is the unit used to estimate how many characters fit on one text
	 * line.
	 */
	private int charWidth = plainFont.stringWidth("aa");

	private int charsPerLine;

	private int textLength;

	private int visibleLines;

	/**
	 * Wrapped line count from the last text-mode paint; keyPressed uses it to stop scrolling past
	 * the end.
	 */
	private int lineCount;

	/**
	 * select and back are raw key codes that keyPressed compares directly against keyCode.
	 */
	public MenuCanvas(MIDlet midlet, Displayable returnScreen,
			MenuListener listener, String[] items, int select, int back) {
		this.midlet = midlet;
		this.returnScreen = returnScreen;
		this.listener = listener;
		this.items = items;
		this.select = select;
		this.back = back;

	}

	/**
	 * index must be a valid position in items, because the array given to the constructor is
	 * changed in place.
	 */
	public void setItem(int index, String str) {
		this.items[index] = str;
		repaint();
	}

	protected void paint(Graphics g) {
		g.setColor(backgroundColor);
		g.fillRect(0, 0, width, height);

		g.setColor(fillColor);

		g.setClip(0, 0, width, height);

		g.setFont(boldFont);
		g.setColor(accentColor);
		switch (mode) {
		case listMode:
			title = "-=菜单=-";
			g.drawString(title, width / 2, 2, Graphics.HCENTER | Graphics.TOP);

			// 底线
			g.drawLine(5, lineHeight, width - 5, lineHeight);

			// 滚动区域
			g.setClip(0, lineHeight + 1, width, visibleCount * lineHeight + 10);

			// 条目
			itemsY = topY - firstVisible * lineHeight;

			// 选中项颜色
			g.setColor(highlightColor);
			// itemsY is shifted up by firstVisible rows so the list scrolls, and the clip set
			// above hides rows outside the window; the highlight bar starts 2 pixels above the
			// selected row.
			g.fillRect(0, itemsY - 2 + selected * lineHeight, width, lineHeight);

			for (int i = 0; i < items.length; i++) {
				if (i == selected) {
					g.setColor(selectedColor);
					g.setFont(boldFont);
					g.drawString("* " + items[i] + " *", width / 2, itemsY
							+ lineHeight * i, Graphics.HCENTER | Graphics.TOP);
				} else {
					g.setColor(itemColor);
					g.setFont(plainFont);
					g.drawString(items[i], width / 2, itemsY + lineHeight * i,
							Graphics.HCENTER | Graphics.TOP);
				}
			}

			// 滚动条

			g.setColor(scrollColor);
			// The scroll track spans the visible rows plus 10 pixels.
			g.fillRect(width - 5, topY, 5, visibleCount * lineHeight + 10);
			
			// The thumb's height is the track height divided by the item count, and it moves down
			// by that much per index; a 178-pixel track with 20 items gives 8-pixel steps, so
			// index 5 sits 40 pixels below topY.
			if (items.length > visibleCount) {
				g.setColor(thumbColor);
				g.fillRect(width - 5 + 1, topY
						+ (visibleCount * lineHeight + 10) / items.length * selected, 3,(visibleCount * lineHeight + 10)/items.length);
			}

			// 软键
			g.setClip(0, 0, width, height);
			g.setColor(accentColor);
			g.drawString("确定", 2, height - 2, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("返回", width - 2, height - 2, Graphics.BOTTOM
					| Graphics.RIGHT);
			break;
		case textMode:
			g.setColor(backgroundColor);
			g.fillRect(0, 0, width, height);
			g.setColor(accentColor);
			g.drawString(title, width / 2, titleY, Graphics.TOP
					| Graphics.HCENTER);
			g.drawString("游戏", 2, height - 2, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("菜单", width, height - 2, Graphics.BOTTOM
					| Graphics.RIGHT);
			// 设置滚动信息
			g.setClip(textX, textY, textWidth, textHeight);
			g.setColor(fillColor);

			// 当前位置
			int cur = 0;
			// 下一个自动换行符位置
			int next = 0;
			// 当前行位置
			lineCount = 0;
			// The first line and each line after a separator are indented by charWidth; lines that
			// wrap because of width start at dx 0.
			int dx = charWidth;
			// 如果是长文本，缓冲最大
			int perLine = charsPerLine;
			if(title=="连接"||title=="高分榜"){
				perLine=perLine*2;
			}
			// next counts characters on the current line, and a line is drawn when it reaches
			// perLine, when a separator is met, or at the last character.
			for (int i = 0; i < textLength; i++) {
				next++;
				if (next == perLine
						|| text.substring(i, i + 1).equals(separator)
						|| i == (textLength - 1)) {
					// At the last character end is textLength so that character is drawn;
					// otherwise the character at i is left out of this line.
					int end = 0;
					if (i == textLength - 1)
						end = textLength;
					else
						end = i;
					// Each line is one fontHeight + 5 pitch lower, moved up by scrollOffset lines;
					// the clip hides lines above or below the text area.
					g.drawString(text.substring(cur, end), textX + dx, textY
							+ (lineCount - scrollOffset) * (fontHeight + 5),
							Graphics.TOP | Graphics.LEFT);
					// A separator is skipped by starting after it, while a character that hit the
					// width limit begins the next line.
					if (text.substring(i, i + 1).equals(separator)) {
						cur = end + 1;
						dx = charWidth;
						next = 0;
					} else {
						cur = end;
						dx = 0;
						next = 0;
					}

					lineCount++;
				}

			}
			// 返回到全区
			g.setClip(0, 0, width, height);
			break;
		}

	}

	protected void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		switch (mode) {
		case listMode:
			switch (action) {
			// Moving past the last item wraps to the first and resets the window; moving past
			// lastVisible slides the window down one row.
			case Canvas.DOWN:
				selected++;
				if (selected >= items.length) {
					selected = 0;
					firstVisible = 0;
					lastVisible = firstVisible + visibleCount - 1;
				} else if (selected > lastVisible) {
					firstVisible++;
					lastVisible++;
				}
				break;
			case Canvas.UP:
				selected--;
				// Wrapping to the last item moves the window to the end of the list, held at 0
				// when the list is shorter than visibleCount.
				if (selected < 0) {
					selected = items.length - 1;
					lastVisible = items.length - 1;
					firstVisible = lastVisible - visibleCount + 1;
					if (firstVisible < 0) {
						firstVisible = 0;
					}

				} else if (selected < firstVisible) {
					firstVisible--;
					lastVisible--;
				}
				break;
			}

			// The select key code or FIRE reports the current selection and its label to the
			// listener.
			if (keyCode == select || action == Canvas.FIRE) {
				listener.onMenuAction(selected, items[selected]);
			}

			if (keyCode == back) {
				back();
			}
			break;
		case textMode:
			// The select key leaves the canvas through back(), while the back key only returns to
			// the list.
			if (keyCode == select) {
				mode = listMode;
				back();
				break;
			} else if (keyCode == back) {
				mode = listMode;
				break;
			}
			if (action == Canvas.UP && (scrollOffset > 0)) {
				scrollOffset--;
			}
			// The bound uses lineCount from the last paint, so scrolling stops once the final line
			// reaches the bottom of the text area.
			if (action == Canvas.DOWN && (scrollOffset < lineCount - visibleLines)) {
				scrollOffset++;
			}
			break;
		}
		repaint();
	}

	public void show() {
		Display.getDisplay(midlet).setCurrent(this);
	}

	/**
	 * When listener is null neither the notification nor the screen change happens.
	 */
	public void back() {
		if (listener != null) {
			listener.onMenuAction(-1, null);
			Display.getDisplay(midlet).setCurrent(returnScreen);
		}
	}

	public void showText(String title, String text) {
		this.title = title;
		this.text = text;
		// Wrap width and visible line count are worked out once per text, and the scroll position
		// is reset to the top.
		this.charsPerLine = textWidth / charWidth;
		this.textLength = this.text.length();
		this.visibleLines = textHeight / (fontHeight + 5);
		this.scrollOffset = 0;
		mode = textMode;
		repaint();

	}

}
