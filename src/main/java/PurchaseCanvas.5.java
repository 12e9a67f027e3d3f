import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PurchaseCanvas extends Canvas implements Runnable, CommandListener
{
	private static Font smallFont;

	public static boolean debugMode;
	public static boolean autoStartAllowed;

	private static int screenWidth;
	private static int screenHeight;

	public static final String[] rmsKeys;

	public static int selectedLanguageIndex;
	public static String[] currentLanguages;
	public static String[] languageNames;
	public static String[] buttonTexts;
	public static String[] carrierNames;
	public static String[] messages;
	public static String[][] profileTable;

	public static boolean gameLaunchRequested;
	private static int lastSelectedIndex;
	public static String cancelLabel;

	private static final int buildVariant;

	// menu item lists; their order depends on the options enabled
	private static final int[] keysConfirm;
	private static final int[] keyCodes;
	private static final int[] keysLanguage;
	private static final int[] confirmItems;

	public static boolean isLoaded;

	private static Graphics graphics;

	// selected carrier's index
	private static int currentCarrier;
	// selected language's index
	private static int selectedLanguage;

	private static int currentScreen;
	public static boolean drawEnabled;

	private static boolean pendingLoad;
	private static boolean confirmed;
	public static boolean awaitingInput;

	private static boolean hasLargeButtons;
	private static boolean compactLayout;
	private static boolean flipHorizontal;

	private static int drawX;
	private static int listEndY;
	private static int firstVisible;
	private static int visibleRows;

	private static int currentStep;
	// minimum width for text display
	public static int minTextWidth;
	private static int bottomMargin;
	private static int footerHeight;
	private static String inputBuffer;
	private static String confirmCode;

	private static Vector hitAreas;
	// the highlighted keypad cell: row and column
	private static int highlightedRow;
	private static int clickedIndex;
	private static int gridLeft;
	private static int gridTop;
	private static int cellWidth;
	private static int cellHeight;
	private static int gridWidth;

	private static int colIndex;
	// Used for drawing the keypad
	private static String[][] cachedTable;
	private static String[] keypadLabels;

	private static Image backBuffer;
	private Image backgroundImage = null;
	private Image backButtonImage = null;
	private Image arrowUpImage = null;
	private Image arrowDownImage = null;
	private Image checkImage = null;
	private Image actionImage = null;

	private static Image bulletImage;
	private Image helpImage = null;

	private Image[] buttonImages = new Image[12];
	private Image[] buttonImages2 = new Image[8];

	// font images: [0] regular, [1] switched in by '\u00ab', [2] used when isLoaded is set
	private static Image[] fontImages;
	private static Command leftCommand;
	private static String keyPrefix;
	private static String gameCodeIgp;
	private static String alternateText;

	private static String unlockCode;

	// for displaying help icon
	private static int helpImageGap;
	private static int linesPerPage;

	private static int bytePosition;
	private static String[] menuTexts;
	private static int[] keyTimeline;
	private static short[] codeTable;
	private static byte[] bitmapData;
	private static int lineHeight;
	private static int gridColumns;
	private static int gridRows;
	private static boolean isPlaying;
	private static boolean firstItemHit;
	private static boolean downArrowShifted;
	// value controls the amount of "jump" for up/down arrows when both are drawn
	private static int arrowShiftAmount;

	static
	{
		smallFont = Font.getFont(0, 0, 8);

		debugMode = false;
		autoStartAllowed = true;
		rmsKeys = new String[] { "rmsSMS", "rmsUnlocked", "rmsCode", "rmsLanguage", "rmsTrials", "rmsGlclub" };

		selectedLanguageIndex = 0;
		currentLanguages = null;
		buttonTexts = null;
		carrierNames = null;
		messages = null;
		profileTable = null;

		gameLaunchRequested = false;
		lastSelectedIndex = -1;
		cancelLabel = null;

		buildVariant = (SmsConfig.buildType == 0) ? 2 : ((SmsConfig.buildType == 2) ? 3 : 5);

		keysConfirm = new int[] { buildVariant, (SmsConfig.glClubEnabled && SmsConfig.glClubMenu) ? 11 : 10, 18 };
		keyCodes = new int[] { 6, 1, 7, 18 };
		keysLanguage = new int[] { buildVariant, SmsConfig.swapMenuOrder ? 14 : 11, SmsConfig.swapMenuOrder ? 11 : 14, 18 };
		confirmItems = new int[] { 17, 15 };

		isLoaded = false;
		currentCarrier = -1;
		selectedLanguage = -1;
		currentScreen = -1;
		drawEnabled = true;
		pendingLoad = false;
		confirmed = false;
		awaitingInput = false;

		hasLargeButtons = false;
		compactLayout = false;
		flipHorizontal = false;

		drawX = 0;
		listEndY = 0;
		firstVisible = 0;
		visibleRows = 3;

		minTextWidth = 0;
		inputBuffer = "";

		hitAreas = new Vector();
		highlightedRow = -1;
		clickedIndex = -1;

		keypadLabels = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "\u2190", "0", null};

		backBuffer = null;
		bulletImage = null;

		keyPrefix = null;
		gameCodeIgp = null;
		alternateText = "";
		unlockCode = "";

		helpImageGap = 0;
		linesPerPage = 0;

		keyTimeline = new int[1000];
		codeTable = new short[1000];
		firstItemHit = false;
		downArrowShifted = false;
		arrowShiftAmount = 5;
	}

	private void drawMenu(final int[] items, final String[] captions, final int offset, String header, final boolean drawInput, final boolean drawCheckbox, final boolean drawSoftkeys, boolean drawPromo, final int style)
	{
		if (!drawEnabled)
		{
			return;
		}

		// skinned screens use the background image, the others a gradient
		if (hasLargeButtons)
		{
			graphics.drawRegion(backgroundImage, 0, 0, backgroundImage.getWidth(), backgroundImage.getHeight(), flipHorizontal ? 6 : 0, 0, 0, 0);
		}
		else
		{
			fillGradientRect(graphics, 0, 0, screenWidth, screenHeight, 201756, 35031);
		}

		// space left above the soft keys
		int availHeight = screenHeight - (2 + (compactLayout ? buttonImages2[2].getHeight() : lineHeight) + 2);
		int requiredHeight = 0;
		int blocks = 0;
		// default number of lines to display for title
		short titleLines = 1;
		// default width for text
		int effectiveWidth = screenWidth;
		int titleH = 0;
		Image marquee = null;
		int adLen = 0;
		int adStop = 0;
		boolean showPromo = (helpImage != null && !drawInput && !isPaymentMenu(currentScreen));

		if (showPromo)
		{
			adLen = bottomMargin;
			adStop = adLen + helpImageGap;
			marquee = helpImage;
			availHeight -= adStop;
		}

		boolean shouldDrawActionIcon = (actionImage != null && isPaymentMenu(currentScreen));

		if (shouldDrawActionIcon)
		{
			if (screenWidth >= screenHeight && screenHeight <= 240)
			{
				adLen = adStop = 1;
				marquee = null;
				availHeight -= 5;
			}
			else
			{
				adLen = footerHeight;
				marquee = actionImage;
				adStop = adLen + marquee.getHeight();
				availHeight -= footerHeight + marquee.getHeight();
			}
		}

		boolean shouldDrawBackIcon = (backButtonImage != null && SmsConfig.showBackIcon && !shouldDrawActionIcon && !showPromo && isSelectableMenu(currentScreen));

		if (shouldDrawBackIcon)
		{
			if (screenWidth >= screenHeight && screenHeight <= 240)
			{
				adLen = adStop = 1;
				marquee = null;
				availHeight -= 5;
			}
			else
			{
				adLen = 1;
				marquee = backButtonImage;
				adStop = adLen + marquee.getHeight();
				availHeight -= footerHeight + marquee.getHeight();
			}
		}

		// measure the title
		if (header != null && header.length() > 0 && (!drawCheckbox || isProfileEnabled(currentCarrier)))
		{
			header = header.trim();
			drawPromo = isProfileAllowed(currentCarrier) && drawPromo && checkImage != null;

			if (drawPromo)
			{
				effectiveWidth -= checkImage.getWidth() + 4;
			}

			titleLines = breakLines(header, effectiveWidth, 0)[0];

			if (currentScreen == 5)
			{
				titleLines = 3;
			}

			titleH = (lineHeight + 2) * titleLines;

			if (drawPromo)
			{
				titleH = Math.max(checkImage.getHeight(), titleH);
			}

			requiredHeight += titleH;
			++blocks;
		}

		boolean hasKeypad = (SmsConfig.touchScreen && (currentScreen == 24 || currentScreen == 16));

		if (drawInput)
		{
			requiredHeight += currentStep;
			++blocks;

			if (hasKeypad)
			{
				cellWidth = hasLargeButtons ? currentStep : screenWidth >> 2;
				cellHeight = hasLargeButtons ? currentStep : ((screenHeight - requiredHeight) / 5);

				// start with 4 rows and use fewer until the grid fits
				int rows;

				for (rows = 4; rows >= 2; --rows)
				{
					colIndex = cellHeight * rows + 5 * (rows - 1);

					if (colIndex + requiredHeight <= availHeight)
					{
						break;
					}
				}

				int cols = keypadLabels.length / rows;
				gridWidth = cellWidth * cols + 5 * (cols - 1);

				if (cachedTable == null || cols != cachedTable[0].length)
				{
					int total = keypadLabels.length;
					cachedTable = new String[rows][cols];
					int columnPos = 0;
					int rowPos = 0;
					int k = 0;

					while (k < total)
					{
						if (columnPos >= cols)
						{
							columnPos = 0;
							++rowPos;
						}
						cachedTable[rowPos][columnPos] = keypadLabels[k++];
						++columnPos;
					}

					// rotate the last row so its labels line up
					int rem = (total - 3) % cols;
					String[] lastRow = cachedTable[rows - 1];

					if (rem != 0)
					{
						String ch = lastRow[rem];

						for (int n = rem; n > 0; --n)
						{
							lastRow[n] = lastRow[n - 1];
						}
						lastRow[0] = ch;
					}
				}

				requiredHeight += colIndex;
				++blocks;
			}
		}

		if (items != null)
		{
			boolean isResumedList = false;
			int visibleHeight = 2 * arrowUpImage.getHeight() + (arrowUpImage.getHeight() >> 1);
			int drawableSpace = availHeight - requiredHeight;
			if (SmsConfig.touchScreen)
			{
				visibleHeight = 2 * arrowUpImage.getHeight() + (arrowUpImage.getHeight() >> 1) + arrowShiftAmount;
			}

			// number of rows that fit in the remaining space
			visibleRows = drawableSpace / (currentStep + 2);

			while (items.length > visibleRows)
			{
				if (!isResumedList)
				{
					// make room for the scroll arrows
					isResumedList = true;
					drawableSpace -= visibleHeight;
					visibleRows = drawableSpace / (currentStep + 2);
				}
				else
				{
					if (SmsConfig.hidePromoWhenFull)
					{
						if (showPromo && visibleRows == 0)
						{
							showPromo = false;
							availHeight += adStop;
							drawableSpace += adStop;
							visibleRows = drawableSpace / (currentStep + 2);
							continue;
						}
					}

					break;
				}
			}

			requiredHeight += 2;

			// a list longer than the space shows only the visible rows plus the arrows
			if (items.length > visibleRows)
			{
				requiredHeight = requiredHeight + visibleHeight + (visibleRows * (currentStep + 2));
			}
			else
			{
				requiredHeight += (items.length) * (currentStep + 2);
			}

			++blocks;
		}

		int margin = (availHeight - requiredHeight) / (blocks + 1) + 2;
		int topMargin = 0;

		if (marquee != null)
		{
			graphics.drawImage(marquee, screenWidth >> 1, adLen, Graphics.HCENTER | Graphics.TOP);
			topMargin += adStop;
		}

		// the menu should start at the 1st normal spacing margin from the top
		topMargin += margin;

		if ((header != null && !drawCheckbox) || isProfileEnabled(currentCarrier))
		{
			if (SmsConfig.titleBox && items == null && drawCheckbox && !isProfileEnabled(currentCarrier) && !drawInput)
			{
				int padding = (titleH) + 5;
				drawTintedRect(graphics, 0, topMargin + ((lineHeight + 2) * titleLines >> 1) - (padding >> 1), screenWidth, padding, SmsConfig.titleBoxColor, true);
			}

			if (drawPromo)
			{
				graphics.drawImage(checkImage, 2, topMargin + (titleH >> 1), Graphics.LEFT | Graphics.VCENTER);
				drawWrappedText(header, graphics, effectiveWidth, screenWidth - (effectiveWidth >> 1), topMargin + (titleH >> 1), Graphics.HCENTER | Graphics.VCENTER, titleLines, 1);
			}
			else
			{
				int xOffset = screenWidth >> 1;
				int anchor = Graphics.HCENTER | Graphics.TOP;

				if (style == 4)
				{
					xOffset = 5;
					effectiveWidth -= xOffset;
					anchor = Graphics.LEFT | Graphics.TOP;
				}

				drawWrappedText(header, graphics, effectiveWidth, xOffset, topMargin, anchor, titleLines, style);
			}

			topMargin += titleH;

			if (titleH > 0)
			{
				topMargin += margin;
			}
		}

		if (drawInput)
		{
			// draw the input text centred in the menu body
			drawLabel(inputBuffer, screenWidth >> 1, topMargin + (currentStep >> 1) + 2, true);
			topMargin += currentStep + margin;

			// draw the on-screen keypad
			if (hasKeypad)
			{
				gridLeft = (screenWidth >> 1) - (gridWidth >> 1);
				gridTop = topMargin;

				int startX = gridLeft;
				int startY = gridTop;

				for (int r = 0; r < cachedTable.length; ++r)
				{
					startX = gridLeft;

					for (int c = 0; c < cachedTable[0].length; ++c)
					{
						String ch = cachedTable[r][c];

						if (ch != null)
						{
							boolean isPressed = (highlightedRow == r && clickedIndex == c);

							if (hasLargeButtons)
							{
								drawButtonBar(startX + (cellWidth >> 1), startY + (cellHeight >> 1), cellWidth, isPressed);
							}
							else
							{
								if (isPressed)
								{
									graphics.setColor(0xFF6D20);
								}
								else
								{
									graphics.setColor(0x404040);
								}

								graphics.fillRect(startX, startY, cellWidth, cellHeight);

								graphics.setColor(0xFF6D20);
								graphics.drawRect(startX, startY, cellWidth, cellHeight);
							}

							drawWrappedText(ch, graphics, cellWidth, startX + cellWidth / 2, startY + cellHeight / 2 - lineHeight / 2, Graphics.HCENTER | Graphics.TOP, 1, 1);
						}

						startX += cellWidth + 5;
					}

					startY += cellHeight + 5;
				}

				topMargin += lineHeight + 2 + margin;
			}
		}

		if (items != null)
		{
			// draw the up arrow if the list is scrolled down
			if (items.length > visibleRows)
			{
				if (firstVisible > 0)
				{
					// animate the up arrow when clicked
					if (SmsConfig.touchScreen)
					{
						int shift = 0;

						if (firstItemHit)
						{
							shift = arrowShiftAmount;
							firstItemHit = false;
						}
						graphics.drawImage(arrowUpImage, screenWidth >> 1, topMargin - shift, Graphics.HCENTER | Graphics.TOP);
					}
					else
					{
						graphics.drawImage(arrowUpImage, screenWidth >> 1, topMargin, Graphics.HCENTER | Graphics.TOP);
					}
				}
				topMargin = topMargin + arrowUpImage.getHeight() + (arrowUpImage.getHeight() >> 2);
			}

			listEndY = topMargin;

			int itemLocation = listEndY + ((currentStep >> 1) + 2);

			int end;

			if (visibleRows <= items.length)
			{
				end = firstVisible + visibleRows;
			}
			else
			{
				end = items.length;
			}

			for (int l = firstVisible; l < end; ++l)
			{
				String label = captions[items[l] + offset];
				int iconMoveDown = 0;

				if (items == keysLanguage || items == keysConfirm)
				{
					if (items[l] == 14)
					{
						iconMoveDown = 6;
					}
					else if (items[l] == buildVariant && isInFirstList(currentCarrier))
					{
						label = label + " " + formatProductName(currentCarrier);
					}
				}

				if (items == keysConfirm && isProfileAllowed(currentCarrier))
				{
					if (items[l] == buildVariant)
					{
						label = menuTexts[9];
					}
				}

				if (l == drawX)
				{
					// highlight selected item
					drawLabel(label, screenWidth / 2, itemLocation, true, iconMoveDown);
				}
				else
				{
					drawLabel(label, screenWidth / 2, itemLocation, false, iconMoveDown);
				}
				itemLocation += currentStep + 2;
			}

			int ending = itemLocation - (currentStep >> 1);

			// draw the down arrow if more items follow
			if (visibleRows + firstVisible < items.length)
			{
				if (SmsConfig.touchScreen)
				{
					int shift = 0;

					if (downArrowShifted)
					{
						shift = arrowShiftAmount;
						downArrowShifted = false;
					}
					graphics.drawImage(arrowDownImage, screenWidth / 2, ending + (arrowDownImage.getHeight() >> 2) + shift, Graphics.HCENTER | Graphics.TOP);
				}
				else
				{
					graphics.drawImage(arrowDownImage, screenWidth / 2, ending + (arrowDownImage.getHeight() >> 2), Graphics.HCENTER | Graphics.TOP);
				}
			}
		}

		if (!SmsConfig.hideSoftKeys && drawSoftkeys)
		{
			drawSoftKeys();
		}
	}

	private static void drawTintedRect(final Graphics g, final int x, final int y, final int width, final int height, final int color, final boolean paintEdge)
	{
		if (!hasLargeButtons)
		{
			return;
		}

		int[] area = new int[width * height];

		// fill a buffer with the (alpha) colour and blend it in one call
		for (int i = 0; i < area.length; ++i)
		{
			area[i] = color;
		}

		g.drawRGB(area, 0, width, x, y, width, height, true);

		if (paintEdge)
		{
			// draw horizontal line at top
			g.setColor(color & 0xFFFFFF);
			g.drawLine(0, y, width, y);

			// draw horizontal line at bottom
			g.drawLine(0, y + height, width, y + height);
		}
	}

	private static int measureTextWidth(final String text, final boolean addMargin)
	{
		int width = 0;
		char[] chars = text.toCharArray();

		for (int i = 0; i < chars.length; ++i)
		{
			// metric 4 is the glyph width
			width += readGlyphMetric(chars[i], 4) - 1;
		}

		// add a space on each side as margin
		if (addMargin)
		{
			width += 2 * readGlyphMetric(32, 4);

			if (width < minTextWidth)
			{
				width = minTextWidth;
			}
		}
		return width;
	}

	private static void drawText(final String text, final Graphics g, final int width, final int x, final int y, final int style)
	{
		drawWrappedText(text, g, width, x, y, style, 1000, 1);
	}

	// draws text with the bitmap font; always paints on the shared graphics
	private static void drawWrappedText(String text, final Graphics gfx, final int width, final int x, int y, final int style, final int maxLines, final int menuType)
	{
		String phrase;

		if (SmsConfig.upperCaseText)
		{
			text = text.toUpperCase();
		}

		phrase = wrapText(text, width, maxLines).replace('\u00ac', ' ');

		// clear previous line widths
		keyTimeline[0] = 0;
		gridRows = 0;

		char ch;
		int lineIndex = 0;
		int posMax = phrase.length();

		// first loop measures the width of each line
		for (int u = 0; u < posMax; ++u)
		{
			ch = phrase.charAt(u);

			if (ch == '\n' && lineIndex < 1000)
			{
				++keyTimeline[lineIndex];

				if (keyTimeline[lineIndex] > gridRows)
				{
					gridRows = keyTimeline[lineIndex];
				}

				++lineIndex;
				keyTimeline[lineIndex] = 0;
			}
			else
			{
				// "\N" is a line break
				if (ch == '\\' && phrase.charAt(++u) == 'N')
				{
					++keyTimeline[lineIndex];

					if (keyTimeline[lineIndex] > gridRows)
					{
						gridRows = keyTimeline[lineIndex];
					}

					++lineIndex;
					keyTimeline[lineIndex] = 0;
					continue;
				}

				// control characters take no width
				if (!(ch == (char) 0 || ch == (char) 1 || ch == (char) 171 || ch == (char) 172 || ch == '^' || ch == '^'))
				{
					keyTimeline[lineIndex] += readGlyphMetric(ch, 4) - 1;
				}
			}
		}

		++keyTimeline[lineIndex];

		if (keyTimeline[lineIndex] > gridRows)
		{
			gridRows = keyTimeline[lineIndex];
		}

		gridColumns = ((lineIndex + 1) * lineHeight) + lineIndex * 2;

		if (isPlaying)
		{
			// measure only, skip drawing once
			isPlaying = false;
		}
		else
		{
			int line = 0;

			if ((style & Graphics.BOTTOM) != 0)
			{
				y -= gridColumns;
			}
			else if ((style & Graphics.VCENTER) != 0)
			{
				y -= gridColumns >> 1;
			}

			int posX = x;

			// flag indicating whether we are at the start of a line
			boolean beginning = true;
			Image img = fontImages[0];

			if (isLoaded)
			{
				img = fontImages[2];
			}

			for (int pos = 0; pos < posMax; ++pos)
			{
				ch = phrase.charAt(pos);

				if ((char) 171 == ch)
				{
					if (fontImages[1] != null)
					{
						img = fontImages[1];
					}
				}
				else if ((char) 172 == ch)
				{
					img = fontImages[0];
				}
				else
				{
					// if starting new line, align text based on flags
					if (beginning)
					{
						beginning = false;
						posX = x;

						if ((style & Graphics.RIGHT) != 0)
						{
							posX -= keyTimeline[line];
						}
						else if ((style & Graphics.HCENTER) != 0)
						{
							posX -= keyTimeline[line] >> 1;
						}
					}

					if (ch == '\n' && line < 1000)
					{
						y += lineHeight + 2;
						++line;
						beginning = true;
						continue;
					}
					else
					{
						// "\N" is a line break
						if (ch == '\\' && phrase.charAt(++pos) == 'N')
						{
							y += lineHeight + 2;
							++line;
							beginning = true;
							continue;
						}
					}

					int glyphX = readGlyphMetric(ch, 0);
					int glyphY = readGlyphMetric(ch, 2);
					int glyphW = readGlyphMetric(ch, 4);
					int glyphH = readGlyphMetric(ch, 5);

					// in menu types 4 and 8 the currency sign is drawn as a bullet image
					if ((menuType == 4 || menuType == 8) && '\u00a4' == (char) ch)
					{
						if (bulletImage != null)
						{
							graphics.drawImage(bulletImage, posX, y, Graphics.TOP | Graphics.LEFT);
						}

						// advance by the width of a space
						posX += readGlyphMetric(32, 4) - 1;
					}
					else
					{
						// skip glyphs lying outside the font image
						if (glyphH + glyphY <= fontImages[0].getHeight())
						{
							graphics.drawRegion(img, glyphX, glyphY, glyphW, glyphH, 0, posX, y, Graphics.TOP | Graphics.LEFT);
						}

						// advance the position by the glyph width
						posX += readGlyphMetric(ch, 4) - 1;
					}
				}
			}
		}
	}

	private static String wrapText(final String str, int width, final int maxLines)
	{
		String phrase = "";
		// position of the last inserted break
		short dashes = (short) 0;
		// number of inserted breaks
		int breakLoop = 0;

		short[] lines = breakLines(str, width, 0);

		char[] temp = str.toCharArray();

		for (int i = 0; i < lines[0] - 1 && breakLoop < maxLines; ++i)
		{
			short lastIndex = lines[(i << 1) + 1];

			if (lastIndex >= 0 && lastIndex < temp.length)
			{
				// turn the break position into a line feed
				temp[lastIndex] = '\n';
				dashes = lastIndex;
				++breakLoop;
			}
		}

		if (breakLoop >= maxLines)
		{
			// cut the text after the last allowed line
			phrase = new String(temp, 0, dashes);
		}
		else
		{
			phrase = new String(temp);
		}

		phrase = phrase.replace('|', '\b');
		phrase = phrase.replace('^', '\b');

		return phrase;
	}

	// fills codeTable with [count, (break position, line width)...]
	private static short[] breakLines(final String p, int wordWidth, int prevIdx)
	{
		int s = p.length();

		// current line width in pixels
		short li = 0;
		// line width at the last possible break
		short breakWidth = 0;
		// write index into codeTable
		short im = 1;

		short lastBreakPos = -1;
		char ch;

		for (int i = 0; i < s; ++i)
		{
			ch = p.charAt(i);

			// space and | are possible break points
			if (ch == ' ' || ch == '|')
			{
				if (!(ch == '|'))
				{
					li += readGlyphMetric(ch, 4);
				}

				// do not break before ! ? or .
				char next = (i + 1 < s) ? p.charAt(i + 1) : ' ';

				if (!(next == '!' || next == '?' || next == '.'))
				{
					lastBreakPos = (short) i;
					breakWidth = li;
				}
			}
			else
			{
				if (ch == '\n' || ch == '^')
				{
					codeTable[im++] = (short) i;
					codeTable[im++] = li;

					// reset the current total width
					li = 0;
					lastBreakPos = -1;
					breakWidth = 0;
					continue;
				}

				li += readGlyphMetric(ch, 4) - 1;
			}

			// line too wide: break at the last break point
			if (li > wordWidth && lastBreakPos > 0)
			{
				codeTable[im++] = lastBreakPos;
				codeTable[im++] = breakWidth;

				li -= breakWidth;
				lastBreakPos = -1;
			}
		}

		if (li != 0)
		{
			// save the remaining data
			codeTable[im++] = (short) s;
			codeTable[im++] = li;
		}
		codeTable[0] = (short) (im / 2);
		return codeTable;
	}

	private static int readGlyphMetric(int glyphId, final int metricOffset)
	{
		try
		{
			// '\u00ac' uses the metrics of a space
			if (glyphId == 172)
			{
				glyphId = 32;
			}

			if (metricOffset == 0 || metricOffset == 2)
			{
				int lo = (bitmapData[glyphId * 6 + metricOffset] & 0xff);
				return (lo & 0xff) | (((bitmapData[glyphId * 6 + metricOffset + 1]) & 0xff & 0xff) << 8);
			}
			return (bitmapData[(glyphId * 6) + metricOffset] & 0xff);
		}
		catch (Exception ex)
		{
			System.out.println("EXCEPTION: missing character: " + glyphId);
			return (bitmapData[144 + metricOffset] & 0xff);
		}
	}

	private int countPages(final String text, final int linesPerScreen)
	{
		int totalPages = 1;
		// tracks the number of lines on the current page
		int lines = 1;
		int linesInLastPage = 1;
		int position = 0;

		while (position < text.length())
		{
			int newlineIdx = text.indexOf('\n', position);

			if (newlineIdx != -1)
			{
				position = newlineIdx + 1;
				++lines;
				++linesInLastPage;
			}
			else
			{
				position = text.length();
			}

			if (lines > linesPerScreen)
			{
				// reset line count
				lines = 1;
				++totalPages;
			}
		}

		linesPerPage = (linesInLastPage / totalPages) + 1;
		return totalPages;
	}

	private int findLineEnd(final String str, final int startIndex, final int lineNumber)
	{
		int currentLine = 1;
		int newlineIdx = 0;
		int endIndex = 0;
		int startFrom = startIndex;

		while (currentLine <= lineNumber && newlineIdx != -1)
		{
			newlineIdx = str.indexOf('\n', startFrom);

			if (newlineIdx != -1)
			{
				endIndex = newlineIdx;
				startFrom = newlineIdx + 1;
				++currentLine;
			}
			else
			{
				endIndex = str.length();
			}
		}
		return endIndex + 1;
	}

	// appends a part to the SMS body, followed by a space unless commit is set
	private void appendSmsPart(final String body, final boolean commit)
	{
		if (body != null)
		{
			alternateText += body + (commit ? "" : " ");
		}
	}

	private void buildUnlockSms()
	{
		alternateText = "";

		if (!profileTable[currentCarrier][10].equals(""))
		{
			appendSmsPart(profileTable[currentCarrier][10], SmsConfig.prefixWithoutSpace);
		}

		appendSmsPart("UNLOCK", false);
		appendSmsPart("V006", false);
		appendSmsPart(gameCodeIgp, false);
		appendSmsPart(unlockCode, false);
		appendSmsPart(keyPrefix, false);
		appendSmsPart(profileTable[currentCarrier][0], false);

		if (languageNames[selectedLanguage].equalsIgnoreCase("COLUMBIAN SPANISH"))
		{
			appendSmsPart("ES", false);
		}
		else if (languageNames[selectedLanguage].equalsIgnoreCase("ZT"))
		{
			appendSmsPart("ZH", false);
		}
		else
		{
			appendSmsPart(languageNames[selectedLanguage], false);
		}

		if (SmsConfig.glClubEnabled && hasLegalLink(currentCarrier) && gameLaunchRequested)
		{
			appendSmsPart("3", false);
			log("This is a GLCLub subscription unlock request.");
		}
		else
		{
			String code = profileTable[currentCarrier][12];

			if (isNullOrEmpty(code))
			{
				if (profileTable[currentCarrier][1].toLowerCase().indexOf("retail") != -1)
				{
					code = "2";
				}
				else
				{
					code = "0";
				}

				log("!!!Profile's type is invalid!!! Forcing type to: " + code);
			}
			appendSmsPart(code, false);
		}

		if (SmsConfig.bogofEnabled && isProfileListed(currentCarrier))
		{
			appendSmsPart("BOGOF", false);
		}

		if (confirmCode != null)
		{
			confirmCode = null;
		}

		if (SmsConfig.fixedUnlockMessage)
		{
			alternateText = "Your unlock code for <GAME> is <UNLOCK CODE>";
		}

		alternateText = alternateText.trim();
		log("smsContent: " + alternateText);

		// on the emulator or when forced, unlock directly without sending
		try
		{
			if (Class.forName("emulator.GLEmulator") != null || SmsConfig.forceUnlock)
			{
				saveRecord(rmsKeys[0], "1");
				saveRecord(rmsKeys[2], unlockCode);

				if (gameLaunchRequested)
				{
					saveRecord(rmsKeys[5], "1");
				}

				confirmed = true;
				return;
			}
		}
		catch (Throwable ignored)
		{
		}

		awaitingInput = true;
		pendingLoad = true;
	}

	// true if BOGOF is enabled and the profile is listed, or no list is given
	private static boolean isProfileAllowed(final int menuIndex)
	{
		if (SmsConfig.bogofEnabled)
		{
			if (SmsConfig.bogofProfiles == null || SmsConfig.bogofProfiles.length == 0)
			{
				return true;
			}

			for (int i = 0; i < SmsConfig.bogofProfiles.length; ++i)
			{
				try
				{
					if (String.valueOf(SmsConfig.bogofProfiles[i]).equals(profileTable[menuIndex][0]))
					{
						return true;
					}
				}
				catch (Exception ex)
				{
					return true;
				}
			}
		}

		return false;
	}

	// Returns true when the profile is in the BOGOF list.
	private static boolean isProfileListed(final int menuIndex)
	{
		for (int i = 0; i < SmsConfig.bogofProfiles.length; ++i)
		{
			try
			{
				if (String.valueOf(SmsConfig.bogofProfiles[i]).equals(profileTable[menuIndex][0]))
				{
					return true;
				}
			}
			catch (Exception ex)
			{
				return false;
			}
		}
		return false;
	}

	private static int readUnsignedShort(final byte[] d)
	{
		int i1 = d[bytePosition++] & 255;
		int i2 = d[bytePosition++] & 255;
		return i1 + (i2 << 8);
	}
}
