/*
 * Loads the game's indexed strings once, when the class initialises, and provides outlined text
 * drawing and word wrapping in the default font. load reads the resource one character at a time
 * into lines, then puts each index=text line at its index in an array that grows to fit. wrapText
 * measures with the same font that drawText draws in, so wrapped lines fit what drawText prints.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game's strings, read from /text.txt (lines "index=text"), and the text drawing helpers.
 */
public final class TextUtil {
    public static final Font font = Font.getDefaultFont();

    /**
     * If reading fails, only the lines finished before the failure are parsed.
     */
    public static String[] texts = load("/text.txt");

    private static String[] load(String path) {
        Vector lines = new Vector();
        try {
            InputStream in = LifecycleManager.openStream(path);
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int ch;
            while ((ch = reader.read()) != -1) {
                if (ch == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (ch != '\r') {
                    line.append((char) ch);
                }
            }
            // Keeps a last line that has no trailing newline.
            lines.addElement(line.toString());
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] result = new String[0];
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int eq = line.indexOf('=');
            // Lines with no '=' or starting with it are skipped; a non-numeric prefix makes
            // parseInt throw.
            if (eq > 0) {
                int index = Integer.parseInt(line.substring(0, eq));
                // The array grows to exactly index + 1, so indices absent from the file stay null.
                // For example, 2=a and 5=b give length 6 with 0, 1, 3 and 4 null.
                if (index >= result.length) {
                    String[] grown = new String[index + 1];
                    System.arraycopy(result, 0, grown, 0, result.length);
                    result = grown;
                }
                result[index] = line.substring(eq + 1);
            }
        }
        return result;
    }

    /**
     * Draws s in white with a black outline. With no vertical anchor bit y is the baseline; VCENTER
     * centres the line on y.
     */
    public static void drawText(Graphics g, String s, int x, int y, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            // Moving up half the font height and anchoring at TOP puts the middle of the line on
            // y.
            y -= font.getHeight() / 2;
            anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
        } else if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
            anchor |= Graphics.BASELINE;
        }
        g.setFont(font);
        g.setColor(0);
        // Four black copies, each offset one pixel, form the outline; the white copy drawn last
        // sits on top.
        g.drawString(s, x - 1, y, anchor);
        g.drawString(s, x + 1, y, anchor);
        g.drawString(s, x, y - 1, anchor);
        g.drawString(s, x, y + 1, anchor);
        g.setColor(0xFFFFFF);
        g.drawString(s, x, y, anchor);
    }

    /**
     * Splits s into lines no wider than maxWidth, breaking at spaces and at '\n'.
     */
    public static String[] wrapText(String s, int maxWidth) {
        Vector lines = new Vector();
        String line = "";
        int start = 0;
        // Using <= gives a trailing separator one final empty word, which adds nothing; an empty s
        // yields an empty array.
        while (start <= s.length()) {
            int end = start;
            while (end < s.length() && s.charAt(end) != ' ' && s.charAt(end) != '\n') {
                end++;
            }
            String word = s.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            // A line breaks only when it already holds a word, so a single word wider than
            // maxWidth stays whole on its own line.
            if (line.length() > 0 && font.stringWidth(joined) > maxWidth) {
                lines.addElement(line);
                joined = word;
            }
            line = joined;
            // A '\n' forces a break, so "a\n\nb" gives the lines a, an empty line, and b.
            if (end < s.length() && s.charAt(end) == '\n') {
                lines.addElement(line);
                line = "";
            }
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
