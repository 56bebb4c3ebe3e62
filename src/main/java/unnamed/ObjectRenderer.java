/*
 * Paints each body of the layer according to its shape tag. Tags 0 and 1 draw a rotated image, tag
 * 2 picks a sprite frame from the angle, and inactive entities get a shadow image drawn on top.
 * The star sprite is painted last. drawRotated rotates in software on every call, builds a new
 * pixel buffer and passes only its visible part to drawRGB.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import Physics.GameCanvas;

public final class ObjectRenderer extends Layer {

  /**
   * Read only when the star is placed.
   */
  public int starY;
  /**
   * Splits the angle into frames for tag 2 shapes; a larger value makes more, narrower frames.
   */
  private int animSpeed = 6;
  private int posX;
  private int posY;

  public ObjectRenderer(Layer layer) {
    super(layer);
  }

  public final void paintObjects(Graphics g) {
    g.setColor(0);
    int count = getBodyCount();
    Entity[] entities = getBodies();
    int i = 0;
    while (i < count) {
      // Tag 0 also stores the drawn top-left corner in GameCanvas.targetX and targetY.
      if (entities[i].getShape().getTag() == 0) {
        Entity entity = entities[i];
        int angle = entities[i].getAngle();
        entity.updateTransform();
        int deg = SineTable.toDegrees(angle);
        GameCanvas.targetX = entity.getPosition().getX() - (GameCanvas.roundSprite.getWidth() / 2);
        GameCanvas.targetY = entity.getPosition().getY() - (GameCanvas.roundSprite.getHeight() / 2);
        drawRotated(GameCanvas.roundImage, deg, g, entity.getPosition().getX() - (GameCanvas.roundSprite.getWidth() / 2), entity.getPosition().getY() - (GameCanvas.roundSprite.getHeight() / 2));
        if (!entity.isActive()) {
          drawRotated(GameCanvas.roundShadowImage, deg, g, entity.getPosition().getX() - (GameCanvas.roundImage.getWidth() / 2), entity.getPosition().getY() - (GameCanvas.roundImage.getHeight() / 2));
        }
      }
      if (entities[i].getShape().getTag() == 1) {
        Entity entity = entities[i];
        int angle = entities[i].getAngle();
        entity.updateTransform();
        int deg = SineTable.toDegrees(angle);
        this.posX = entity.getPosition().getX() - (GameCanvas.oneSprite.getWidth() / 2);
        this.posY = entity.getPosition().getY() - (GameCanvas.oneSprite.getHeight() / 2);
        drawRotated(GameCanvas.oneImage, deg, g, this.posX, this.posY);
        if (!entity.isActive()) {
          drawRotated(GameCanvas.oneShadowImage, deg, g, this.posX, this.posY);
        }
      }
      if (entities[i].getShape().getTag() == 2) {
        Entity entity = entities[i];
        int angle = entities[i].getAngle();
        // shift the angle by half a frame step and wrap it back into range
        int shifted = angle + 52707178 / (4 * this.animSpeed);
        if (shifted > 105414356) {
          shifted -= 105414356;
        }
        // With animSpeed 6, the divisor is 4392264. Angle 0 shifts to 2196132, giving frame 0;
        // angle 4392264 shifts to 6588396, giving frame 1.
        int frame = (shifted % 26353589) / (52707178 / (2 * this.animSpeed));
        GameCanvas.lowerSlabSprite.setFrame(frame);
        GameCanvas.lowerSlabSprite.setPosition(entity.getPosition().getX() - (GameCanvas.lowerSlabSprite.getWidth() / 2), entity.getPosition().getY() - (GameCanvas.lowerSlabSprite.getHeight() / 2));
        GameCanvas.lowerSlabSprite.paint(g);
        if (!entity.isActive()) {
          // The shadow is rotated by the shifted angle, while the body itself turns only through
          // the sprite frame.
          drawRotated(GameCanvas.lowerSlabShadowImage, SineTable.toDegrees(shifted), g, entity.getPosition().getX() - (GameCanvas.lowerSlabShadowImage.getWidth() / 2), entity.getPosition().getY() - (GameCanvas.lowerSlabShadowImage.getHeight() / 2));
        }
      }
      i++;
    }
    // The star is drawn after every entity, against the right screen edge at starY.
    GameCanvas.starSprite.setPosition(GameCanvas.screenWidth - GameCanvas.starSprite.getWidth(), this.starY);
    GameCanvas.starSprite.paint(g);
  }

  // Nearest-neighbour rotation about the image centre using 8.8 fixed point.
  public static void drawRotated(Image img, float angleDeg, Graphics g, int baseX, int baseY) {
    int w = img.getWidth();
    int h = img.getHeight();
    // Two full w*h buffers are allocated on every call.
    int[] rgb = new int[(w * h)];
    img.getRGB(rgb, 0, w, 0, 0, w, h);
    int[] out = new int[(w * h)];
    double theta = (angleDeg * Math.PI) / 180.0d;
    float sinT = (float) Math.sin(theta);
    float cosT = (float) Math.cos(theta);
    int fixSin = (int) (256.0f * sinT);
    int fixCos = (int) (256.0f * cosT);
    // Each output pixel is mapped back into the source by rotating its coordinates relative to the
    // centre, (u, v). Source coordinates outside the image clamp to the nearest edge pixel, so
    // edges smear instead of leaving gaps. At 90 degrees, fixSin is 256 and fixCos is 0, so xr = v
    // and yr = -u.
    int v = -(h >> 1);
    for (int y = 0; y < h; y++) {
      int u = -(w >> 1);
      for (int x = 0; x < w; x++) {
        int xr = ((u * fixCos) + (v * fixSin)) >> 8;
        int yr = ((fixCos * v) - (fixSin * u)) >> 8;
        int rx = xr + (w >> 1);
        int ry = yr + (h >> 1);
        if (rx < 0) {
          rx = 0;
        }
        if (ry < 0) {
          ry = 0;
        }
        if (rx > w - 1) {
          rx = w - 1;
        }
        if (ry > h - 1) {
          ry = h - 1;
        }
        out[(y * w) + x] = rgb[(ry * w) + rx];
        u++;
      }
      v++;
    }
    // processAlpha is true, so the source alpha is kept. MicroEmulator's drawRGB does not clip
    // (a piece partly off screen throws), so only the part inside the clip is handed to it.
    int x0 = Math.max(baseX, g.getClipX());
    int y0 = Math.max(baseY, g.getClipY());
    int x1 = Math.min(baseX + w, g.getClipX() + g.getClipWidth());
    int y1 = Math.min(baseY + h, g.getClipY() + g.getClipHeight());
    if (x0 < x1 && y0 < y1) {
      // The offset points at the first visible pixel and the scanlength stays w. For example,
      // baseX -5 with clip x 0 gives x0 = 0, so each row is copied from column 5.
      g.drawRGB(out, (y0 - baseY) * w + (x0 - baseX), w, x0, y0, x1 - x0, y1 - y0, true);
    }
  }
}
