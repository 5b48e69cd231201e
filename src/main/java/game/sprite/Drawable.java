package game.sprite;

/** Objects with a kind used for Z-axis sorting: in a TileGrid, objects of a lower kind are painted below objects of a higher kind.
@see Locatable
 */
public interface Drawable {

		/**
		 * TileGrid sorts its cursor as kind 2, so higher kinds paint over it.
		 */
		public int getKind();
		
}
