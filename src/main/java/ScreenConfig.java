/*
 * Layout constants computed once when the interface is initialised, mostly scaled from fixed sizes
 * by MathUtil.scale or chosen by screen size. Fields are initialised in declaration order, so each
 * may only use those above it, as cellStride does with cellSize and rowHeight and footerTop do
 * with smallCell. frameRects stacks six full-width bands, 672 wide before scaling, each starting
 * where the previous one ends (0, 276, 300, 324, 356, 404).
 */
import javax.microedition.lcdui.Font;

/**
 * Screen and layout constants.
 */
public interface ScreenConfig {
	public final int screenWidth = MathUtil.scale(320, true);

	public final int screenHeight = MathUtil.scale(240, true);

	/**
	 * Cells are 20 on screens wider than 208, else 16, giving a stride of 22 or 18 and a half-cell
	 * of 10 or 8.
	 */
	public final int cellSize = screenWidth > 208 ? 20 : 16;

	public final int cellStride = cellSize + 2;

	public final int halfCell = cellSize >> 1;

	/**
	 * Pixel width of the digit 0 in the device's default font.
	 */
	public final int startIndex = measureDigitWidth();
	
	static int measureDigitWidth() {
		return Font.getDefaultFont().stringWidth("0");
	}

	/**
	 * True if landscape.
	 */
	public final boolean isLandscape = screenWidth >= screenHeight;

	/**
	 * 20 narrower than the screen but capped at 220: a 200-wide screen gives 180.
	 */
	public final int titleWidth = Math.min(screenWidth - 20, 220);

	public final int titleMargin = initTitleMargin();

	static int initTitleMargin() {
		return 20;
	}

	public final int[] iconSizes = {
			MathUtil.scale(36, true), MathUtil.scale(32, true), MathUtil.scale(32, true),
			MathUtil.scale(112, true), MathUtil.scale(32, true),
			MathUtil.scale(32, true), MathUtil.scale(32, true), MathUtil.scale(32, true),
			MathUtil.scale(20, true)
	};

	/**
	 * Rectangles as {x, y, width, height}.
	 */
	public final int[][] frameRects = {
			{0, 0, MathUtil.scale(672, true), MathUtil.scale(276, true)},
			{0, MathUtil.scale(276, true), MathUtil.scale(672, true), MathUtil.scale(24, true)},
			{0, MathUtil.scale(300, true), MathUtil.scale(672, true), MathUtil.scale(24, true)},
			{0, MathUtil.scale(324, true), MathUtil.scale(672, true), MathUtil.scale(32, true)},
			{0, MathUtil.scale(356, true), MathUtil.scale(672, true), MathUtil.scale(48, true)},
			{0, MathUtil.scale(404, true), MathUtil.scale(672, true), MathUtil.scale(148, true)}
	};

	public final int smallCell = initSmallCell();

	/**
	 * Returns 20 when the scaled height exceeds 208, else 16; rowHeight and footerTop copy this
	 * value.
	 */
	static int initSmallCell() {
		final String[] bgmNames = {
			"bgm_12_st1_1",
			"bgm_14_st2_1",
			"bgm_16_st3_1",
			"bgm_20_st5_1",
			"bgm_04_zoneselect",
			"bgm_33_clear1",
			"bgm_37_gameover",
			"bgm_305_NewRecord",
			"bgm_306_TimeAttackGoal",
			"bgm_29_boss1",
			"bgm_307_1up",
			"bgm_12_st1_1_fast",
			"bgm_14_st2_1_fast",
			"bgm_16_st3_1_fast",
			"bgm_20_st5_1_fast",
			"bgm_29_boss1_fast",
			"m_invincible"
		};
		final String[] seNames = {
			"se_109.wav",
			"se_110.wav",
			"se_111.wav",
			"se_112.wav",
			"se_113.wav",
			"se_115.wav",
			"se_116.wav",
			"se_117.wav",
			"se_118.wav",
			"se_135.wav",
			"se_138.wav",
			"se_141.wav",
			"se_143.wav",
			"se_148.wav",
			"se_169.wav",
			"se_172.wav"
		};
		return screenHeight > 208 ? 20 : 16;
	}

	public final int rowHeight = smallCell;

	public final int footerHeight = initFooterHeight();

	static int initFooterHeight() {
		return 24;
	}

	public final int footerTop = smallCell;
}
