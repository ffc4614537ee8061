/*
 * Fills the whole view with one rectangle. Its colour is a left-to-right gradient from white to
 * the current hue, multiplied by a top-to-bottom gradient from white to black. setHue stores the
 * new hue and invalidates, so the next draw uses it.
 */
package network.xyo.coin.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * The saturation/brightness square of the colour picker dialog: white to the hue across, fading to
 * black downwards.
 */
public class AmbilWarnaSquare extends View {
  private final Paint paint = new Paint();
  /**
   * HSV triple whose saturation and value stay at 1, so HSVToColor yields the pure hue; only index
   * 0 ever changes.
   */
  private final float[] color = {0f, 1f, 1f};

  public AmbilWarnaSquare(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setHue(float hue) {
    color[0] = hue;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Shaders are rebuilt from the measured size on every draw, so the gradients follow size
    // changes.
    Shader brightness = new LinearGradient(0f, 0f, 0f, getMeasuredHeight(), Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
    Shader saturation = new LinearGradient(0f, 0f, getMeasuredWidth(), 0f, Color.WHITE, Color.HSVToColor(color), Shader.TileMode.CLAMP);
    // With MULTIPLY, the top row keeps the white-to-hue gradient, halfway down every channel is
    // halved, and the bottom row is black.
    paint.setShader(new ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY));
    canvas.drawRect(0f, 0f, getMeasuredWidth(), getMeasuredHeight(), paint);
  }
}
