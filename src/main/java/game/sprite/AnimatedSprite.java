/*
 * A sprite that lives in a TileGrid cell and slides or blinks, driven by Animator callbacks.
 * startMove records the sprite in the target cell at once, then sets a pixel offset one tile back.
 * stepMove pulls that offset toward zero on each animator event, and on arrival it notifies
 * listener with event 0. playAnimation instead makes toggleBlink hide the sprite on every other
 * event, and after frameLimit blinks it sends event 3. paint draws the current sheet cell at the
 * offset unless the sprite is blinked off.
 */
package game.sprite;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite implements Drawable, GridLocated {
   public int row;
   public int column = -1;
   public int layer;
   public SpriteListener listener;
   public int[] pathNodes;
   public int tileType;
   /**
    * Bit 1 draws the overlay, bit 4 draws the marker square, and bits 16 and 32 are the state bits
    * compared by the methods below.
    */
   public byte flags;
   public int hitCount;
   public int turns;
   public int frame;
   public int energy;
   protected Animator animator;
   public int[] frameTable = new int[]{0};
   public int animationId;
   public int paletteSlot;
   public int tileIndex;
   public int velocity;
   public int speedUnit;
   public int maxCells;
   public int maxHealth;
   public int lastIndex;
   public TileGrid grid;
   public int spawnCount;
   public String[] labels;
   /**
    * Signed pixels per animator event: positive for moves right and down, negative for moves left
    * and up.
    */
   int stepSize;
   /**
    * Direction of the slide in progress; stepMove uses it to pick the axis and the stop test.
    */
   int moveMode;
   int frameLimit;
   protected int offsetX;
   protected int offsetY;
   Image spriteSheet;
   Image overlayImage;
   int counter;
   int lives;
   /**
    * Counts completed on-off cycles since playAnimation reset it.
    */
   int blinkCount = 0;
   boolean blinkOn = false;

   public AnimatedSprite(Image spriteSheet, Image overlayImage) {
      this.spriteSheet = spriteSheet;
      this.overlayImage = overlayImage;
   }

   /**
    * Leaves the grid cell held by the current column and row before setPosition enters the new
    * one, so the sprite stays in only one cell.
    */
   public void advance(int column, int offsetX, int row, int offsetY, int layer) {
      if (this.grid != null) {
         this.grid.removeObject(this, this.column, this.row);
      }

      this.setPosition(column, offsetX, row, offsetY, layer);
   }

   public void clearAnimation() {
      if (this.animator != null) {
         this.animator.stop();
      }

   }

   public byte getStateBits() {
      // Keeps only bits 16 and 32 (mask 48).
      return (byte)(this.flags & 48);
   }

   public int getColumn() {
      return this.column;
   }

   public int getRow() {
      return this.row;
   }

   public int getKind() {
      return this.layer;
   }

   public boolean hasSameStateBits(AnimatedSprite other) {
      return (other.flags & 48) == (this.flags & 48);
   }

   public boolean hasOtherDirection(AnimatedSprite other) {
      return (other.flags & 32) != (this.flags & 32);
   }

   // direction: 0 right, 1 up, 2 left, 3 down; the sprite jumps to the target cell
   // and its offset is then stepped back towards zero
   public void startMove(int direction, int speed) {
      int animation = 256;
      int targetColumn = this.column + 1;
      int startOffsetX = -this.grid.tileWidth;
      int targetRow = this.row;
      int startOffsetY = 0;
      this.stepSize = speed;
      switch(direction) {
      case 0:
      default:
         break;
      case 1:
         animation = 257;
         targetRow = this.row - 1;
         targetColumn = this.column;
         startOffsetX = 0;
         startOffsetY = this.grid.tileHeight;
         this.stepSize = speed * -1;
         break;
      case 2:
         animation = 258;
         targetColumn = this.column - 1;
         targetRow = this.row;
         startOffsetX = this.grid.tileWidth;
         startOffsetY = 0;
         this.stepSize = speed * -1;
         break;
      case 3:
         animation = 259;
         targetRow = this.row + 1;
         targetColumn = this.column;
         startOffsetX = 0;
         startOffsetY = -this.grid.tileHeight;
      }

      int frameCount;
      // Sheet frames 6 and above have one animation frame, lower frames two.
      if (this.frame >= 6) {
         frameCount = 1;
      } else {
         frameCount = 2;
      }

      // Must run before the animator is used below, because it creates the animator when there is
      // none.
      this.startAnimation(animation, frameCount);
      // The sprite now occupies the target cell, and the start offset draws it back at its old
      // position.
      this.advance(targetColumn, startOffsetX, targetRow, startOffsetY, this.layer);
      this.moveMode = direction;
      // Play mode 1 while the slide runs; stepMove sets it back to 0 on arrival.
      this.animator.playMode = 1;
      this.animator.listener = new SpriteListener() {
         public void onEvent(int event, Object source) {
            // Replaces any previous listener, including a blink handler from playAnimation.
            AnimatedSprite.this.stepMove(event, source);
         }
      };
   }

   public synchronized void paint(Graphics g) {
      if (!this.blinkOn) {
         // Cells are 16x32 with seven frames per sheet row, two animation frames each; frame 8
         // draws from x (1*2+f)*16, y 32. With no animator yet, f is 0.
         SpriteRenderer.drawRegion(g, this.spriteSheet, this.offsetX, this.offsetY - 16, (this.frame % 7 * 2 + (this.animator == null ? 0 : this.animator.getFrame())) * 16, this.frame / 7 * 32, 16, 32);
         if ((this.flags & 1) == 1) {
            // Uses a fixed 10x10 region at 76,22 of the overlay image, drawn at the sprite's
            // offset.
            SpriteRenderer.drawRegion(g, this.overlayImage, this.offsetX, this.offsetY - 16, 76, 22, 10, 10);
         }

         if ((this.flags & 4) == 4) {
            g.setColor(0xffffff);
            // Drawn at a fixed place in the graphics coordinates, not at the sprite's offset.
            g.fillRect(0, 10, 7, 7);
            g.setColor(0xff0000);
            g.drawLine(0, 10, 6, 16);
            g.drawLine(6, 10, 0, 16);
         }
      }

   }

   void stepMove(int event, Object source) {
      switch(this.moveMode) {
      case 0:
         // With tileWidth 16 and speed 4, offsetX goes -16, -12, -8, -4, 0, so arrival comes on
         // the fourth event; a step that overshoots is clamped to 0.
         this.offsetX += this.stepSize;
         if (this.offsetX >= 0) {
            this.offsetX = 0;
            // Ends the slide by detaching this handler, so later animator events no longer move
            // the sprite.
            this.animator.playMode = 0;
            this.animator.listener = null;
            if (this.listener != null) {
               this.listener.onEvent(0, this);
            }
         }
         break;
      case 1:
         this.offsetY += this.stepSize;
         if (this.offsetY <= 0) {
            this.offsetY = 0;
            this.animator.playMode = 0;
            this.animator.listener = null;
            if (this.listener != null) {
               this.listener.onEvent(0, this);
            }
         }
         break;
      case 2:
         this.offsetX += this.stepSize;
         if (this.offsetX <= 0) {
            this.offsetX = 0;
            this.animator.playMode = 0;
            this.animator.listener = null;
            if (this.listener != null) {
               this.listener.onEvent(0, this);
            }
         }
         break;
      case 3:
         this.offsetY += this.stepSize;
         if (this.offsetY >= 0) {
            this.offsetY = 0;
            this.animator.playMode = 0;
            this.animator.listener = null;
            if (this.listener != null) {
               this.listener.onEvent(0, this);
            }
         }
      }

   }

   void toggleBlink(int event, Object source) {
      if (this.blinkOn) {
         this.blinkOn = false;
         // One blink counted per on-to-off change; with frameLimit 3 the sixth event ends the
         // blinking.
         ++this.blinkCount;
         if (this.blinkCount >= this.frameLimit) {
            this.animator.playMode = 0;
            this.animator.listener = null;
            if (this.listener != null) {
               this.listener.onEvent(3, this);
            }
         }
      } else {
         this.blinkOn = true;
      }

   }

   public void setPosition(int column, int offsetX, int row, int offsetY, int layer) {
      if (this.grid != null) {
         // Registers the new cell before the fields change; advance depends on this to remove the
         // old cell first.
         this.grid.addObject(this, column, row);
      }

      this.column = column;
      this.row = row;
      this.layer = layer;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }

   public void startAnimation(int animationId, int frameCount) {
      this.animationId = animationId;
      if (this.animator == null) {
         // Built only once; later calls only change the frame count.
         this.animator = new Animator(frameCount, 1000);
      } else {
         this.animator.setFrameCount(frameCount);
      }

   }

   public void setFlag(byte flag, boolean enabled) {
      if (enabled) {
         this.flags = (byte)(this.flags | flag);
      } else {
         this.flags = (byte)(this.flags & ~flag);
      }

   }

   public void setAnimator(Animator animator) {
      if (this.animator != null) {
         // Stops the replaced animator so it fires no more events.
         this.animator.stop();
      }

      this.animator = animator;
   }

   public void playAnimation(int interval, int frameLimit) {
      this.frameLimit = frameLimit;
      this.blinkCount = 0;
      // Starts visible, so the first event hides the sprite.
      this.blinkOn = false;
      if (this.animator != null) {
         this.animator.stop();
         // Restarts the existing animator with the new interval instead of building a new one.
         this.animator.start(interval, 1);
      } else {
         this.animator = new Animator(interval, 1);
      }

      this.animator.listener = new SpriteListener() {
         public void onEvent(int event, Object source) {
            AnimatedSprite.this.toggleBlink(event, source);
         }
      };
   }
}
