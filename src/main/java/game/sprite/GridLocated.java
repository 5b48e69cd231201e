/*
 * Adds grid column and row accessors to Locatable objects.
 */
package game.sprite;

public interface GridLocated extends Locatable {
   int getColumn();

   int getRow();
}
