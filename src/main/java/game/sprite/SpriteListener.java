/*
 * Callback receiving an integer event code and its source object.
 */
package game.sprite;

public interface SpriteListener {
   void onEvent(int event, Object source);
}
