package game.sprite;

/** An abstract interface for the viewport, which specifies the viewable region of the tile grid.
*/
public interface Viewport {
	/** Returns the viewport's orientation flags.
	Bit 2 ends the view at the right edge of the column, otherwise bit 0x10 centres it on the column;
	bit 8 ends the view at the bottom edge of the row, otherwise bit 0x20 centres it on the row.
	*/
	public int getFlags();
	/** Returns the viewport's modifying offset.
	*/
	public int getOffsetX();
	/** Returns the viewport's modifying offset.
	*/
	public int getOffsetY();
	/** Returns the viewport's position by column.
	*/
	public int getColumn();
	/** Returns the viewport's position by row.
	*/
	public int getRow();
}
