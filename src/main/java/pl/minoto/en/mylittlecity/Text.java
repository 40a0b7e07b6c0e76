package pl.minoto.en.mylittlecity;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Vector;

/**
 * The game's string table, and (as instances from Game.getFont) a font: an android Paint that
 * measures, wraps and draws text with J2ME anchors (4 left, 1 centre, 8 right; the top edge is y).
 */
public final class Text {
    // String table, one entry a line of res/raw/text.txt
    static String[] strings;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineHeight;

    Text(int color, int style, int size) {
        paint.setColor(0xFF000000 | color);
        paint.setTypeface(Typeface.defaultFromStyle(style));
        paint.setTextSize(size);
        lineHeight = paint.getFontMetricsInt(null);
    }

    static String get(int index) {
        return strings[index];
    }

    static String replace(String text, String key, String value) {
        return text.replace(key, value);
    }

    final int getLineHeight() {
        return lineHeight;
    }

    final int measure(String text) {
        return (int) Math.ceil(paint.measureText(text));
    }

    // Split text into lines no wider than width where spaces allow; '\n' starts a new line
    final Vector wrap(String text, int width) {
        Vector lines = new Vector();
        String[] paragraphs = text.split("\n", -1);
        for (int p = 0; p < paragraphs.length; p++) {
            String line = "";
            String[] words = paragraphs[p].split(" ");
            for (int w = 0; w < words.length; w++) {
                String longer = line.length() == 0 ? words[w] : line + " " + words[w];
                if (line.length() > 0 && measure(longer) > width) {
                    lines.addElement(line);
                    line = words[w];
                } else {
                    line = longer;
                }
            }
            lines.addElement(line);
        }
        return lines;
    }

    final void draw(String text, int x, int y, int anchor, Graphics g) {
        paint.setTextAlign((anchor & 4) != 0 ? Paint.Align.LEFT
                : (anchor & 8) != 0 ? Paint.Align.RIGHT : (anchor & 1) != 0 ? Paint.Align.CENTER : Paint.Align.LEFT);
        g.canvas.drawText(text, x, y - paint.ascent(), paint);
    }
}
