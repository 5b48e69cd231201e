package game.sprite;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** Represents multiline, wrapped text.
 */
public class TextLabel
    implements Locatable {
  /** True if the text is finished drawing and done.
   */
  boolean done;
  /** Text display mode.
   * <p>0 draws the single-line text in a box of a given size, aligned by align.
   * <p>1 writes the lines one letter at a time, scrolling when necessary.
   * <p>2 scrolls all lines up through the box, fading them towards its edges.
   * <p>3 draws the lines that fit in the box, without a timer.
   */
  public int mode;
  /** Font is the text's font.
   */
  Font font;
  /** firstLine is the line number of the first line to display.
   */
  int firstLine;
  /** color of the text.
   */
  int color;
  /** height of the textbox.
   */
  public int boxHeight;
  /** The width of the textbox.
   */
  public int width;
  /** The x coordinate of the label on screen.
   */
  public int x;
  /** The y coordinate of the label on screen.
   */
  public int y;
  /** Amount added to the scrolling position on each tick.
   */
  int speed;
  /** The string displayed in mode 0.
   */
  public String text;
  int lineIndex;
  int linesPerStep;
  /** The wrapped lines of the text.
   */
  String[] lines;
  /** The current scrolling position.
   */
  int progress;
  /** A listener to notify when the string is done.
   */
  public SpriteListener listener;
  /** The timer used for operating the effect.
   */
  Timer timer;
  /** Whether the shadow is set on or off.
   * <p>The shadow is drawn one pixel right and below the text.
   */
  boolean shadow;
  /** Color of shadow.
   */
  int shadowColor;
  /** Turbo mode increases effect speed by 10x.
   */
  boolean turbo;
  public TextLabel(int x, int y, int width, int boxHeight) {
    font = Font.getDefaultFont();
    linesPerStep = 0;
    shadow = false;
    shadowColor = 0; //black
    this.x = x;
    this.y = y;
    this.width = width;
    this.boxHeight = boxHeight;
  }

  /**
   * Splits at each newline and wherever the width from the line start reaches width. Breaks fall
   * between characters, not at spaces. text must not be null. width must be positive, or the first
   * character already breaks, nothing is consumed and the loop never ends.
   */
  void wrap(String in) {
    Vector out = new Vector();
    int strLen, textLen;
    int s, e;
    while (true) {
      s = 0;
      e = 0;
      strLen = 0;
      textLen = in.length();

      //handle the short breaks, to create chunks from the virtually indefinite text size
      while (e < textLen) {
        // A newline ends the line and is itself dropped. Two newlines in a row give an empty line.
        if (in.charAt(e) == '\n') {
          if (e != textLen - 1) {
            out.addElement(in.substring(s, e));
            s = e + 1;
            strLen = 0;
            in = in.substring(s);
            break;
          }
          else {
            //drop a trailing newline
            in = in.substring(0, e);
          }
        }

        else {
          // Width of the first e characters, since s is 0 here. The added line is the shortest
          // prefix reaching width, so its last character can take it past width.
          strLen = font.substringWidth(in, s, e);
          if (strLen >= width) {
            out.addElement(in.substring(s, e));
            s = e;
            strLen = 0;
            in = in.substring(s);
            break;
          }
        }
        e++;
      }

      // Empty text yields a single empty line.
      if (e == textLen) {
        out.addElement(in); //add the last strings as well
        break; //we've gone thru what the entire string has
      }
    }
    int outLen = out.size();
    if (outLen == 0) {
      lines = null;
      return;
    }
    lines = new String[outLen];
    for (int x = 0; x < outLen; x++) {
      lines[x] = (String) out.elementAt(x);
    }
  }

  int blend(int color, int p) {
    // Scales each colour channel by p percent and drops the top byte. Example: 0xff8040 at 50
    // gives 0x7f4020.
    return ( ( ( (color & 0x00ff0000) >> 16) * p / 100) << 16) +
        ( ( ( (color & 0x0000ff00) >> 8) * p / 100) << 8) +
        (color & 0x000000ff) * p / 100;
  }

  /**
   * Runs on the Timer's thread each period, at the same time as paint.
   */
  void tick() {
    if (turbo) {
      progress += speed * 10;
    }
    else {
      progress += speed;
    }
    switch (mode) {
      case 1:
        // After the last line it waits until progress reaches two steps, two ticks or one in
        // turbo, before stopping and notifying with 0.
        if (lines == null || done || lineIndex >= lines.length) {
          if (done || progress >= speed * 2) {
            timer.cancel();
            if (listener != null) {
              listener.onEvent(0, this);
            }
          }
        }
        else if (progress >= lines[lineIndex].length()) {
          lineIndex++;
          progress = 0;
          // Example: with boxHeight 60 and font height 15, firstLine starts moving once the line
          // being typed would be the fifth in the box; after the last line it stays.
          if (lineIndex < lines.length && lineIndex - firstLine >= boxHeight / font.getHeight()) {
            firstLine++;
          }
        }
        break;
      case 2:
        // Ends once the last line has scrolled past the top. With 3 lines of height 15 in a 60
        // high box, that is at progress 105.
        if (done || lines == null || progress >= lines.length * font.getHeight() + boxHeight) {
          //finished, or this will be finished very soon, just quit now
          timer.cancel();
          if (listener != null) {
            listener.onEvent(0, this);
          }
        }
        break;
    }
  }

  /**
   * linesPerStep is the count drawn by the last mode 3 paint. Before any paint it is 0, so this
   * returns true without moving.
   */
  boolean scrollLines() {
    if (lines == null) {
      return false;
    }
    if (lines.length - firstLine > linesPerStep) {
      firstLine += linesPerStep;
      return true;
    }
    else {
      return false;
    }
  }

  public void paint(Graphics g) {
    if (done) {
      //if this was finished, don't paint anything ever again
      return;
    }
    // Replaces any clip the caller set with a fixed 176 by 208 rectangle at the origin.
    g.setClip(0, 0, 176, 208); //enforce the clipping
    int drawX = x;
    int drawY = y;
    int anchor = Graphics.TOP | Graphics.LEFT;
    switch (mode) {
      case 0:
        if (text == null) {
          return;
        }
        switch (align) {
          case 0: //left
            // Example: a 20 high box with 14 high text moves the text down 3.
            drawY += (boxHeight - font.getHeight()) / 2;
            break;
          case 1: //centred
            drawX += (width - font.stringWidth(text)) / 2;
            drawY += (boxHeight - font.getHeight()) / 2;
            break;
          case 2: //right
            drawX += width;
            drawY += (boxHeight - font.getHeight()) / 2;
            anchor = Graphics.TOP | Graphics.RIGHT;
            break;
        }
        if (shadow) {
          g.setColor(shadowColor);
          g.drawString(text, drawX + 1, drawY + 1, anchor);
        }
        g.setColor(color);
        g.drawString(text, drawX, drawY, anchor);
        break;
      case 1:
        if (lines == null) {
          return;
        }
        int lineCount;
        //first paint the lines up to the one line
        for (lineCount = firstLine; lineCount < lineIndex; lineCount++) { //paint the lines before
          if (shadow) {
            g.setColor(shadowColor);
            g.drawString(lines[lineCount], drawX + 1, drawY + 1, anchor);
          }
          g.setColor(color);

          g.drawString(lines[lineCount], drawX, drawY, anchor);
          drawY += font.getHeight();
        }
        if (lineCount >= lines.length) {
          return; //no more lines
        }
        // Shows progress + 1 characters, at most the whole line: an empty line, or a tick on the
        // timer's thread that has raised progress and not yet moved on to the next line.
        String drawstr = lines[lineCount].substring(0, Math.min(progress + 1, lines[lineCount].length())); //paint the "current" line
        if (shadow) {
          g.setColor(shadowColor);
          g.drawString(drawstr, drawX + 1, drawY + 1, anchor);
        }
        g.setColor(color);
        g.drawString(drawstr, drawX, drawY, anchor);
        break;
      case 2:
        if (lines == null) {
          return;
        }
        int center = boxHeight / 2; //the center line
        int percentage; //brightness of the line, fading towards the box edges
        int fontHeight = font.getHeight();
        // Lines enter at the box bottom while progress is within boxHeight, then rise one pixel
        // per unit of progress. Example: box 60, font 15, progress 80 gives lineIndex 1 drawn at
        // -5. Mode 2 positions are relative to y, unlike the other modes.
        if (progress <= boxHeight) {
          lineIndex = 0;
          drawY = boxHeight - progress;
        }
        else {
          lineIndex = (progress - boxHeight) / fontHeight;
          drawY = -(progress - boxHeight) % fontHeight;
        }
        while (lineIndex < lines.length && drawY < boxHeight) {
          // Brightness falls off with the cube of the distance of the line's top from the centre.
          // Example with box 60: 100 at the centre, 88 at 15 away, 0 at 30 away.
          percentage = Math.abs(drawY - center) * 200 / boxHeight;
          percentage = (percentage > 100 ? 100 : percentage);
          percentage = 100 - percentage * percentage * percentage / 10000;
          if (shadow) {
            g.setColor(blend(shadowColor, percentage));
            g.drawString(lines[lineIndex], drawX + 1, y + drawY + 1, anchor);
          }
          g.setColor(blend(color, percentage));
          g.drawString(lines[lineIndex], drawX, y + drawY, anchor);
          drawY += fontHeight;
          lineIndex++;
        }
        break;
      case 3:
        if (lines == null) {
          return;
        }
        int line = firstLine;
        // Only lines whose bottom stays above the box bottom are drawn. Their count becomes
        // linesPerStep for scrollLines.
        int barrier = y + boxHeight - font.getHeight();
        linesPerStep = 0;
        while (line < lines.length && drawY < barrier) {
          if (shadow) {
            g.setColor(shadowColor);
            g.drawString(lines[line], drawX + 1, drawY + 1, anchor);
          }
          g.setColor(color);
          g.drawString(lines[line], drawX, drawY, anchor);
          drawY += font.getHeight();
          line++;
          linesPerStep++;
        }
        break;
    }
  }

  public void setShadow(boolean shadow, int shadowColor) {
    this.shadow = shadow;
    this.shadowColor = shadowColor;
  }

  /** Begins the writing effect starting with the first line.
   * @param text The body of the string.
   * @param period The time in milliseconds between ticks of the effect.
   * @param speed The amount the effect advances on each tick.
   * @param color The text color.
   * @param effectMode The mode of displaying text; mode 3 starts no timer.
   * @see #mode
   */
  public void show(String text,
                   int period,
                   int speed,
                   int color,
                   int effectMode) {
    wrap(text);
    this.text = text;
    this.speed = speed;
    this.color = color;
    lineIndex = 0;
    linesPerStep = 0;
    firstLine = 0;
    progress = 0;
    turbo = false;
    done = false;
    mode = effectMode;
    // In mode 0, tick only adds to progress and never cancels the timer. A timer from an earlier
    // show is cancelled here. period must be positive.
    if (timer != null) {
      timer.cancel();
    }
    if (effectMode != 3) {
      timer = new Timer();
      TimerTask task = new TimerTask() {
        public void run() {
          tick();
        }
      };
      timer.schedule(task, period, period);
    }
  }

  /** The horizontal alignment of the text in mode 0: 0 left, 1 centred, 2 right.
   */
  int align;

} //TextLabel
