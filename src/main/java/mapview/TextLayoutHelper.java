package mapview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** Lays text out in a box with the given paint and draws it there. */
public class TextLayoutHelper {
	private TextPaint paint;
	private StaticLayout layout;

	public TextLayoutHelper(Paint paint) {
		this.paint = new TextPaint(paint);
	}

	/** Lays the text out at the box width; returns its height, or 0 when it is taller than the box. */
	public int fit(String content, int boxWidth, int boxHeight) {
		layout = StaticLayout.Builder.obtain(content, 0, content.length(), paint, Math.max(boxWidth, 1))
				.setAlignment(Layout.Alignment.ALIGN_CENTER).build();
		return layout.getHeight() <= boxHeight ? layout.getHeight() : 0;
	}

	public void draw(Canvas canvas, int x, int y) {
		canvas.save();
		canvas.translate(x, y);
		layout.draw(canvas);
		canvas.restore();
	}
}
